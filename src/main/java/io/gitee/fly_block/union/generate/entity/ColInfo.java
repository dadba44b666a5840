/*
 * Holds the metadata of one table column as plain fields with getters and setters and no logic of
 * its own. The tests read these values back from GenerateDbService.searchCols, and the generators
 * build their output from them.
 */
package io.gitee.fly_block.union.generate.entity;

/**
 * One column of a table, filled from information_schema.COLUMNS by GenerateDbService.
 */
public class ColInfo {

    // 数据库名称
    private String dbName;

    /**
     * Name of the table that owns the column; with dbName it locates the column.
     */
    private String tableName;

    private String colName;

    // DATA_TYPE, e.g. varchar
    private String type;

    // YES or NO
    private String isNullable;

    /**
     * The default as the catalogue reports it; a string default keeps its quotes, e.g. 'guest'
     * rather than guest.
     */
    private String defaultVal;

    /**
     * The column comment, which generated fields and markdown rows take as their description.
     */
    private String comment;

    // COLUMN_TYPE, e.g. varchar(32)
    private String colType;

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsNullable() {
        return isNullable;
    }

    public void setIsNullable(String isNullable) {
        this.isNullable = isNullable;
    }

    public String getDefaultVal() {
        return defaultVal;
    }

    public void setDefaultVal(String defaultVal) {
        this.defaultVal = defaultVal;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getColType() {
        return colType;
    }

    public void setColType(String colType) {
        this.colType = colType;
    }
}
