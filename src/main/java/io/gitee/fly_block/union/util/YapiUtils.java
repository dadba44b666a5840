/*
 * Developer helpers that print to stdout: setter-call lines for a class's fields, the field names
 * one class has and another lacks, and a YApi-style JSON schema. printYapi_01 maps a class
 * recursively: primitive-like types become type and format pairs, Date becomes int64, arrays get
 * an items schema, and other classes become an object with one properties entry per field,
 * described from ApiModelProperty. printYapi builds the schema of the wrapper class and then
 * replaces its data property with the schema of the payload class.
 */
package io.gitee.fly_block.union.util;

import com.alibaba.fastjson.JSON;

import io.gitee.fly_block.union.vo.ApiRes;
import io.gitee.fly_block.union.vo.CommVos;
import io.swagger.annotations.ApiModelProperty;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import online.flytool.base.refect.NcFieldUtils;

/**
 * <pre>
 * PS:
 *    1. 本工具类主要是给对应类的赋值工具/比较/生成对应的yapi格式的文档
 *    2. 同时提供对于yapi工具类的比较方法
 * </pre>
 */

public class YapiUtils {

    /**
     * 需求: 帮助自己对应类的生成类似于如下的内容 用来赋值
     * Demo
     * demo.setId();
     */
    public void printSet() {
        final Class<?> clazz = String.class;
        String pre = "entity";

        List<Field> allFields = NcFieldUtils.getAllField(clazz);
        for (Field field : allFields) {
            // A field "id" gives "Id", so the printed line is "entity.setId();".
            String method = this.getMethodName(field.getName());
            System.out.println(pre + ".set" + method + "();");
        }
    }

    /**
     * 需求: 帮助自己对应类的生成类似于如下的内容
     * 此处用户填充,用于对比 2个实体字段的差别
     */
    public void compareField() {
        // 原始 存储字段
        Set<String> oriList = new HashSet<>();

        // TODO:需要替换成实际的 请替换成实际的代码,这里是原始不需要处理的类型
        Class oriClazz = String.class;

        // TODO:需要替换成实际的 请替换成实际的代码,需要处理的实体类型
        Class modelClazz = String.class;

        // Field names are collected into a set, so duplicate names count once.
        List<Field> oriFields = NcFieldUtils.getAllField(oriClazz);
        oriFields.stream().map(Field::getName).forEach(oriList::add);

        List<Field> modelFields = NcFieldUtils.getAllField(modelClazz);
        // Removing the model's names leaves a set difference, e.g. original {id, name, age} minus
        // model {id, name} prints [age].
        modelFields.stream().map(Field::getName).forEach(oriList::remove);

        System.out.println(oriList);
    }

    /**
     * 打印以ApiRes包装data数据后的yapi结构
     */
    public void printYapi() {
        // TODO:修改成对应要处理的数据字段 请将返回的类型替换成对应的clazz信息
        Class clazz = ApiRes.class;
        Map struct = printYapi_01(clazz);

        // TODO:修改成对应要data的数据字段
        clazz = CommVos.IdIntReq.class;

        Map map = printYapi_01(clazz);
        // This relies on the wrapper class taking the object branch; a primitive-like class would
        // have no properties entry, and the put would throw a NullPointerException.
        Map properties = (Map) struct.get("properties");
        // Overwrites whatever schema the wrapper's own data field produced.
        properties.put("data", map);

        System.out.println(JSON.toJSON(struct));
    }

    /**
     * 返回 对应类的内部参数信息
     *
     * @param clazz
     * @return
     */
    public Map printYapi_01(Class clazz) {
        // Enums, Object and Map also count as primitive-like here, so they are mapped by simple
        // name in the switch.
        if (this.isPrimitive(clazz)) {
            // 首先打印一下类型
            String type = null, format = null;
            // The match is on the simple name only, so any qualifying class called "State" or
            // "Map" matches whatever its package.
            switch (clazz.getSimpleName()) {
                case "byte":
                case "Byte":
                case "short":
                case "Short":
                case "int":
                case "Integer":
                    type = "integer";
                    format = "int32";
                    break;
                case "long":
                case "Long":
                    type = "integer";
                    format = "int64";
                    break;
                case "float":
                case "Float":
                    type = "number";
                    format = "float";
                    break;
                case "double":
                case "Double":
                    type = "number";
                    format = "double";
                    break;
                case "char":
                case "Character":
                case "String":
                    type = "string";
                    break;
                case "boolean":
                case "Boolean":
                    type = "boolean";
                    break;
                case "Object":
                    type = "object";
                    break;
                case "State":
                    type = "state";
                    format = "枚举: SUCCESS,FAILURE,ERROR";
                    break;
                case "Map":
                    type = "object";
                    break;
                // Also reached by an enum with any name other than State, so such fields stop the
                // whole schema build.
                default:
                    // TODO:完善具体的返回类型,由于信息不明确，这里需要自己在对应的规则里面新增你的类型
                    throw new RuntimeException("请定义好返回的类型 " + clazz.getSimpleName());
            }

            // 输出类型
            Map map = new LinkedHashMap();
            map.put("type", type);
            if (format != null) {
                map.put("format", format);
            }

            return map;
        } else if (clazz.equals(Date.class)) {
            // 首先打印一下类型
            Map map = new HashMap();
            map.put("type", "integer");
            map.put("format", "int64");
            return map;
        } else if (clazz.isArray()) {
            // 数组情况
            Class itemClazz = clazz.getComponentType();

            // 数组进行操作
            Map map = new LinkedHashMap();
            map.put("type", "array");

            Map itemMap = printYapi_01(itemClazz);
            map.put("items", itemMap);
            return map;
        } else {
            // 正常的进行解析
            Map objMap = new LinkedHashMap();
            objMap.put("type", "object");

            // 字段属性
            Map properties = new LinkedHashMap();
            objMap.put("properties", properties);

            // 获取实体所有的参数列表
            List<Field> oriFields = NcFieldUtils.getAllField(clazz);
            for (Field oriField : oriFields) {
                // Each field's type is mapped recursively, and the result becomes that field's
                // entry under properties.
                Map itemMap = printYapi_01(oriField.getType());

                // 如果有ApiModelProperty则获取其中一些信息进行存储
                ApiModelProperty annotation = oriField.getAnnotation(ApiModelProperty.class);
                if (annotation != null) {
                    // The annotation's value becomes the description.
                    itemMap.put("description", annotation.value());
                }

                properties.put(oriField.getName(), itemMap);
            }

            return objMap;
        }
    }


    /**
     * 但类型为八大基本数据类型时返回true, 否则返回false.
     *
     * @return
     */
    private boolean isPrimitive(Class clazz) {
        // Covers int, long and the other primitive types themselves.
        if (clazz.isPrimitive()) {
            return true;
        }

        // 类型为枚举时返回true
        if (clazz.isEnum()) {
            return true;
        }

        // 八大基本数据类型的包装类(特殊情况)
        final List wrapperClass = Arrays.asList(Integer.class, Long.class, String.class, Object.class, Map.class);
        if (wrapperClass.contains(clazz)) {
            return true;
        }

        try {
            // Wrapper classes expose a public static TYPE field that holds the primitive class,
            // e.g. Double.TYPE is double.class, so this returns true.
            return ((Class) clazz.getField("TYPE").get(null)).isPrimitive();
        } catch (StackOverflowError e) {
            System.out.println(clazz);
            throw new RuntimeException("栈溢出异常");
        } catch (Exception e) {
            // 没有TYPE属性时不抛出异常
            return false;
        }
    }


    /**
     * 根据字段拼接处setter getter 方法
     *
     * @param name
     * @return
     */
    String getMethodName(String name) {
        char[] chars = name.toCharArray();
        // Upper-cases the first letter, e.g. "id" becomes "Id"; an empty name throws.
        chars[0] = Character.toUpperCase(chars[0]);
        return String.valueOf(chars);
    }
}
