/*
 * Holds a phone number and a code type string, both fixed by the constructor.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 获取验证码请求体
 */
public class ReqVerificationCodeBody {
    private String phone;
    private String codeType;

    public ReqVerificationCodeBody(String phone, String codeType) {
        this.phone = phone;
        this.codeType = codeType;
    }
}
