/*
 * Read-only registration result holding uid, user name, password and token strings plus a register
 * flag.
 */
package com.talvemex.fqgamesdk.bean.result;

/**
 * 注册接口返回的数据
 */
public class ResultRegisterBody {
    private String uid;
    private String userName;
    private String pwd;
    private String token;
    /**
     * This is a primitive boolean, so it reads false whenever it is never assigned.
     */
    private boolean register;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public boolean isRegister() {
        return register;
    }
}
