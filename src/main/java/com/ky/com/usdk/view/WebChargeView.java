/*
 * Builds the pay screen's view from a layout and view ids found by name. Once init is called with
 * a URL, it loads that page into its WebView. The amount given to the constructor is kept until
 * init hands it to the page's script bridge.
 */
package com.ky.com.usdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.PayJSInterface;

/**
 * The pay page of WebChargeActivity: back and close controls over a web view whose page reports
 * through PayJSInterface. Clicks on the controls go to the listener set by setBackOnlist.
 */
public class WebChargeView extends BaseView {
	private double amount;
	private WebView webView;
	private View.OnClickListener backListener;

	public WebChargeView(Activity activity, double amount) {
		this.amount = amount;
		inflater = LayoutInflater.from(activity);
		content_view = inflater.inflate(MResource.getIdByName(activity, "layout", "charge_activity_web_koyou_yk"), null);
		webView = (WebView) content_view.findViewById(MResource.getIdByName(activity, "id", "wv_charge"));
		content_view.findViewById(MResource.getIdByName(activity, "id", "tv_back")).setOnClickListener(this);
		content_view.findViewById(MResource.getIdByName(activity, "id", "iv_close")).setOnClickListener(this);
	}

	public void setBackOnlist(View.OnClickListener listener) {
		backListener = listener;
	}

	@Override
	public View getContentView() {
		return content_view;
	}

	/**
	 * Both controls land here. The clicked view is passed on so the listener can tell back from
	 * close; with no listener set, a click does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (backListener != null) {
			backListener.onClick(v);
		}
	}

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	public void init(Activity activity, String url) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.addJavascriptInterface(new PayJSInterface(activity, amount), "nsdk");
		// A plain WebViewClient keeps link navigation inside this view instead of handing it to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
