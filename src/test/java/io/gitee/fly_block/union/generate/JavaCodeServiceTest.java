/*
 * Renders generated Java for the test tables and checks the text. Because the generators print
 * rather than return, TestSupport.out captures their output. The file also covers getType refusing
 * an unmapped type and ResUtil reading classpath resources.
 */
package io.gitee.fly_block.union.generate;

import static io.gitee.fly_block.union.TestSupport.out;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.fly_block.union.TestSupport;
import io.gitee.fly_block.union.generate.entity.ColInfo;
import io.gitee.fly_block.union.generate.service.GenerateDbService;
import io.gitee.fly_block.union.generate.service.JavaCodeService;
import io.gitee.fly_block.union.util.ResUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JavaCodeServiceTest {

    @BeforeAll
    static void setUp() throws Exception {
        TestSupport.loadDb();
    }

    @Test
    void printCommPrintsTheEntityOfATable() throws Exception {
        String out = out(() -> GenerateApi.printComm("test.union_user"));
        assertTrue(out.contains("public class UnionUser {"), out);
        assertTrue(out.contains("public static final String USER_NAME = \"user_name\";"), out);
        // An int id becomes Long and gets @TableId; the expected text pins the tab indentation of
        // the template.
        assertTrue(out.contains("@ApiModelProperty(value = \"主键\")\n\t@TableId\n\tprivate Long id;"), out);
        assertTrue(out.contains("private Integer status;"), out);
        // tinyint maps to Integer and datetime to LocalDateTime in the assertions above and here.
        assertTrue(out.contains("private LocalDateTime createTime;"), out);
        assertTrue(out.contains("     * @param userName\t用户的登录名称文本\n"), out);
        // The six setters split into batchSet1 with the first five columns and batchSet2 with the
        // sixth.
        assertTrue(out.contains("public void batchSet1(Long id , String userName , Integer status , LocalDateTime createTime , String remark) {"), out);
        assertTrue(out.contains("public void batchSet2(Long deptId) {\n        this.deptId = deptId;\n    }"), out);
        // The printComm template emits no @TableColumn, whereas createEntityFtl does, as the next
        // test shows.
        assertFalse(out.contains("@TableColumn"), out);
    }

    @Test
    void createEntityFtlPrintsColumnAnnotationsAndTheColumnList() throws Exception {
        String out = out(() -> JavaCodeService.createEntityFtl("Role",
                GenerateDbService.ins.searchCols("test.union_user_role")));
        assertTrue(out.contains("public class Role {"), out);
        // COLS joins the column names with commas in table order.
        assertTrue(out.contains("public static final String COLS = \"id,role_name\";"), out);
        assertTrue(out.contains("@TableColumn(name = \"role_name\" , jdbcType = \"varchar\")\n\tprivate String roleName;"), out);
    }

    @Test
    void listSetPrintsOneSetterPerColumn() throws Exception {
        // A null first argument is accepted; strip drops the trailing newline of the print.
        assertEquals("entity.setId();\nentity.setRoleName();",
                out(() -> JavaCodeService.listSet(null, GenerateDbService.ins.searchCols("test.union_user_role"))).strip());
    }

    @Test
    void getTypeRefusesAnUnmappedType() {
        ColInfo col = new ColInfo();
        col.setColName("price");
        col.setType("decimal");
        // decimal has no mapping, so getType throws and names the type in the message.
        assertEquals("该类型未曾处理decimal", assertThrows(RuntimeException.class, () -> JavaCodeService.getType(col)).getMessage());
    }

    @Test
    void getResContentReadsAClasspathResourceOrGivesNull() {
        assertTrue(ResUtil.getResContent("generate/javaTipsAddComm.ftl").contains("getCommAnnotations"));
        // A missing resource gives null rather than an exception.
        assertNull(ResUtil.getResContent("generate/none.ftl"));
    }
}
