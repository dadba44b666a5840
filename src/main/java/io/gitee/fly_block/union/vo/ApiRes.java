package io.gitee.fly_block.union.vo;

/**
 * 接口返回的包装结构; YapiUtils reads its fields to print the schema.
 */
public class ApiRes {

    public enum State {
        SUCCESS, FAILURE, ERROR
    }

    private State state;

    private String msg;

    /**
     * The printed schema fills this with a request class's fields.
     */
    private Object data;
}
