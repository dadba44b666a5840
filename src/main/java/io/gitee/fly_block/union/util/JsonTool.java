/*
 * Serializes any object to a JSON string with a fresh default Jackson ObjectMapper per call,
 * rethrowing Jackson's checked processing error as an unchecked RuntimeException.
 */
package io.gitee.fly_block.union.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonTool {

    /**
     * 将obj 格式化为json 字符串
     *
     * @param obj
     * @return
     */
    public static String toJSONString(Object obj) {
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            return objectMapper.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }
}
