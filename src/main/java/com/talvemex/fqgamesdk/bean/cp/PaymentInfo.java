/*
 * Holds the details of one payment order that a game hands to the SDK, all as strings, and makes
 * them Parcelable so they can travel in an Intent or Bundle. An order is built with the
 * no-argument constructor and setters, and FqGame.pay reads it back through the getters.
 * writeToParcel writes the fourteen fields in one fixed order, and the Parcel constructor reads
 * them back in that same order. Both lists must therefore change together, or values land in the
 * wrong fields. The subject field alone starts with a value, taken from the default_subject string
 * resource; every other field starts as null.
 */
package com.talvemex.fqgamesdk.bean.cp;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvemex.fqgamesdk.utils.ResourceUtils;

/**
 * 这个与订单信息有关
 */
public class PaymentInfo implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel: createFromParcel delegates to the
     * protected Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };

    /**
     * product_code  商品ID
     */
    private String productCode;

    /**
     * 订单金额
     */
    private String orderAmount;

    /**
     * 商品名字，默认取资源 default_subject
     */
    private String subject = ResourceUtils.getString(ResourceUtils.getResId("default_subject", "string"));

    /**
     * 角色名字
     */
    private String roleName;

    /**
     * cpBillNo 是cp生成的订单号
     */
    private String cpBillNo;

    /**
     * 用户ID
     */
    private String uid;

    /**
     * 区服ID
     */
    private String serverId;

    /**
     * cp透传信息
     */
    private String extraInfo;

    /**
     * remark 备注信息
     */
    private String remark;

    /**
     * roleLevel 角色等级
     */
    private String roleLevel;

    /**
     * roleId 角色ID
     */
    private String roleId;

    /**
     * partyName 角色所属帮派
     */
    private String partyName;

    /**
     * serverName 服务器名称
     */
    private String serverName;

    /**
     * tdAppId
     */
    private String tdAppId;

    /**
     * Leaves every field null except subject, which the field initializer has already loaded from
     * the default_subject resource; the caller fills in the rest through the setters.
     */
    public PaymentInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, from productCode through
     * tdAppId. The subject initializer still runs first here, but the value read from the Parcel
     * overwrites it. Adding a field means adding one read here and one write in writeToParcel at
     * the same position.
     */
    protected PaymentInfo(Parcel in) {
        productCode = in.readString();
        orderAmount = in.readString();
        subject = in.readString();
        roleName = in.readString();
        cpBillNo = in.readString();
        uid = in.readString();
        serverId = in.readString();
        extraInfo = in.readString();
        remark = in.readString();
        roleLevel = in.readString();
        roleId = in.readString();
        partyName = in.readString();
        serverName = in.readString();
        tdAppId = in.readString();
    }

    /**
     * Returns 0 because the only thing written is strings and no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * FqGame.pay's success handler turns this string into a number with new BigDecimal, so it must
     * be a plain decimal string such as "4.99", which becomes 4.99. A null or non-numeric value
     * throws at that point.
     */
    public String getOrderAmount() {
        return orderAmount;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSubject() {
        return subject;
    }

    public String getTdAppId() {
        return tdAppId;
    }

    public String getUid() {
        return uid;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Replaces the resource default; passing null stores null, and that null is then parcelled as
     * null.
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTdAppId(String tdAppId) {
        this.tdAppId = tdAppId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "PaymentInfo{" +
                "productCode='" + productCode + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                ", subject='" + subject + '\'' +
                ", roleName='" + roleName + '\'' +
                ", cpBillNo='" + cpBillNo + '\'' +
                ", uid='" + uid + '\'' +
                ", serverId='" + serverId + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", remark='" + remark + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleId='" + roleId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", serverName='" + serverName + '\'' +
                ", tdAppId='" + tdAppId + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order the Parcel constructor depends on. A null field
        // is written as null by writeString and comes back as null.
        dest.writeString(productCode);
        dest.writeString(orderAmount);
        dest.writeString(subject);
        dest.writeString(roleName);
        dest.writeString(cpBillNo);
        dest.writeString(uid);
        dest.writeString(serverId);
        dest.writeString(extraInfo);
        dest.writeString(remark);
        dest.writeString(roleLevel);
        dest.writeString(roleId);
        dest.writeString(partyName);
        dest.writeString(serverName);
        dest.writeString(tdAppId);
    }
}
