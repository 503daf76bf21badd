/*
 * Plain holder for the values sent as the header of each request: session token, app and channel
 * IDs, timestamp, verification code, device, OS, network and advertising identifiers, and SDK and
 * game versions. All nineteen fields are strings and each has one getter and one setter. The class
 * has no logic, validation or defaults of its own. Every field is null until its setter is called,
 * and whatever code builds the header must fill in each value itself.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 请求使用的头部
 */

public class ReqHeader {
    /**
     * token
     */
    private String token;

    /**
     * appId
     */
    private String appId;

    /**
     * timestamp 时间戳
     */
    private String timestamp;

    /**
     * verificationCode 校验码
     */
    private String verificationCode;

    /**
     * gameVersion 游戏版本
     */
    private String gameVersion;

    /**
     * requestIp 请求的IP地址
     */
    private String requestIp;

    /**
     * 操作系统类型
     */
    private String osType;

    /**
     * 操作系统类型及版本信息
     */
    private String osInfo;

    /**
     * 手机型号信息
     */
    private String model;

    /**
     * IMEI
     */
    private String imei;

    /**
     * 广告标识符
     */
    private String adId;

    /**
     * 客户端是否开启广告跟踪
     */
    private String adFlag;

    /**
     * 游戏渠道号
     */
    private String channelId;

    /**
     * sdkVersion  SDK版本
     */
    private String sdkVersion;

    /**
     * 设备ID
     */
    private String tdid;

    /**
     *  unitAdId  分成广告时的CP标识
     */
    private String unitAdId;

    /**
     *  shareInfo  统计标识
     */
    private String shareInfo;

    /**
     *  idfa
     */
    private String idfa;

    /**
     * networkType 网络类型
     */
    private String networkType;

    /**
     * Like every getter in this class, this returns the stored string as is and may return null if
     * the setter was never called.
     */
    public String getAdFlag() {
        return adFlag;
    }

    public String getAdId() {
        return adId;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getImei() {
        return imei;
    }

    public String getModel() {
        return model;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getOsInfo() {
        return osInfo;
    }

    public String getOsType() {
        return osType;
    }

    public String getRequestIp() {
        return requestIp;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public String getTdid() {
        return tdid;
    }

    /**
     * The timestamp is kept as text, so any numeric format or unit is fixed by the code that sets
     * it, not here.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getUnitAdId() {
        return unitAdId;
    }

    /**
     * Nothing in this class computes this value or checks it against the other fields; it holds
     * only what setVerificationCode was given.
     */
    public String getVerificationCode() {
        return verificationCode;
    }

    /**
     * Each setter overwrites the previous value with no check, so a later call wins and null
     * clears the field.
     */
    public void setAdFlag(String adFlag) {
        this.adFlag = adFlag;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setRequestIp(String requestIp) {
        this.requestIp = requestIp;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setTdid(String tdid) {
        this.tdid = tdid;
    }

    /**
     * The value is stored exactly as passed; no conversion or current-time default happens here.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnitAdId(String unitAdId) {
        this.unitAdId = unitAdId;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
