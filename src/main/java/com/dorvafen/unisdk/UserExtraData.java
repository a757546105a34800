/*
 * Holds role data that the game reports after login events, passed through UniUser to the channel
 * user plugin. Only the event type, the role id and the server id can be read back, and BLSGWXSDK
 * logs just those three.
 */
package com.dorvafen.unisdk;

/**
 * 游戏角色信息
 */
public class UserExtraData {

    /**
     * An event code whose values are set by the game and the channel.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * The role level is a string here, while PayParams uses an int for the same idea.
     */
    private String roleLevel;
    /**
     * The server id is an int here, while PayParams holds serverId as a string.
     */
    private int serverID;
    private String serverName;
    private String roleCreateTime;
    private String roleLevelUpTime;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(String roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }
}
