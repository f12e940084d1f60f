/*
 * Shows a full-screen splash image that fades in over three seconds, then launches the game's main
 * activity named in the assets config and closes itself. If no splash drawable exists for the
 * current orientation, it goes straight to the game.
 */
package com.ky.com.usdk.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.ky.com.usdk.tool.SDKTools;
import com.ky.com.usdk.tool.Util;

public class YFJHSplashActivity extends Activity {
	Button btn_enter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The config map is a static field on Util, so it is loaded from assets only when nothing
		// has filled it yet.
		if (Util.channelConfigMap == null) {
			Util.channelConfigMap = SDKTools.getAssetPropConfig(this, "usdk/UsdkConfig.properties");
		}
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去除状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.CENTER_CROP);

		FrameLayout layout = new FrameLayout(this);
		layout.setBackgroundColor(Color.GRAY);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layout.addView(imageView, params);

		setContentView(layout);
		appendAnimation(imageView);
	}

	private void appendAnimation(ImageView imageview) {
		// Landscape is the default. getIdentifier returns 0 when a drawable is absent, and the
		// check below treats that as no splash.
		int mResId = getResources().getIdentifier("jh_sdk_splash_landscape", "drawable", this.getPackageName());

		Configuration cf = this.getResources().getConfiguration();
		int ori = cf.orientation;
		if (ori == Configuration.ORIENTATION_PORTRAIT) {
			mResId = getResources().getIdentifier("jh_sdk_splash_portrait", "drawable", this.getPackageName());
		}
		if (mResId == 0) {
			toGameActivity();
		} else {

			AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
			aa.setDuration(3000);
			aa.setRepeatCount(0);
			// With a repeat count of 0 the fade plays once, so the reverse mode never takes
			// effect.
			aa.setRepeatMode(Animation.REVERSE);

			imageview.setImageResource(mResId);
			imageview.setAnimation(aa);

			aa.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Navigation waits for the fade to end, so the splash stays up for the full
					// 3000 ms.
					toGameActivity();

				}
			});
		}
	}

	private void toGameActivity() {
		String mMainActivityName = Util.channelConfigMap.get("main_activity_yf");
		Class<?> mainActivityClass;
		try {
			mainActivityClass = Class.forName(mMainActivityName);

			Intent intent = new Intent(YFJHSplashActivity.this, mainActivityClass);
			YFJHSplashActivity.this.startActivity(intent);
			YFJHSplashActivity.this.finish();
		} catch (Exception e) {
			// If main_activity_yf is missing or names no loadable class, the error is only printed
			// and the splash stays open.
			e.printStackTrace();
		}
	}
}
