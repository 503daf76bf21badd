/*
 * Write-only bean for binding a Facebook identity to an existing uid: five String fields set
 * through setters, with no getters. Any field left unset stays null, and unlike the login body it
 * also carries uid.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * Facebook 绑定请求体
 */
public class ReqFaceBookBindBody {
    private String uid;
    private String playerid;
    private String idToken;
    private String appId;
    private String loginType;

    public void setUid(String uid) {
        this.uid = uid;
    }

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
