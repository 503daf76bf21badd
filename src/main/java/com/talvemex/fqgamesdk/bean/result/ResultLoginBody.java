/*
 * Holds the data returned after a login: user ID, user name, token, password, phone and whether
 * the account was just registered.
 */
package com.talvemex.fqgamesdk.bean.result;

/**
 * 登录接口返回的数据
 */

public class ResultLoginBody {
    private String uid;
    private String userName;
    private String token;
    private String pwd;
    private String phone;
    /**
     * A primitive boolean, so it reads false unless it is set to true.
     */
    private boolean register;

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isRegister() {
        return register;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The text starts with ResultRegisterBody and labels the token as sCurrentToken, so searches
     * in the logs must use those labels rather than the class and field names.
     */
    @Override
    public String toString() {
        return "ResultRegisterBody{" +
                "uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", sCurrentToken='" + token + '\'' +
                ", pwd='" + pwd + '\'' +
                ", phone='" + phone + '\'' +
                ", isRegister='" + register + '\'' +
                '}';
    }
}
