/*
 * Checks GenerateDbService against the union_user and union_user_role tables that TestSupport
 * builds in the test schema. Each test calls the shared service instance and compares its lists,
 * markdown or messages with those known tables. Some tests change global state: JdbcUtil.ins, the
 * static GenerateDbService.dbName, or an extra union_copy schema. They restore it in finally so
 * later tests see the original setup.
 */
package io.gitee.fly_block.union.generate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.fly_block.union.TestSupport;
import io.gitee.fly_block.union.generate.entity.ColInfo;
import io.gitee.fly_block.union.generate.entity.TableInfo;
import io.gitee.fly_block.union.generate.service.GenerateDbService;

import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GenerateDbServiceTest {

    private final GenerateDbService db = GenerateDbService.ins;

    @BeforeAll
    static void setUp() throws Exception {
        TestSupport.loadDb();
    }

    @Test
    void loadConfigGivesAConnection() throws Exception {
        try (Connection conn = JdbcUtil.ins.getConnection()) {
            // The catalog shows that the URL in jdbc.properties selects the test schema.
            assertEquals("test", conn.getCatalog());
        }
    }

    @Test
    void searchTableNameMatchesWildcardsTableNamesAndComments() {
        // Sorted because the order of the results is not part of the contract; * acts as a
        // wildcard in both patterns.
        assertEquals(List.of("union_user", "union_user_role"),
                db.searchTableName("test", "union_user*", null).stream().sorted().toList());
        // The comment pattern narrows the two union tables down to union_user_role even though the
        // schema is only a pattern too.
        assertEquals(List.of("union_user_role"), db.searchTableName("te*", "union*", "角色*"));
        // With no name pattern, the third argument alone finds the table; role_name is a column
        // only union_user_role has.
        assertEquals(List.of("union_user_role"), db.searchTableName("test", null, "role_name"));
    }

    @Test
    void searchTableNameRefusesWithoutConfig() {
        JdbcUtil saved = JdbcUtil.ins;
        // Without a configured instance the service refuses with a message rather than a null
        // pointer; the saved instance goes back in finally.
        JdbcUtil.ins = null;
        try {
            RuntimeException e = assertThrows(RuntimeException.class, () -> db.searchTableName("test", null, null));
            assertEquals("没有配置数据库", e.getMessage());
        } finally {
            JdbcUtil.ins = saved;
        }
    }

    @Test
    void searchTableListsTablesWithComments() {
        Map<String, String> tables = db.searchTable("test").stream()
                .collect(Collectors.toMap(TableInfo::getTableName, TableInfo::getTableComment));
        assertEquals("用户表", tables.get("union_user"));
        assertEquals("用户角色", tables.get("union_user_role"));
    }

    @Test
    void createMdByKeyPrintsTheColumnsOrAMessage() {
        // One markdown row per column in table order, showing DATA_TYPE (varchar), not COLUMN_TYPE
        // (varchar(32)).
        assertEquals("|参数名|类型|说明|\n|:-----  |:-----|-----|\n|id |int   |主键  |\n|role_name |varchar   |角色名  |\n",
                db.createMdByKey("test", "union_user_role"));
        // Unlike searchCols, createMdByKey returns these messages instead of throwing.
        assertEquals("你输入的关键字不正确", db.createMdByKey("test", "no_such_table"));
        assertTrue(db.createMdByKey("test", "union_user*").startsWith("你输入的关键字太过模糊，找到多个表:"));
    }

    @Test
    void searchColsFillsEveryPropertyForEachKeyForm() {
        // Index 1 is user_name, the second column in creation order; the schema-qualified key
        // needs no dbName.
        ColInfo col = db.searchCols("test.union_user").get(1);
        assertEquals("test", col.getDbName());
        assertEquals("union_user", col.getTableName());
        assertEquals("user_name", col.getColName());
        assertEquals("varchar", col.getType());
        assertEquals("NO", col.getIsNullable());
        assertEquals("'guest'", col.getDefaultVal());
        assertEquals("用户的登录名称文本", col.getComment());
        assertEquals("varchar(32)", col.getColType());

        // A key without a schema, or a null schema, falls back to this static value; it is reset
        // in finally because every test shares it.
        GenerateDbService.dbName = "test";
        try {
            assertEquals(2, db.searchCols("union_user_role").size());
            // 6 is the column count of union_user.
            assertEquals(6, db.searchCols(null, "union_user").size());
        } finally {
            GenerateDbService.dbName = null;
        }
    }

    @Test
    void searchColsThrowsUnlessOneTableMatches() {
        assertEquals("你输入的关键字不正确",
                assertThrows(RuntimeException.class, () -> db.searchCols("test", "no_such_table")).getMessage());
        assertTrue(assertThrows(RuntimeException.class, () -> db.searchCols("test", "union_user*"))
                .getMessage().startsWith("你输入的关键字太过模糊"));
    }

    @Test
    void aTableNameInTwoSchemasIsTooVague() {
        // A second schema holding a same-named table makes both the * schema and the unqualified
        // key match two tables.
        JdbcUtil.ins.execute("create database if not exists union_copy");
        JdbcUtil.ins.execute("create table if not exists union_copy.union_user_role (id int)");
        try {
            assertTrue(db.createMdByKey("*", "union_user_role").startsWith("你输入的关键字太过模糊，找到多个表:"));
            assertTrue(assertThrows(RuntimeException.class, () -> db.searchCols("union_user_role"))
                    .getMessage().startsWith("你输入的关键字太过模糊"));
        } finally {
            JdbcUtil.ins.execute("drop database union_copy");
        }
    }

    @Test
    void tipsAddGroupsTheColumns() {
        // Each column appears in one group and again in the creation-order list; every name is
        // followed by " , " and each group closes with a tab and a brace.
        assertEquals("系统自动整理插入提示字段:\n"
                + "\nid相关字段:{\tid , dept_id , \t}"
                + "\n状态字段列:{\tstatus , \t}"
                + "\n时间列:{\tcreate_time , \t}"
                + "\n非空列:{\tuser_name , \t}"
                + "\n其他列:{\tremark , \t}"
                + "\n所有列:\n{\tid , user_name , status , create_time , remark , dept_id , \t}",
                db.tipsAdd("test", "union_user", false));
        // Passing true adds bracketed text after the names in the non-null group.
        assertTrue(db.tipsAdd("test", "union_user", true).contains("\n非空列:{\tuser_name[用户的登录名称] , \t}"));
    }
}
