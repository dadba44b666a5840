/*
 * Turns the column list of one table into Java entity code by filling templates read from
 * resources through ResUtil and rendered by FmUtil. Helpers map a column to a Java type,
 * annotations, a constant, a field name and parameter lists. createEntityFtl and
 * createEntityFtlComm build the same parameter map and differ only in the template they print,
 * while listSet prints setter calls directly. Each of these three needs a non-empty column list,
 * since the table name is read from its first element.
 */
package io.gitee.fly_block.union.generate.service;

import io.gitee.fly_block.union.generate.entity.ColInfo;
import io.gitee.fly_block.union.util.FmUtil;
import io.gitee.fly_block.union.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import online.flytool.base.lang.StringAs;

/**
 * 根据数据库信息生成java实体类信息
 *
 */
@SuppressWarnings("all")
public class JavaCodeService {

    /**
     * 为实体类提示代码
     */
    public static void createEntityFtl(String entityName,List<ColInfo> list) {
        
        // With no entity name given, the name is built from the first column's table name through
        // the StringAs underscore-to-camel and first-letter-uppercase conversions.
        if(entityName == null) {
            entityName = list.get(0).getTableName();
            entityName = StringAs.underlineToCamel(entityName);
            entityName = StringAs.firstToUpperCase(entityName);
        }
        
        //允许批量赋值的列
        List<List<ColInfo>> groupAttrList = new ArrayList();
        int batchSetSize = 5;
        List<ColInfo> temp = new ArrayList<ColInfo>();
        // Splits the columns into groups of at most five, in order: 12 columns give groups of 5, 5
        // and 2, and 10 give exactly two. A full group is flushed only when the next column
        // arrives, and the last partial group is added after the loop.
        for(ColInfo col : list) {
            if(temp.size()==batchSetSize) {
                groupAttrList.add(temp);
                temp = new ArrayList<ColInfo>();
            }
            temp.add(col);
        }
        if(!temp.isEmpty()) {
            groupAttrList.add(temp);
        }
        
        String tbName = list.get(0).getTableName();
        
        // The keys modelName, tbName, cols and groupAttr are the names the template reads.
        Map<String,Object>  param = new HashMap<>();
        
        param.put("modelName", entityName);
        param.put("tbName", tbName);
        param.put("cols", list);
        param.put("groupAttr", groupAttrList);
        
        FmUtil.printComm(ResUtil.getResContent("generate/javaTipsAdd.ftl"), param);
        
        
    }
    
    public static void createEntityFtlComm(String entityName,List<ColInfo> list) {
        
        if(entityName == null) {
            entityName = list.get(0).getTableName();
            entityName = StringAs.underlineToCamel(entityName);
            entityName = StringAs.firstToUpperCase(entityName);
        }
        
        //允许批量赋值的列
        List<List<ColInfo>> groupAttrList = new ArrayList();
        int batchSetSize = 5;
        List<ColInfo> temp = new ArrayList<ColInfo>();
        for(ColInfo col : list) {
            if(temp.size()==batchSetSize) {
                groupAttrList.add(temp);
                temp = new ArrayList<ColInfo>();
            }
            temp.add(col);
        }
        if(!temp.isEmpty()) {
            groupAttrList.add(temp);
        }
        
        String tbName = list.get(0).getTableName();
        
        Map<String,Object>  param = new HashMap<>();
        
        param.put("modelName", entityName);
        param.put("tbName", tbName);
        param.put("cols", list);
        param.put("groupAttr", groupAttrList);
        
        // Same parameters as createEntityFtl, rendered with the Comm template instead.
        String resContent = ResUtil.getResContent("generate/javaTipsAddComm.ftl");
        
        FmUtil.printComm(resContent, param);
        
        
    }
    
    /**
     * Maps the exact lowercase DATA_TYPE to a Java type name. int and tinyint become Long when the
     * column name ends in id in any case, e.g. "user_id" or "valid", and Integer otherwise. Any
     * type not listed, such as decimal, throws.
     */
    public static String getType(ColInfo col) {
        String type = col.getType();
        if("int".equals(type) || "tinyint".equals(type)) {
            if(col.getColName().toLowerCase().endsWith("id")) {
                return "Long";
            }
            return "Integer";
        }
        if("varchar".equals(type)) {
            return "String";
        }
        if("datetime".equals(type)) {
            return "LocalDateTime";
        }
        if("timestamp".equals(type)) {
            return "Date";
        }
        if("double".equals(type)) {
            return "Double";
        }
        if("bigint".equals(type)) {
            return "Long";
        }
        if("date".equals(type) ) {
            return "LocalDate";
        }
        if("text".equals(type) ) {
            return "String";
        }
        if("longtext".equals(type) ) {
            return "String";
        }
        
        throw new RuntimeException("该类型未曾处理"+col.getType());
    }
    
    
    /**
     * Builds the annotation lines for one field, each followed by a newline and tab so the next
     * template line stays indented. The lines are the comment as ApiModelProperty, TableId only
     * for a column named exactly id, and TableColumn with the column name and DATA_TYPE. A null
     * comment is written as "null".
     */
    public static String getAnnotations(ColInfo col) {
        StringBuilder strBud = new StringBuilder();
        strBud.append("@ApiModelProperty(value = \""+col.getComment()+"\")");
        if("id".equals(col.getColName())) {
            strBud.append("\n\t");
            strBud.append("@TableId");
        }
        
        strBud.append("\n\t");
        strBud.append("@TableColumn(name = \""+col.getColName()+"\" , jdbcType = \""+col.getType()+"\")");
        
        if(strBud.length()>0) {
            strBud.append("\n\t");
        }
        
        return strBud.toString();
    }
    
    /**
     * Same as getAnnotations but without the TableColumn line.
     */
    public static String getCommAnnotations(ColInfo col) {
        StringBuilder strBud = new StringBuilder();
        strBud.append("@ApiModelProperty(value = \""+col.getComment()+"\")");
        if("id".equals(col.getColName())) {
            strBud.append("\n\t");
            strBud.append("@TableId");
        }
        
        
        if(strBud.length()>0) {
            strBud.append("\n\t");
        }
        
        return strBud.toString();
    }
    

    
    /**
     * 常量字段名称
     */
    public static String getConstant(ColInfo col) {
        
        // Upper-cases the column name with the default locale, e.g. "user_name" becomes
        // "USER_NAME".
        return col.getColName().toUpperCase();
    }
    
    /**
     * Joins each column as its Java type and field name, with " , " between pairs and none after
     * the last. An unmapped type in any column makes getType throw for the whole list.
     */
    public static String getBatchSetMethodParamStr(List<ColInfo> cols ) {
        StringBuilder strBud = new StringBuilder();
        for(int i=0;i<cols.size();i++) {
            ColInfo col = cols.get(i);
            strBud.append(getType(col)).append(" ").append(toFieldName(col.getColName()));
            if(i!=cols.size()-1) {
                strBud.append(" , ");
            }
        }
        
        return strBud.toString();
        
    }
    
    
    public static String getBatchSetMethodHeadCommentStr(List<ColInfo> cols) {
        StringBuilder strBud = new StringBuilder();
        
        strBud.append("    /**\n");
        
        strBud.append("     * 批量设值\n");
        
        for(int i=0;i<cols.size();i++) {
            ColInfo col = cols.get(i);
            strBud.append("     * @param "+toFieldName(col.getColName())+"\t"+col.getComment()+"\n");
        }
        
        strBud.append("     */");
        
        
        return strBud.toString();
    }
    
    /**
     * 转换成字段名称
     * @param colName
     * @return
     */
    public static String toFieldName(String colName) {
        return StringAs.underlineToCamel(colName);
    }
    
    public static String getSqlColStr(List<ColInfo> cols) {
        
        List<String> list = cols.stream().map(ColInfo::getColName).collect(Collectors.toList());
        // Joins the column names with commas and no spaces, e.g. "id,name"; an empty list gives an
        // empty string.
        return String.join(",", list);
        
    }
    
    public static void listSet(String entityName,List<ColInfo> list) {
        
        if(entityName == null) {
            entityName = list.get(0).getTableName();
            entityName = StringAs.underlineToCamel(entityName);
            entityName = StringAs.firstToUpperCase(entityName);
        }
        String tbName = list.get(0).getTableName();
        
        Map<String,Object>  param = new HashMap<>();
        StringBuilder strBud = new StringBuilder();
        // Prints one "entity.setX();" line per column, where X is the column name run through the
        // same conversions as the entity name; the argument lists are left empty.
        for(ColInfo col : list) {
            String camel = StringAs.firstToUpperCase(StringAs.underlineToCamel(col.getColName()));
            String setMethod = "entity.set"+camel+"();";
            strBud.append(setMethod).append("\n");
        }
        
        System.out.println(strBud);


    }

}
