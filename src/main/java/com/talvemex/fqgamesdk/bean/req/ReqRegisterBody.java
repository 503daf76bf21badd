/*
 * Registration bean with user name, password, login type and verification code, each set through a
 * setter. It is the login bean plus the code field.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 注册请求体
 */
public class ReqRegisterBody {
    private String userName;
    private String pwd;
    private String loginType;
    private String code;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
