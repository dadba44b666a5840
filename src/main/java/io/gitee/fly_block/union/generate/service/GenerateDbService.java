/*
 * Queries the server's information_schema through the shared JdbcUtil template to find tables and
 * their columns by wildcard keys, then formats the result as markdown or as insert hints. In every
 * key '*' becomes the SQL LIKE wildcard '%', and a null key matches everything. searchTableName
 * first narrows a key pair to table names, and the column lookups go on only when exactly one
 * table matches. tipsAdd and toStr then sort and print the columns of that one table. The static
 * dbName, when set, is the default schema for the column lookups.
 */
package io.gitee.fly_block.union.generate.service;

import io.gitee.fly_block.union.generate.JdbcUtil;
import io.gitee.fly_block.union.generate.entity.ColInfo;
import io.gitee.fly_block.union.generate.entity.TableInfo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;

public class GenerateDbService {

    /**
     * Single shared instance; the constructor is private, so callers go through ins.
     */
    public static GenerateDbService ins = new GenerateDbService();

    /**
     * Default schema used by both searchCols overloads when the key names no schema; null means
     * any schema.
     */
    public static String dbName ;

    private GenerateDbService() {

    }
    
    /**
     * 
     * @param dbNameKey 数据库名称的关键字
     * @param tableNameKey 表名称的关键字
     * @param commentKey 注释关键字
     * @return
     */
    public List<String> searchTableName(String dbNameKey,String tableNameKey,String commentKey){
        // Null keys match everything, and '*' is turned into the LIKE wildcard, e.g. "shop*"
        // becomes "shop%". Under LIKE an '_' in a key also matches any single character.
        if(dbNameKey == null) {
            dbNameKey = "%";
        }
        dbNameKey = dbNameKey.replace("*", "%");
        
        if(tableNameKey == null) {
            tableNameKey = "%";
        }
        tableNameKey = tableNameKey.replace("*", "%");
        
        if(commentKey == null) {
            commentKey = "%";
        }
        commentKey = commentKey.replace("*", "%");
        
        StringBuilder strBud = new StringBuilder("select ");
        strBud.append(" distinct TABLE_NAME ");
        strBud.append(" FROM information_schema. COLUMNS where table_schema like ?");
        strBud.append(" and table_name like ?");
        // The comment key is matched against the column comment or the column name, so a null key
        // lets every column, and so every table, through. DISTINCT on the bare table name folds a
        // name found in several schemas into one entry.
        strBud.append(" and (column_comment like ? or column_name like ? ) ");
        
        String sql = strBud.toString();

		// Fails with an unchecked exception when loadConfig has not set up the template; every
		// query here reaches the template through this method first, except searchTable.
		if (JdbcUtil.ins == null) {
			throw new RuntimeException("没有配置数据库");
		}
        // The comment key is bound twice, once for each placeholder in the OR clause.
        List<String> res = JdbcUtil.ins.queryForList(sql,String.class,dbNameKey,tableNameKey,commentKey,commentKey);

        return res;
    }
    
    /**
     * 查询库的信息
     * @param dbName
     * @return
     */
    public List<TableInfo> searchTable(String dbName){
        
        // Lists the tables of one exact schema name, mapped to TableInfo through the aliases
        // tableName and tableComment.
        String sql = "select table_name tableName,table_comment tableComment from information_schema.tables where table_schema=?;";
        RowMapper rw = BeanPropertyRowMapper.newInstance(TableInfo.class);
        
        List<TableInfo> res = JdbcUtil.ins.query(sql, rw, dbName);
        
        return res;
    }
    
    public String createMdByKey(String dbNameKey,String tableNameKey){
                if(dbNameKey == null) {
                    dbNameKey = "%";
                }
                dbNameKey = dbNameKey.replace("*", "%");
                
                if(tableNameKey == null) {
                    tableNameKey = "%";
                }
                tableNameKey = tableNameKey.replace("*", "%");
                
                // Checks that exactly one table name matches before listing columns, and one schema
                // after, so rows from several tables never mix.
                List<String> tbs = searchTableName(dbNameKey, tableNameKey, null);
                // Error cases come back as message text rather than exceptions, unlike searchCols,
                // so the caller gets either a markdown table or a message.
                if(tbs.size()==0) {
                    return "你输入的关键字不正确";
                }
                if(tbs.size()>1) {
                    return "你输入的关键字太过模糊，找到多个表:"+tbs.toString();
                }
                StringBuilder strBud = new StringBuilder("select ");
                strBud.append("TABLE_SCHEMA db_name,TABLE_NAME,column_name colName ");
                strBud.append(",DATA_TYPE type,IS_NULLABLE isNullable,COLUMN_DEFAULT defaultVal,column_comment comment ");
                strBud.append(" FROM information_schema. COLUMNS where table_schema like ? and table_name like ?");
                
                String sql = strBud.toString();
                RowMapper rw = BeanPropertyRowMapper.newInstance(ColInfo.class);
                // Rows map onto ColInfo by their aliases; with no ORDER BY, their order is left to
                // the database.
                List<ColInfo> list = JdbcUtil.ins.query(sql, rw, dbNameKey, tableNameKey);
                // The same table name may stand in several schemas.
                List<String> fullNames = list.stream().map(col -> col.getDbName()+"."+col.getTableName()).distinct().toList();
                if(fullNames.size()>1) {
                    return "你输入的关键字太过模糊，找到多个表:"+fullNames.toString();
                }
                
                StringBuilder mdBud = new StringBuilder();
                // Markdown table of name, type and comment, one row per column; a null comment
                // prints as "null".
                mdBud.append("|参数名|类型|说明|\n").append("|:-----  |:-----|-----|\n");
                
                for(ColInfo col : list) {
                    mdBud.append(String.format("|%s |%s   |%s  |\n",col.getColName(),col.getType(),col.getComment()));
                }
                
                return mdBud.toString();
    }
    
    
    /**
     * A key without a dot is qualified with dbName, or with "*" when dbName is null, e.g.
     * "user_info" becomes "*.user_info" and so searchCols("*", "user_info"). Only the first two
     * dot-separated parts are used.
     */
    public List<ColInfo> searchCols(String key){
        
        if(key.indexOf(".")==-1) {
            if(dbName!=null) {
                key = dbName+"."+key;
            }else {
                key = "*."+key;
            }
        }
        
        String[] keys = key.split("\\.");
        
       return searchCols(keys[0],keys[1]);
        
    }
    public List<ColInfo> searchCols(String dbNameKey,String tableNameKey){
        // A null schema key falls back to dbName, then to "%"; a dbName containing '*' is widened
        // the same way as a key.
        if(dbNameKey == null) {
            if(dbName==null) {
                dbNameKey = "%";
            }else {
                dbNameKey = dbName;
            }
        }
        dbNameKey = dbNameKey.replace("*", "%");
        
        if(tableNameKey == null) {
            tableNameKey = "%";
        }
        tableNameKey = tableNameKey.replace("*", "%");
        
        // Throws rather than returning a message when no table or several tables match, so callers
        // like tipsAdd never see a mixed column list.
        List<String> tbs = searchTableName(dbNameKey, tableNameKey, null);
        if(tbs.size()==0) {
            throw new RuntimeException("你输入的关键字不正确");
        }
        if(tbs.size()>1) {
            throw new RuntimeException("你输入的关键字太过模糊，找到多个表:"+tbs.toString());
        }
        StringBuilder strBud = new StringBuilder("select ");
        strBud.append("TABLE_SCHEMA db_name,TABLE_NAME,column_name colName ");
        strBud.append(",DATA_TYPE type,IS_NULLABLE isNullable,COLUMN_DEFAULT defaultVal,column_comment comment ");
        // COLUMN_TYPE is selected here as colType, beside DATA_TYPE as type; the markdown query
        // leaves it out.
        strBud.append(",COLUMN_TYPE colType  ");
        
        strBud.append(" FROM information_schema. COLUMNS where table_schema like ? and table_name like ?");
        
        String sql = strBud.toString();
        RowMapper rw = BeanPropertyRowMapper.newInstance(ColInfo.class);
        List<ColInfo> list = JdbcUtil.ins.query(sql, rw, dbNameKey, tableNameKey);
        // A second check on schema-qualified names is needed because searchTableName collapses
        // equal table names from different schemas.
        List<String> fullNames = list.stream().map(col -> col.getDbName()+"."+col.getTableName()).distinct().toList();
        if(fullNames.size()>1) {
            throw new RuntimeException("你输入的关键字太过模糊，找到多个表:"+fullNames.toString());
        }
        
        return list;
    }
    /**
     * sql插入提示
     * @param dbNameKey
     * @param tableNameKey
     * @return
     */
    public String tipsAdd(String dbNameKey,String tableNameKey,boolean isName){
        
        List<ColInfo> list = searchCols(dbNameKey, tableNameKey);
        
        List<ColInfo> allList = new ArrayList<>();
        
        List<ColInfo> idList = new ArrayList<>();
        List<ColInfo> statusList = new ArrayList<>();
        List<ColInfo> noNullList = new ArrayList<>();
        
        List<ColInfo> timeList = new ArrayList<>();
        List<ColInfo> otherList = new ArrayList<>();
        
        // Puts every column in allList and in exactly one bucket, taking the first test that
        // matches in this order: id, status or type, a comment containing 是否, date, at or time,
        // NOT NULL, then other. The tests are substring matches, e.g. "user_id" and also "valid"
        // go to id, "order_type" goes to status even when NOT NULL, and "updated_at" goes to time.
        for(ColInfo colInfo : list) {
            allList.add(colInfo);
            // Only these three casings of id are checked; the later name tests match lowercase
            // only.
            if(colInfo.getColName().indexOf("id")!=-1 
                    ||colInfo.getColName().indexOf("Id")!=-1
                    ||colInfo.getColName().indexOf("ID")!=-1
                    ) {
                idList.add(colInfo);
                continue;
            }
            if(colInfo.getColName().indexOf("status")!=-1 
                    ||colInfo.getColName().indexOf("type")!=-1
                    ) {
                statusList.add(colInfo);
                continue;
            }
            if(colInfo.getComment()!=null && colInfo.getComment().indexOf("是否")!=-1) {
                statusList.add(colInfo);
                continue;
            }
            if(colInfo.getColName().indexOf("date")!=-1 
                    ||colInfo.getColName().indexOf("at")!=-1
                    ||colInfo.getColName().indexOf("time")!=-1
                    ) {
                timeList.add(colInfo);
                continue;
            }
            // information_schema reports IS_NULLABLE as "YES" or "NO", so only non-nullable
            // columns left over from the earlier tests land here.
            if(colInfo.getIsNullable().equals("NO")) {
                noNullList.add(colInfo);
                continue;
            }
            otherList.add(colInfo);
        }
        
        // Sections print in a fixed order, with the full list last and on its own line.
        StringBuilder strBud = new StringBuilder();
        strBud.append("系统自动整理插入提示字段:\n");
        
        strBud.append("\nid相关字段:"+toStr(idList,isName));
        strBud.append("\n状态字段列:"+toStr(statusList,isName));
        strBud.append("\n时间列:"+toStr(timeList,isName));
        strBud.append("\n非空列:"+toStr(noNullList,isName));
        strBud.append("\n其他列:"+toStr(otherList,isName));
        
        strBud.append("\n所有列:\n"+toStr(allList,isName));
        
        return strBud.toString();
    }
    /**
     * With isName, each item is the column name followed by its comment, cut to the first seven
     * characters, in brackets; e.g. a nine-character comment keeps seven. Otherwise each item is
     * just the name.
     */
    public String toStr(List<ColInfo> colList,boolean isName) {
        List<String> strList = new ArrayList<>();
        if(isName) {
            for(ColInfo colInfo : colList) {
                String comment = colInfo.getComment();
                if(comment.length()>7) {
                    comment = comment.substring(0, 7);
                }
                strList.add(String.format("%s[%s]", colInfo.getColName(),comment));
            }
        }else {
            
            for(ColInfo colInfo : colList) {
                strList.add(colInfo.getColName());
            }
        }
        
        StringBuilder strBud = new StringBuilder();
        // Wraps the items in braces and tabs and puts " , " after every item, the last included;
        // an empty list gives only the braces and tabs.
        strBud.append("{	");
        for(int i=0;i<strList.size();i++) {
            String colStr = strList.get(i);
            strBud.append(colStr).append(" , ");
        }
        strBud.append("	}");
        return strBud.toString();
    }
    
}
