/*
 * Holds the logged-in player's channel id, player id, agent and token, with the current member
 * kept in the static info field.
 */
package com.ky.com.usdk.model;

public class MemInfo {
    //**************************************************************//
    //********************账户登陆后的返回值***************************//
    //**************************************************************//

    /**
     * 渠道id
     */
    private String channel_id;

    /**
     * Shared login state. UsdkManager counts a null info, or a null player_id, as not logged in
     * for role upload and pay, while logout checks only whether info is null.
     */
    public static MemInfo info;
    /**
     * 通行证id：唯一标识玩家
     */
    private String player_id;
    /**
     * 接入平台id
     */
    private String agent;
    /**
     * 玩家token
     */
    private String player_token;

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public String getPlayer_token() {
        return player_token;
    }

    public void setPlayer_token(String player_token) {
        this.player_token = player_token;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }
}
