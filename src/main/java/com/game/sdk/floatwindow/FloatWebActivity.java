/*
 * Shows a web page with a title bar, back and close buttons and a progress bar. onCreate reads
 * firstUrl, title and params from the launching intent, enables JavaScript, and registers
 * FloatJSInterface as "nsdk" and AndroidJSInterfaceForWeb as "ttw_w". It clears stored cookies,
 * then sets a HUOSHUID cookie from AssetStreams.sdkId on the first address and again on each
 * intercepted request, page start and page finish. The forgot-password address is POSTed with
 * params as the body and any other is loaded with GET. The back button and back key walk the
 * WebView history before closing the activity.
 */
package com.game.sdk.floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.pay.AndroidJSInterfaceForWeb;
import com.game.sdk.util.AssetStreams;
import com.ky.com.usdk.net.NetworkImpl;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.MResource;

import java.io.UnsupportedEncodingException;

public class FloatWebActivity extends Activity implements View.OnClickListener {
    /**
     * Assigned in onCreate after the WebViewClient is installed but before the first load; the
     * client's callbacks call it, so no load may start before that assignment.
     */
    CookieManager cookieManager;
    private String firstUrl, title; //二级页面第一次请求的地址
    private ImageView backView, cancelView; //返回和关闭
    private TextView titleView; // 标题
    private WebView webView;
    private ProgressBar progressBar;
    private WebSettings webSettings;
    /**
     * Flips at every onPageFinished, so every other finished page triggers a reload: the first
     * finish reloads and sets false, the reload's finish skips and sets true, and the next
     * navigation reloads again.
     */
    private boolean needReload = true;
    private String cookie;//第一次请求需要带的cookie
    private String params;//用户中心的接口参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
        // 设置带进度条的标题
        this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(MResource.getIdByName(getApplication(), "layout", "sdk_float_web_yk"));
        Intent intent = getIntent();
        firstUrl = intent.getStringExtra("firstUrl");//网址
        title = intent.getStringExtra("title"); //title
        params = intent.getStringExtra("params");
        // Built before the sdkId check; with a null sdkId, string concatenation yields
        // HUOSHUID=null.
        cookie = "HUOSHUID=" + AssetStreams.sdkId;//cookie
        if (TextUtils.isEmpty(AssetStreams.sdkId)) {
            Toast.makeText(this, "还没有初始化sdk", Toast.LENGTH_SHORT).show();
            // finish() does not return from onCreate, so setup continues; with an empty sdkId the
            // check below also fails, showing a second toast and calling finish again.
            finish();
        }
        webView = (WebView) this
                .findViewById(MResource.getIdByName(getApplication(), "id", "wv_content"));
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        FloatJSInterface j = new FloatJSInterface(this);
        webView.addJavascriptInterface(j, "nsdk");
        backView = (ImageView) this.findViewById(MResource.getIdByName(getApplication(), "id", "iv_back"));
        cancelView = (ImageView) this.findViewById(MResource.getIdByName(getApplication(), "id", "iv_cancel"));
        titleView = (TextView) this.findViewById(MResource.getIdByName(getApplication(), "id", "tv_charge_title"));
        progressBar = (ProgressBar) this
                .findViewById(MResource.getIdByName(getApplication(), "id", "progressBar1"));

        titleView.setText(title);
        backView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // The literal strings "null" and "NULL" are treated like an empty id.
        if (!TextUtils.isEmpty(AssetStreams.sdkId) && !"null".equals(AssetStreams.sdkId) && !"NULL".equals(AssetStreams.sdkId)) {

            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setAppCacheEnabled(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");

            AndroidJSInterfaceForWeb i = new AndroidJSInterfaceForWeb();
            i.activity = this;
            webView.addJavascriptInterface(i, "ttw_w");

            // Cache mode is chosen once here from connectivity; back navigation later switches it
            // to cache-first.
            applyCacheMode(webView);

            webView.setWebViewClient(new WebViewClient() {
                // Both overloads put the cookie on each resource URL before the WebView fetches
                // it; the WebResourceRequest overload is the one newer API levels call.
                @Override
                public WebResourceResponse shouldInterceptRequest(
                        WebView webView, String url) {
                    cookieManager.setCookie(url, cookie);
                    return super.shouldInterceptRequest(webView, url);
                }

                @Override
                @SuppressLint("NewApi")
                public WebResourceResponse shouldInterceptRequest(
                        WebView webView, WebResourceRequest request) {
                    cookieManager.setCookie(request.getUrl().toString(), cookie);
                    return super.shouldInterceptRequest(webView, request);
                }

                @Override
                public void onPageFinished(WebView view, String url) {//页面刷新结束
                    cookieManager.setCookie(url, cookie);
                    Logger.msg(cookie);
                    if (needReload) {//需要reload
                        webView.reload();
                    }
                    needReload = !needReload;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    cookieManager.setCookie(url, cookie);
                    super.onPageStarted(view, url, favicon);
                }

            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    } else {
                        progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                        progressBar.setProgress(newProgress);//设置进度值
                    }
                }
            });

            CookieSyncManager.createInstance(this);
            cookieManager = CookieManager.getInstance();
            Logger.msg("cookieManager1:" + cookieManager.getCookie(firstUrl));
            cookieManager.setAcceptCookie(true);
            // Cookies from earlier sessions are dropped here, before the HUOSHUID cookie is set
            // for the first address.
            cookieManager.removeSessionCookie(); // 移除
            cookieManager.removeAllCookie(); // 移除
            // The forgot-password page is POSTed with params as the body; a launching intent
            // without a params extra makes getBytes throw NullPointerException. Its cookie comes
            // from onPageStarted and shouldInterceptRequest rather than a call before loading.
            if (FloatUrls.FORGET_PWD_URL.equals(firstUrl)) {
                try {
                    webView.postUrl(firstUrl, params.getBytes("UTF-8"));//call postUrl
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                cookieManager.setCookie(firstUrl, cookie);
                Logger.msg("cookieManager2:" + cookieManager.getCookie(firstUrl));
                webView.loadUrl(firstUrl);
                Logger.msg("cookieManager3:" + cookieManager.getCookie(firstUrl));
            }
        } else {
            Toast.makeText(this, "网络异常，请重新登录", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        // With history the button goes back and switches to cache-first, which stays in effect for
        // later loads since nothing in this class resets it; without history both title branches
        // finish. A missing title extra makes title.equals throw NullPointerException.
        if (v.getId() == backView.getId()) {
            if (!webView.canGoBack()) {
                if (title.equals("忘记密码")) {
                    finish();
                } else {
                    finish();
                }
            } else {
                webView.goBack();
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }
        if (v.getId() == cancelView.getId()) {
            if (title.equals("忘记密码")) {
                finish();
            } else {
                finish();
            }
        }
    }

    private void applyCacheMode(WebView webView) {
        // 联网加载最新页面模式
        if (NetworkImpl.isNetWorkConneted(webView.getContext())) {//检测网络，存在
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    /**
     * Back with history goes back on key up after switching to cache-first; a back press with no
     * history has already finished the activity in onKeyDown.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.getSettings().setCacheMode(
                    WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.goBack();// 返回前一个页面
            return true;
        }
        if (title.equals("忘记密码")) {
            return super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Only the first event of a held back key (repeat count 0) finishes, so holding the key does
     * not repeat the finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //后退键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !webView.canGoBack()) {
            finish();//退出activity
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
