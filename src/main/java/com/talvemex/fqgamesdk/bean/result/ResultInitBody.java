/*
 * Read-only result of the init call with eleven String fields. They cover close and update state
 * with their URLs, server status, an H5 game URL, the isFloatDisable flag, two contact links, and
 * game and ad parameter strings.
 */
package com.talvemex.fqgamesdk.bean.result;

/**
 * init 接口返回的数据
 */
public class ResultInitBody {
    private String closeState;
    private String closeUrl;
    private String updateState;
    private String updateUrl;
    private String serverStatus;
    private String h5GameUrl;
    /**
     * isFloatDisable and the state fields are Strings, so callers compare text, not booleans.
     */
    private String isFloatDisable;
    private String linkQq;
    private String linkTel;
    private String gameParams;
    private String adPrams;

    public String getCloseState() {
        return closeState;
    }

    public String getCloseUrl() {
        return closeUrl;
    }

    public String getUpdateState() {
        return updateState;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getServerStatus() {
        return serverStatus;
    }

    public String getH5GameUrl() {
        return h5GameUrl;
    }

    public String getIsFloatDisable() {
        return isFloatDisable;
    }

    public String getLinkQq() {
        return linkQq;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public String getGameParams() {
        return gameParams;
    }

    /**
     * The getter is spelled getAdParams while the backing field is adPrams.
     */
    public String getAdParams() {
        return adPrams;
    }
}
