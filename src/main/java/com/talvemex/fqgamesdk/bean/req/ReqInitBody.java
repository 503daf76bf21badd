/*
 * Wraps one adId value, set by the constructor and with no getter.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * init 接口请求体
 */
public class ReqInitBody {
    private String adId;

    public ReqInitBody(String adId) {
        this.adId = adId;
    }
}
