/*
 * Write-only copy of the RoleInfo fields (server id, level, name, uid) used for reporting a role.
 * Unlike RoleInfo it has only setters, so its values cannot be read back.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 角色信息上报请求体
 */
public class ReqSendServerBody {
    private String gameServerId;
    private String roleLev;
    private String roleName;
    private String uid;

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
