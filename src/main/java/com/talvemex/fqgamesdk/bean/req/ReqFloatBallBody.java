/*
 * Holds an app id and an app channel, both fixed by the constructor and without getters.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 悬浮球页面参数
 */
public class ReqFloatBallBody {
    private String appId;
    private String appChannel;

    public ReqFloatBallBody(String appId, String appChannel) {
        this.appId = appId;
        this.appChannel = appChannel;
    }
}
