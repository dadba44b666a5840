/*
 * Checks small utilities through what they print or return: Main's greeting, JsonTool's
 * serialization, and YapiUtils' schema printing, setter printing and field comparison.
 */
package io.gitee.fly_block.union.util;

import static io.gitee.fly_block.union.TestSupport.out;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.gitee.fly_block.union.Main;
import io.gitee.fly_block.union.generate.entity.TableInfo;

import java.time.DayOfWeek;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ToolsTest {

    @Test
    void mainPrintsGreeting() throws Exception {
        assertEquals("Hello world!", out(() -> Main.main(new String[0])).strip());
    }

    @Test
    void toJSONStringGivesTheObjectsJson() {
        TableInfo info = new TableInfo();
        info.setTableName("union_user");
        info.setTableComment("用户表");
        // Properties come out in declaration order, with Chinese left unescaped.
        assertEquals("{\"tableName\":\"union_user\",\"tableComment\":\"用户表\"}", JsonTool.toJSONString(info));
    }

    @Test
    void printYapiPutsTheDataSchemaIntoApiRes() throws Exception {
        // printYapi prints a JSON schema; it is parsed back and read from properties.
        JSONObject props = JSON.parseObject(out(() -> new YapiUtils().printYapi())).getJSONObject("properties");
        // The enum field is described by its constants in declaration order.
        assertEquals(Map.of("type", "state", "format", "枚举: SUCCESS,FAILURE,ERROR"), props.get("state"));
        assertEquals(Map.of("type", "string"), props.get("msg"));
        JSONObject data = props.getJSONObject("data");
        assertEquals("object", data.get("type"));
        // data is described by an id field matching CommVos.IdIntReq, with int32 and its 编号 label
        // as description.
        assertEquals(Map.of("type", "integer", "format", "int32", "description", "编号"),
                data.getJSONObject("properties").get("id"));
    }

    @Test
    void printYapi_01TypesPrimitivesAndRefusesAnUnknownEnum() {
        YapiUtils yapi = new YapiUtils();
        // Primitive and boxed types map to JSON schema types and formats.
        assertEquals(Map.of("type", "integer", "format", "int32"), yapi.printYapi_01(int.class));
        assertEquals(Map.of("type", "boolean"), yapi.printYapi_01(boolean.class));
        assertEquals(Map.of("type", "number", "format", "double"), yapi.printYapi_01(Double.class));
        // An enum with no defined mapping is refused, and the message uses its simple class name.
        RuntimeException e = assertThrows(RuntimeException.class, () -> yapi.printYapi_01(DayOfWeek.class));
        assertEquals("请定义好返回的类型 DayOfWeek", e.getMessage());
    }

    @Test
    void printSetPrintsOneSetterPerField() throws Exception {
        String out = out(() -> new YapiUtils().printSet());
        // Each field gives one entity.setX(); line with the first letter upper-cased.
        assertTrue(out.contains("entity.setValue();\n"), out);
        assertTrue(out.contains("entity.setHash();\n"), out);
    }

    @Test
    void compareFieldPrintsFieldsOnlyTheFirstClassHas() throws Exception {
        // [] means the compared classes have no field that only the first one has.
        assertEquals("[]", out(() -> new YapiUtils().compareField()).strip());
    }
}
