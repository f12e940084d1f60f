package com.ky.com.usdk.model;

/**
 * The game's ids from the manifest meta-data (INGCLE_APPID, INGCLE_CLIENTID, INGCLE_CLIENTKEY),
 * filled when the channel's init broadcast arrives.
 */
public class AppInfo {
    public static AppInfo appInfo;

    private int appId;
    private int clientId;
    private String clientKey;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }
}
