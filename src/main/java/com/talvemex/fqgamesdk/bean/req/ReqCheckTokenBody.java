package com.talvemex.fqgamesdk.bean.req;

/**
 * token 验证请求体 (callers pass the uid here; the session token travels in the head)
 */
public class ReqCheckTokenBody {
    private String token;

    /**
     * The value is stored without any check; null or empty is kept as is.
     */
    public ReqCheckTokenBody(String token) {
        this.token = token;
    }
}
