/*
 * Hosts a game page in a WebView and connects it to the USDK object in both directions. onCreate
 * first registers the USDK callbacks and starts the SDK. It then sets up the WebView and posts the
 * page load and the JSInterface registration to the main thread. The page calls JSInterface
 * methods, and each posts its SDK call onto the main-looper handler. SDK callbacks push results
 * back to the page: login runs the page's _loginCheck, logout reloads the page, and exit ends the
 * process. Every lifecycle, key and result event is also forwarded to UsdkActivity.manager(this).
 */
package com.zenralix.usdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ky.com.usdk.USDK;
import com.ky.com.usdk.UsdkActivity;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    public boolean isInit = false;
    public boolean isLogin = true;
    RoleParams rp = new RoleParams();
    /**
     * Main-thread handler used by the JS bridge methods and the SDK callbacks. It is assigned only
     * after initSdk has registered those callbacks, so the callbacks rely on firing after onCreate
     * has passed that assignment.
     */
    Handler handler;
    private WebView webView;
    /**
     * Loaded once, from the runnable posted at the end of onCreate.
     */
    private static final String URL = "https://app.example/index.html?p=prod&e=10&td_channelid=USDK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 初始化SDK
        initSdk();
        // Runs after initSdk, so the SDK already has its callbacks when it receives onCreate.
        UsdkActivity.manager(this).onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        webView = (WebView) findViewById(R.id.webview);
        webView.requestFocus();
        WebSettings settings = webView.getSettings();//获取设置
        settings.setDefaultTextEncodingName("utf-8");//设置字符集
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        // The path is logged and passed to setAppCachePath.
        String cacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/gamecache";
        Log.d("GameActivity",cacheDirPath);
        settings.setAppCachePath(cacheDirPath);
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("MainActivity","=================shouldOverrideUrlLoading===========================");
                Uri uri = Uri.parse(url);
                // 如果url的协议 = js
                if ( uri.getScheme().equals("js")) {
                    // 如果 authority  = webview 即代表是需要截获的 js 调用
                    if (uri.getAuthority().equals("webview")) {
                        System.out.println("js调用了Android的方法");
                    }
                    return  true;
                }
                // Any other scheme falls through to the default WebViewClient behavior.
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("MainActivity","========================onPageStarted===========================");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                Log.e("MainActivity","===============================================================");
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Posting defers loading until onCreate has returned. The bridge object is exposed to page
        // scripts under the name JSInterface.
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(URL);
                webView.addJavascriptInterface(new JSInterface(),"JSInterface");
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        });

    }


    private void initSdk() {
        // The init callback is empty, so nothing in this class waits for the SDK to report that
        // initialization is done.
        USDK.manager(this).setInitCallback(new USDK.InitCallback() {
            @Override
            public void callback() {

            }
        });

        USDK.manager(this).setLoginCallback(new USDK.LoginCallback() {
            @Override
            public void callbck(MemInfo memInfo) {
                final String player_id = memInfo.getPlayer_id();
                String player_token = memInfo.getPlayer_token();
                String channel_id = memInfo.getChannel_id();
                String agent = memInfo.getAgent();
                // Adds a fixed game_id of "295" to the four MemInfo fields. If put throws, the
                // error is only printed and the partly filled object is still sent.
                final JSONObject object = new JSONObject();
                try {
                    object.put("player_id", player_id);
                    object.put("channel_id", channel_id);
                    object.put("player_token", player_token);
                    object.put("agent", agent);
                    object.put("game_id", "295");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The callback may arrive off the main thread, and WebView calls must run on the
                // UI thread, so the JavaScript call is posted.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String jsonStr = object.toString();
                        Log.e("MainActivity","jsonStr  ===========" + jsonStr);
                        // pass the JSON text as a properly escaped JS string literal
                        webView.loadUrl("javascript:_loginCheck(" + JSONObject.quote(jsonStr) + ")");
                    }
                });
            }
        });

        USDK.manager(this).setPayCallback(new USDK.PayCallback() {
            @Override
            public void callback(boolean payFlag, String msg) {
                // The toast shows only the boolean result, for example "支付结果:true".
                Toast.makeText(MainActivity.this, "支付结果:" + payFlag, Toast.LENGTH_SHORT).show();
            }
        });
        USDK.manager(this).setExitGameCallback(new USDK.ExitGameCallback() {
            @Override
            public void callback() {
                // Ends the whole process at once, so the remaining lifecycle callbacks such as
                // onDestroy are not delivered.
                System.exit(0);
            }
        });

        USDK.manager(this).setLogoutCallback(new USDK.LogoutCallback() {
            @Override
            public void callbck(MemInfo info) {
                // Reloads the current page so its state starts over after logout.
                webView.reload();

            }
        });

        USDK.manager(this).setSwitchAccountCallback(new USDK.SwitchAccountCallback() {
            @Override
            public void callback(MemInfo info) {
                // Switching account is handled as a logout. The page reload follows only if the
                // SDK then fires the logout callback.
                USDK.manager(MainActivity.this).logout();
            }
        });

        // 初始化方法
        USDK.manager(this).initSDK();
    }

    public void exitGame() {
        USDK.manager(this).exitGame();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UsdkActivity.manager(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        // From here on, most lifecycle methods notify the SDK before calling super.
        // onActivityResult and onRequestPermissionsResult call super first.
        UsdkActivity.manager(this).onStart();
        super.onStart();
    }

    @Override
    public void onPause() {
        UsdkActivity.manager(this).onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        UsdkActivity.manager(this).onResume();
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        UsdkActivity.manager(this).onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        UsdkActivity.manager(this).onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        UsdkActivity.manager(this).onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        UsdkActivity.manager(this).onRestart();
        super.onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UsdkActivity.manager(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        UsdkActivity.manager(this).onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the SDK reports the key as handled, returning true skips the Activity's default key
        // handling.
        if (UsdkActivity.manager(this).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so pressing Back never closes the activity by itself. What happens
        // is left to UsdkActivity.manager.
        UsdkActivity.manager(this).onBackPressed();
    }

    @Override
    public void finish() {
        // The SDK is told before the activity actually finishes.
        UsdkActivity.manager(this).finish();
        super.finish();
    }

    public class  JSInterface {

        @JavascriptInterface
        public void login() {
            Log.e("MainActivity","JavascriptInterface login");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    USDK.manager(null).login();
                }
            });
        }

        @JavascriptInterface
        public void  logout() {
            Log.e("MainActivity","===============================================================");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // If the SDK fires the logout callback afterwards, that callback reloads the
                    // page.
                    USDK.manager(MainActivity.this).logout();
                }
            });
        }

        @JavascriptInterface
        public void pay(String json) {
            Log.e("MainActivity","=============" + json);
            JSONObject object;
            try {
                object = new JSONObject(json);
                final PayParams payParams = new PayParams();
                String roleId =  object.getString("roleId");
                String roleName = object.getString("roleName");
                String serverId = object.getString("serverId");
                String serverName = object.getString("serverName");
                String vipLevel = object.getString("vipLevel");
                String productId  = object.getString("productId");
                String productName =  object.getString("productName");
                String productdesc =  object.getString("productdesc");
                // Android's getString coerces values, so price may be a JSON number or a string.
                // For example, "6.00" or 6 both become 6.0f.
                float  price = Float.valueOf(object.getString("price"));
                String cpOrderId = object.getString("cpOrderId");
                String extension = object.getString("extension");
                payParams.setRoleId(roleId);
                payParams.setRoleName(roleName);
                payParams.setServerId(serverId);
                payParams.setServerName(serverName);
                payParams.setVipLevel(vipLevel);
                payParams.setProductId(productId);
                payParams.setProductName(productName);
                payParams.setProductdesc(productdesc);
                payParams.setPrice(price);
                payParams.setCpOrderId(cpOrderId);
                payParams.setExtension(extension);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        USDK.manager(MainActivity.this).pay(payParams);

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void updateRoloInfo(String json) {
            Log.e("MainActivity", "updateRoloInfo  ===========" + json);
            JSONObject object;
            try {
                object = new JSONObject(json);
                // A new RoleParams is built on each call, so each upload carries only this call's
                // values. The field named rp is left unchanged.
                final RoleParams rp = new RoleParams();
                String actorid = object.getString("actorid");
                String name = object.getString("name");
                String serverId = object.getString("serverid");
                String serverName = object.getString("serverName");
                String level = object.getString("level");
                String gold = object.getString("gold");
                String vip = object.getString("vip");

                rp.setRoleid(actorid);
                rp.setRoleName(name);
                rp.setServerId(serverId);
                rp.setServerName(serverName);
                rp.setRoleLevel(level);
                rp.setRoleBalance(gold);
                rp.setRoleVip(vip);
                // The currency name is fixed for every upload, whatever the page sends.
                rp.setCurrencyName("金币");

                // dataType arrives as text and is parsed to an int. "2" stamps the creation time
                // and "3" stamps the level-up time, both with the current clock. Any other value
                // only sets dataType.
                final int dataType = Integer.valueOf(object.getString("dataType"));
                if (dataType == 2) {
                    rp.setRoleCreateTime(System.currentTimeMillis());
                } else if (dataType == 3) {
                    rp.setRoleLevelUpTime(System.currentTimeMillis());
                }
                rp.setDataType(dataType);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        USDK.manager(MainActivity.this).uploadRoleInfo(rp);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
