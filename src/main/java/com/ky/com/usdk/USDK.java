/*
 * Keeps one process-wide SDK object, built as the subclass UsdkManager, together with the game's
 * six callbacks. manager(activity) builds it on the first call and afterwards only swaps in a
 * non-null activity, so the game can refresh the current activity from each screen. Callbacks are
 * plain fields read back through their getters. Setting one replaces the earlier one, and an unset
 * callback stays null.
 */
package com.ky.com.usdk;

import android.app.Activity;

import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;

/**
 * The game's handle on the SDK. manager(activity) makes the one UsdkManager on first use and
 * later calls with an activity hand it the game's current activity; manager(null) returns it.
 */
public abstract class USDK {
    /**
     * Set at most once, under the class lock, and never cleared in this class.
     */
    private static USDK manager;

    private InitCallback initCallback;
    private LoginCallback loginCallback;
    private PayCallback payCallback;
    private ExitGameCallback exitGameCallback;
    private LogoutCallback logoutCallback;
    private SwitchAccountCallback switchAccountCallback;

    /**
     * Being synchronized means two first calls cannot build two managers; if the first call passes
     * null, the manager starts with a null activity until a later call supplies one.
     */
    public static synchronized USDK manager(Activity activity) {
        if (manager == null) {
            manager = new UsdkManager(activity);
        } else if (activity != null) {
            ((UsdkManager) manager).activity = activity;
        }
        return manager;
    }

    public interface InitCallback {
        void callback();
    }

    public interface LoginCallback {
        /**
         * Spelled callbck, as in LogoutCallback, so implementations must use that exact name.
         */
        void callbck(MemInfo memInfo);
    }

    public interface PayCallback {
        void callback(boolean payFlag, String msg);
    }

    public interface ExitGameCallback {
        void callback();
    }

    public interface LogoutCallback {
        void callbck(MemInfo memInfo);
    }

    public interface SwitchAccountCallback {
        void callback(MemInfo memInfo);
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public ExitGameCallback getExitGameCallback() {
        return exitGameCallback;
    }

    public void setExitGameCallback(ExitGameCallback exitGameCallback) {
        this.exitGameCallback = exitGameCallback;
    }

    public LogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    public void setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public SwitchAccountCallback getSwitchAccountCallback() {
        return switchAccountCallback;
    }

    public void setSwitchAccountCallback(SwitchAccountCallback switchAccountCallback) {
        this.switchAccountCallback = switchAccountCallback;
    }

    public abstract void initSDK();

    public abstract void login();

    public abstract void reLogin();

    public abstract void uploadRoleInfo(RoleParams roleInfo);

    public abstract void pay(PayParams orderInfo);

    public abstract void logout();

    public abstract void exitGame();

    public abstract void switchAccount();

    public abstract void showFloatView();

    public abstract void hideFloatView();
}
