/*
 * Holds a password, SMS code and user name, all fixed by the constructor and never exposed by
 * getters.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 忘记密码请求体
 */
public class ReqRecoverPwdBody {
    private String pwd;
    private String smsCode;
    private String userName;

    public ReqRecoverPwdBody(String pwd, String smsCode, String userName) {
        this.pwd = pwd;
        this.smsCode = smsCode;
        this.userName = userName;
    }
}
