package io.gitee.fly_block.union.generate.entity;

/**
 * A table of a schema and its comment, as searchTable reads them from information_schema.
 */
public class TableInfo {

    /**
     * Bare table name; searchTable takes the schema as a separate argument.
     */
    private String tableName;

    private String tableComment;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableComment() {
        return tableComment;
    }

    public void setTableComment(String tableComment) {
        this.tableComment = tableComment;
    }
}
