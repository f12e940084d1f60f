/*
 * Keeps one process-wide map from caller-chosen names to activities, reached through a lazily
 * created singleton whose getInstance is synchronized. Callers register activities with
 * addActivity and later remove and finish them one at a time, all but one, or all at once. Every
 * finishing path goes through finishActivity, which skips null and already-finishing activities.
 * isTopActivity does not use the map: it asks the system ActivityManager for the top activity of
 * the most recent task.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 用于管理Activity堆栈
 */
public class ActivityStack {

    private static ActivityStack instance;
    private HashMap<String, Activity> activities = null;

    private ActivityStack() {
        activities = new HashMap<String, Activity>();
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Returns the activity previously stored under the same name, or null; that replaced activity
     * is dropped from the map but not finished.
     */
    public Activity addActivity(String name, Activity a) {
        return activities.put(name, a);
    }

    public Activity getActivity(String name) {
        return activities.get(name);
    }

    public boolean isEmpty() {
        return activities.isEmpty();
    }

    public int size() {
        return activities.size();
    }

    public boolean hasActivity(String name) {
        return activities.containsKey(name);
    }

    /**
     * 判断是否包含
     *
     * @param a
     * @return
     */
    public boolean containsActivity(Activity a) {
        return activities.containsValue(a);
    }

    /**
     * 移除并结束所有Activity
     */
    public void finishAll() {
        // Each entry is finished while iterating, and the map is cleared only after the loop, so
        // the key set is not modified during iteration.
        for (String key : activities.keySet()) {
            finishActivity(activities.get(key));
        }
        activities.clear();
    }

    public void finishOthers(String name) {
        Set<String> set = activities.keySet();
        // If name is not registered, a is null and the map afterwards holds name mapped to null,
        // so hasActivity(name) still returns true.
        Activity a = activities.get(name);
        for (String key : set) {
            if (key.equals(name)) continue;
            finishActivity(activities.get(key));
        }
        activities.clear();
        activities.put(name, a);
    }

    public void removeActivity(String name) {
        // remove returns null for an unknown name, which finishActivity ignores, so removing an
        // unknown name does nothing.
        finishActivity(activities.remove(name));
    }

    /**
     * 判断context是否为当前栈顶的Activity
     */
    public boolean isTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Compares only class names: the top activity of the most recent task against the concrete
        // class of context, so a non-activity context such as the application returns false.
        List<ActivityManager.RunningTaskInfo> runTask = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo taskInfo = runTask.get(0);
        String name = taskInfo.topActivity.getClassName();

        String tname = context.getClass().getName();
        return name.equals(tname);
    }

    private final void finishActivity(Activity a) {
        if (a != null && !a.isFinishing()) {
            a.finish();
        }
    }
}
