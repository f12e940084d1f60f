// Stand-in for the pay service's com.csesteel.jishoubao.ZGActivityCollector (library not
// available): holds the open ZGBaseActivity screens so that they can all be closed at once.
package com.csesteel.jishoubao;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ZGActivityCollector {

	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
