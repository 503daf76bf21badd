/*
 * Write-only bean for creating a Google Play order: seventeen String fields, each set through its
 * own setter and none readable through a getter. Fields that are never set stay null.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * Google 支付创建订单请求体
 */
public class ReqGooglePayBody {
    private String productCode;
    private String payType;
    /**
     * isCoin is a String rather than a boolean, so whatever text the caller sets is what gets
     * stored. No value is validated here.
     */
    private String isCoin;
    private String orderPlatform;
    private String orderType;
    /**
     * The amount is kept as text, so its format and decimal precision are exactly what the caller
     * passes.
     */
    private String orderAmount;
    /**
     * Like isCoin, isTest is free text rather than a boolean, so any spelling the caller uses is
     * kept as is.
     */
    private String isTest;
    private String subject;
    private String roleName;
    private String remark;
    private String cpBillNo;
    private String uid;
    private String serverId;
    private String extraInfo;
    /**
     * tdid, mac and androidid are stored exactly as given, with no format or emptiness check.
     */
    private String tdid;
    private String mac;
    private String androidid;

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setIsCoin(String isCoin) {
        this.isCoin = isCoin;
    }

    public void setOrderPlatform(String orderPlatform) {
        this.orderPlatform = orderPlatform;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setTdid(String tdid) {
        this.tdid = tdid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }
}
