/*
 * Shows the QuickSDK splash screen on a white background. When the splash ends, it looks up the
 * game's main activity class by name, starts it and finishes itself.
 */
package com.ky.usdk.agent.quick;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

//QuickSDK闪屏页，闪屏结束后跳转到游戏主界面
public class SplashActivity extends QuickSdkSplashActivity {

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		toGameActivity();

	}

	private void toGameActivity(){
		try {
			// The class is resolved at runtime; if it is missing, the exception is only printed
			// and the splash activity is not finished.
			Class<?> clazz = Class.forName("com.zenralix.usdk.MainActivity");
			Intent intent = new Intent(this, clazz);
			startActivity(intent);
			finish();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}
