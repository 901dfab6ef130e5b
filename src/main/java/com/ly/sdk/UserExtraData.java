/*
 * Plain holder the game passes to LYUserAdapter.submitExtraData; setDataType accepts any int
 * without checking it against the three constants.
 */
package com.ly.sdk;

/**
 * Role data the game submits: 1 select server, 2 create role, 3 enter game.
 */
public class UserExtraData {
    public static final int TYPE_SELECT_SERVER = 1;
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;

    private int dataType;
    /**
     * An unset id or name stays null; ChannelTest shows the channel treating null or empty as
     * missing and sending no notice.
     */
    private String roleID;
    private String roleName;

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

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
