/*
 * Holds the uid and token given to the game after login. Both are fixed by the constructor and can
 * only be read afterwards.
 */
package com.talvemex.fqgamesdk.bean.cp;

/**
 * 登录成功后回调给游戏的信息
 */
public class LoginInfo {
    private String uid;
    private String token;

    public LoginInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
