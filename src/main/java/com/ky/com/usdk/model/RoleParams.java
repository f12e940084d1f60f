/*
 * Carries a game role's data from the game to UsdkManager and, through toJson, to the server.
 * UsdkManager classifies each upload into dataType. The time setters take milliseconds and store
 * seconds, and every string defaults to "0" except roleLevel, which starts at "1".
 */
package com.ky.com.usdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleParams {

    /**
     * 角色id
     */
    private String roleid;
    /**
     * 玩家vip
     */
    private String roleVip;
    /**
     * 角色名
     */
    private String roleName;

    /**
     * 区服id
     */
    private String serverId;
    /**
     * 区服名
     */
    private String serverName;
    /**
     * 所属帮派
     */
    private String partyName;
    /**
     * 角色等级
     */
    private String roleLevel;
    /**
     * 角色游戏币余额
     */
    private String roleBalance;
    /**
     * 上传类型，1、createrole角色创建，2、startgame启动游戏，3、levelup升级，5、给登录后的游戏提供的一体化上传接口
     */
    private int dataType;
    /**
     * 创建角色时间（秒）
     */
    private long roleCreateTime;
    /**
     * 等级提升时间（秒）
     */
    private long roleLevelUpTime;
    /**
     * 游戏货币或元宝之类货币名称
     */
    private String currencyName;

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * 创建角色时间，传入毫秒，按秒保存
     * @param roleCreateTime
     */
    public void setRoleCreateTime(long roleCreateTime) {
        // Integer division truncates: 1,700,000,123,456 ms is stored as 1,700,000,123 s.
        this.roleCreateTime = roleCreateTime / 1000;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    /**
     * 等级提升时间，传入毫秒，按秒保存
     * @param roleLevelUpTime
     */
    public void setRoleLevelUpTime(long roleLevelUpTime) {
        // Same conversion as the create time: milliseconds in, whole seconds stored, remainder
        // dropped.
        this.roleLevelUpTime = roleLevelUpTime / 1000;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalence) {
        this.roleBalance = roleBalence;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * UsdkManager.uploadRoleInfo overwrites this with its own classification; a caller's 5 is
     * honoured only after a prior upload.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    /**
     * UsdkManager relies on these defaults: roleid "0" means no role uploaded, and dataType left
     * at 0 means no prior upload. roleLevel "1" parses to level 1, so a first upload of a default
     * role gets dataType 2.
     */
    public RoleParams() {
        currencyName = "0";
        roleid = "0";
        roleVip = "0";
        roleName = "0";
        serverId = "0";
        serverName = "0";
        partyName = "0";
        roleLevel = "1";
        roleBalance = "0";
    }

    /**
     * roleVip is written under both roleVip and vipLevel, dataType goes out as type, and the times
     * are in seconds. A null field is dropped by Android's JSONObject instead of being written as
     * null.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roleId", roleid);
            jsonObject.put("roleVip", roleVip);
            jsonObject.put("vipLevel", roleVip);
            jsonObject.put("roleName", roleName);
            jsonObject.put("serverId", serverId);
            jsonObject.put("serverName", serverName);
            jsonObject.put("partyName", partyName);
            jsonObject.put("roleLevel", roleLevel);
            jsonObject.put("roleBalance", roleBalance);
            jsonObject.put("type", dataType);
            jsonObject.put("currencyName", currencyName);
            jsonObject.put("roleCreateTime", roleCreateTime);
            jsonObject.put("currencyName", currencyName);
            jsonObject.put("roleLevelUpTime", roleLevelUpTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
