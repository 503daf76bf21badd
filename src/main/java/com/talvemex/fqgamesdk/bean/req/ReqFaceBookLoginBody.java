/*
 * Write-only bean for a Facebook login: player id, id token, app id and login type, each set by
 * its own setter. It matches the bind body minus the uid field.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * Facebook 登录请求体
 */
public class ReqFaceBookLoginBody {
    private String playerid;
    private String idToken;
    private String appId;
    private String loginType;

    public void setPlayerid(String playerid) {
        this.playerid = playerid;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
