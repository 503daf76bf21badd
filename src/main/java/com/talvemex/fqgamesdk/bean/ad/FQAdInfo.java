/*
 * Describes one ad event for reporting: the ad space and unit, the ad format, the ad network, the
 * action that happened and an optional error message. Each constructor takes these details from
 * the caller and fills the shared context from SdkConfig: unitAdId and sdkVersion are read at
 * construction, and uid is set to SdkConfig.DEFAULT_EMPTY. getBundle flattens the fields into
 * string entries for sending. The TYPE_, AGENT_ and ACTION_ constants define the string values for
 * type, agentName and action.
 */
package com.talvemex.fqgamesdk.bean.ad;

import app.config.SdkConfig;

import android.os.Bundle;

public class FQAdInfo {

    /**
     * 广告类型
     * 1、banner：banner广告
     * 2、inter：插屏广告
     * 3、native：原生广告
     * 4、video：视频广告
     */
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_INTER = "inter";
    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_VIDEO = "video";

    /**
     * 广告代理商
     * 1、admob：AdMob广告
     * 2、facebook：facebook广告
     * 3、ironSource：ironSource广告
     */
    public static final String AGENT_ADMOB = "admob";
    public static final String AGENT_FB = "facebook";
    public static final String AGENT_IS = "ironSource";

    /**
     * action：广告播放行为
     * 1、request：请求
     * 2、load：加载完成
     * 3、show：展示
     * 4、click：点击
     * 5、reward：视频要记录是否奖励
     * 6、error:加载错误
     */
    public static final String ACTION_REQUEST = "request";
    public static final String ACTION_LOAD = "load";
    public static final String ACTION_SHOW = "show";
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_REWARD = "reward";
    public static final String ACTION_ERROR = "error";

    private String spaceId;
    /* 广告类型：1、banner：banner广告 2、inter：插屏广告 3、native：原生广告 4、video：视频广告 */
    private String type;
    /* 广告商广告位 */
    private String adUnitId;
    /**
     * Only the five-argument constructor defaults this to SdkConfig.DEFAULT_EMPTY; the other
     * constructors take it from the caller.
     */
    private String medium;
    /* 广告平台渠道名称 */
    private String agentName;
    /* 广告播放行为：1、request：请求 2、load：加载完成 3、show：展示 4、click：点击 5、reward：视频要记录是否奖励 */
    private String action;
    /* 广告唯一ID */
    private String unitAdId;
    /* 用户id */
    private String uid;
    /* SDK版本 */
    private String sdkVersion;
    /* 错误信息 */
    private String errmsg;

    /**
     * Takes no medium and no error message, so medium gets SdkConfig.DEFAULT_EMPTY and errmsg
     * stays null.
     */
    public FQAdInfo(String spaceId, String type, String adUnitId, String agentName, String action) {
        this.spaceId = spaceId;
        this.type = type;
        this.adUnitId = adUnitId;
        this.medium = SdkConfig.DEFAULT_EMPTY;
        this.agentName = agentName;
        this.action = action;

        // Reading SdkConfig here fixes the values for this object, so a later reassignment of
        // SdkConfig.unitAdId or SdkConfig.sdkVersion does not change it.
        this.unitAdId = SdkConfig.unitAdId;
        // No constructor argument or setter supplies uid, so it always keeps this value.
        this.uid = SdkConfig.DEFAULT_EMPTY;
        this.sdkVersion = SdkConfig.sdkVersion;
    }

    /**
     * Same as the five-argument form but with the caller's medium; errmsg stays null.
     */
    public FQAdInfo(String spaceId, String type, String adUnitId, String medium, String agentName, String action) {
        this.spaceId = spaceId;
        this.type = type;
        this.adUnitId = adUnitId;
        this.medium = medium;
        this.agentName = agentName;
        this.action = action;

        this.unitAdId = SdkConfig.unitAdId;
        this.uid = SdkConfig.DEFAULT_EMPTY;
        this.sdkVersion = SdkConfig.sdkVersion;
    }

    /**
     * The only constructor that sets errmsg; the other fields are filled the same way as in the
     * shorter forms.
     */
    public FQAdInfo(String spaceId, String type, String adUnitId, String medium, String agentName, String action, String errmsg) {
        this.spaceId = spaceId;
        this.type = type;
        this.adUnitId = adUnitId;
        this.medium = medium;
        this.agentName = agentName;
        this.action = action;

        this.unitAdId = SdkConfig.unitAdId;
        this.uid = SdkConfig.DEFAULT_EMPTY;
        this.errmsg = errmsg;
        this.sdkVersion = SdkConfig.sdkVersion;
    }

    public String getAction() {
        return action;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAgentName() {
        return agentName;
    }

    public Bundle getBundle() {
        // Puts nine entries keyed by the field names; agentName is not among them, and a null
        // errmsg is stored as a null value under its key.
        Bundle bundle = new Bundle();

        bundle.putString("spaceId", this.spaceId);
        bundle.putString("type", this.type);
        bundle.putString("adUnitId", this.adUnitId);
        bundle.putString("medium", this.medium);
        bundle.putString("action", this.action);
        bundle.putString("unitAdId", this.unitAdId);
        bundle.putString("uid", this.uid);
        bundle.putString("sdkVersion", this.sdkVersion);
        bundle.putString("errmsg", this.errmsg);
        return bundle;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getMedium() {
        return medium;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getType() {
        return type;
    }

    public String getUnitAdId() {
        return unitAdId;
    }

    /**
     * The setters replace single fields after construction, and getBundle reflects their current
     * values.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitAdId(String unitAdId) {
        this.unitAdId = unitAdId;
    }
}
