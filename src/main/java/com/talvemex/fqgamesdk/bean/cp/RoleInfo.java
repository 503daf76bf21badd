/*
 * Mutable holder for a reported role: uid, game server id, level and name. Each has a plain getter
 * and setter, and each starts as null until it is set.
 */
package com.talvemex.fqgamesdk.bean.cp;

/**
 * 游戏上报的角色信息
 */
public class RoleInfo {
    private String uid;
    private String gameServerId;
    /**
     * The level is a String, so nothing here checks that it is numeric or within a range.
     */
    private String roleLev;
    private String roleName;

    public String getUid() {
        return uid;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
