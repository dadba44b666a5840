/*
 * Groups shared request types; IdIntReq carries a single Integer id labelled 编号 for the API
 * schema.
 */
package io.gitee.fly_block.union.vo;

import io.swagger.annotations.ApiModelProperty;

/**
 * 通用的请求参数
 */
public class CommVos {

    public static class IdIntReq {

        @ApiModelProperty(value = "编号")
        private Integer id;
    }
}
