/*
 * Read-only holder of a single token string. No setter or constructor assigns it.
 */
package com.talvemex.fqgamesdk.bean.result;

/**
 * token 验证接口返回的数据
 */
public class ResultCheckTokenBody {
    private String token;

    public String getToken() {
        return token;
    }
}
