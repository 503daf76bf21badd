/*
 * Pairs a uid with an id token through two setters. Either one stays null if it is not set.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 第三方绑定请求体
 */
public class ReqThirdBindBody {
    private String uid;
    private String idToken;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}
