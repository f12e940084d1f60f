// Stand-in for the pay service's com.csesteel.jishoubao.ZGBaseActivity (library not available):
// an Activity that its subclass builds in initActivity and that ZGActivityCollector holds.
package com.csesteel.jishoubao;

import android.app.Activity;
import android.os.Bundle;

public abstract class ZGBaseActivity extends Activity {

	private boolean initializing;

	protected abstract void initActivity(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initActivity calls super.onCreate, which comes back here while initializing
		if (initializing) {
			super.onCreate(savedInstanceState);
			return;
		}
		initializing = true;
		ZGActivityCollector.addActivity(this);
		initActivity(savedInstanceState);
		initializing = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZGActivityCollector.removeActivity(this);
	}
}
