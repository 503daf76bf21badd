/*
 * Carries a password, phone number and SMS code, all set once by the constructor. There are no
 * getters.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 绑定手机号请求体
 */
public class ReqBindPhoneBody {
    private String pwd;
    private String phoneNum;
    private String code;

    public ReqBindPhoneBody(String pwd, String phoneNum, String code) {
        this.pwd = pwd;
        this.phoneNum = phoneNum;
        this.code = code;
    }
}
