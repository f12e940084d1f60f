/*
 * Serves as a base for channel-specific hooks that mirror Activity callbacks. Instances are made
 * with new and never started by the system, so every lifecycle method here is an empty override
 * for subclasses to fill. manager swaps the default instance for the class named by activity_class
 * in the asset config, sets its agent name and stores the host activity as its context.
 */
package com.ky.com.usdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.SDKTools;

import java.util.Map;

public class UsdkActivity extends Activity{

    private Activity context;
    /**
     * The starting instance has agentName "base", which manager treats as meaning no subclass has
     * been loaded yet.
     */
    private static UsdkActivity activity = new UsdkActivity();

    protected String agentName() {
        return agentName;
    }

    private String agentName = "base";

    public void setContext(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }

    public static UsdkActivity manager(Activity context) {
        synchronized (UsdkActivity.class) {
            // While the name is still "base" the lookup runs again. A failed load leaves a fresh
            // base instance, so each later call retries.
            if (activity.agentName().equals("base")) {
                Map<String, String> properties = SDKTools.getAssetPropConfig(context, "usdk/UsdkConfig.properties");
                Map<String, String> agent_properties = SDKTools.getAssetPropConfig(context, "usdk/usdk_agent_config.properties");
                String activity_class = agent_properties.get("activity_class");
                try {
                    // Only the three listed reflection exceptions are caught; anything else thrown
                    // here reaches the caller.
                    Class<UsdkActivity> clazz = (Class<UsdkActivity>) Class.forName(activity_class);
                    activity = clazz.newInstance();
                    activity.agentName = properties.get("agent");
                    // Only a successfully loaded instance gets a context; the fallback base
                    // instance keeps a null context.
                    activity.setContext(context);
                    return activity;

                } catch (ClassNotFoundException e) {
                    Logger.msg(e.getLocalizedMessage(), 4);
                    activity=new UsdkActivity();
                } catch (IllegalAccessException e) {
                    Logger.msg(e.getLocalizedMessage(), 4);
                    activity=new UsdkActivity();
                } catch (InstantiationException e) {
                    Logger.msg(e.getLocalizedMessage(), 4);
                    activity=new UsdkActivity();
                }
            }
            return activity;
        }
    }

    /**
     * The lint warnings are suppressed because these overrides call no super method, which is
     * harmless since the object is never a live activity.
     */
    @SuppressLint("MissingSuperCall") public void onCreate(Bundle savedInstanceState) {
    }

    @SuppressLint("MissingSuperCall") public void onRestart() {
    }

    @SuppressLint("MissingSuperCall") public void onStart() {
    }

    @SuppressLint("MissingSuperCall") public void onResume() {
    }

    @SuppressLint("MissingSuperCall") public void onStop() {
    }

    @SuppressLint("MissingSuperCall") public void onPause() {
    }
    @SuppressLint("MissingSuperCall") public void onDestroy() {
    }

    /**
     * finish is overridden so that calling it on this object does nothing unless a subclass
     * decides otherwise.
     */
    public void finish() {
    }

    public void onBackPressed() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Returning false reports the key event as not handled, so the host can process it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
