/*
 * Wraps one phone number, set by the constructor and never exposed by a getter.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 检查手机号请求体
 */
public class ReqCheckUserPhoneBody {
    private String userPhone;

    public ReqCheckUserPhoneBody(String userPhone) {
        this.userPhone = userPhone;
    }
}
