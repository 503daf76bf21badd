package com.talvemex.fqgamesdk.bean.req;

/**
 * 第三方 token 登录请求体 (Google / LINE)
 */
public class ReqThirdTokenLoginBody {
    /**
     * There is no provider field, so Google and LINE are told apart only by the endpoint the body
     * is posted to.
     */
    private String idToken;

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}
