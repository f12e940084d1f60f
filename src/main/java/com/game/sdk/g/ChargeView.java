/*
 * Builds the pay page from a layout and ids looked up by name through MResource. It later loads a
 * URL in the page's web view with JavaScript and DOM storage on. A PayJSInterface holding the
 * activity and amount is exposed to the page as "nsdk". One listener serves both the back text and
 * the close icon, so it must tell them apart by view id.
 */
package com.game.sdk.g;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.pay.PayJSInterface;
import com.ky.com.usdk.tool.MResource;

/**
 * The pay page of WebChargeActivity: a back and a close control over a web view whose page
 * reports through PayJSInterface.
 */
public class ChargeView {

	private Activity activity;
	/**
	 * Not read here except to pass to PayJSInterface when a page loads.
	 */
	private double amount;
	private View view;
	private WebView webView;

	public ChargeView(Activity activity, double amount) {
		this.activity = activity;
		this.amount = amount;
		// Inflated with no parent, so the caller places getView() itself.
		view = LayoutInflater.from(activity).inflate(
				MResource.getIdByName(activity, "layout", "charge_activity_web_koyou_yk"), null);
		webView = (WebView) view.findViewById(MResource.getIdByName(activity, "id", "wv_charge"));
	}

	public void setClickListener(View.OnClickListener listener) {
		view.findViewById(MResource.getIdByName(activity, "id", "tv_back")).setOnClickListener(listener);
		view.findViewById(MResource.getIdByName(activity, "id", "iv_close")).setOnClickListener(listener);
	}

	public View getView() {
		return view;
	}

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	public void loadUrl(Activity activity, String url) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.addJavascriptInterface(new PayJSInterface(activity, amount), "nsdk");
		// With a plain WebViewClient set, the web view loads followed links itself instead of
		// passing them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
