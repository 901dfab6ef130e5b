/*
 * Holds the process-wide session, account, server and role fields, which setters fill in as they
 * become known, and turns them into JSON for events. One lazily created instance is shared.
 * AnalyticsManager.trackEvent takes buildJson from it as the base of every event, so values set
 * later only affect events tracked afterwards.
 */
package com.tormerel.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonData implements DataPayload {
    public String sessionId;
    public String userId;
    public String account;
    public String channelUserId;
    public String phone;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;

    /**
     * Holder class, so the shared instance is created on first access without explicit locking.
     */
    public static class CommonDataHolder {
        public static CommonData instance = new CommonData();
    }

    public static CommonData getInstance() {
        return CommonDataHolder.instance;
    }

    /**
     * Narrower variant without sessionId, channelUserId and phone; eventTime is milliseconds since
     * the epoch, read at call time.
     */
    public JSONObject buildEventJson() {
        JSONObject jb = new JSONObject();
        try {
            jb.put("eventTime", System.currentTimeMillis());
            jb.put("userId",userId);
            jb.put("account",account);
            jb.put("serverId",serverId);
            jb.put("serverName",serverName);
            jb.put("roleId",roleId);
            jb.put("roleName",roleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jb;
    }
    @Override
    public JSONObject buildJson() {
        JSONObject jb = new JSONObject();
        try {
            jb.put("sessionId", sessionId);
            jb.put("eventTime", System.currentTimeMillis());
            jb.put("userId",userId);
            jb.put("account",account);
            jb.put("channelUserId",channelUserId);
            jb.put("phone",phone);
            jb.put("serverId",serverId);
            jb.put("serverName",serverName);
            jb.put("roleId",roleId);
            jb.put("roleName",roleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jb;
    }

    @Override
    public void parseJson(JSONObject json) {

    }

    @Override
    public String getDataType() {
        // Same type code "1" as BaseData.
        return "1";
    }

    @Override
    public String getShortName() {
        return "CommonData";
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
