/*
 * Gives page scripts in FloatWebActivity, under the bridge name "nsdk", calls to open QQ links,
 * dial a number, copy text and switch account. The view and dial calls go through openActivity,
 * which starts an intent only when some app can handle it and then finishes the hosting activity,
 * so the web page closes once the other app opens.
 */
package com.game.sdk.floatwindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.game.sdk.YTSDKManager;
import com.game.sdk.util.SdkUtils;

public class FloatJSInterface {

    private Activity activity;

    public FloatJSInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void openQq(String webqq) {
        if (SdkUtils.canOpenQq(activity)) {
            openActivity(Intent.ACTION_VIEW, webqq);
        }
    }

    @JavascriptInterface
    public void joinQqgroup(String qqGroup) {
        if (SdkUtils.canOpenQq(activity)) {
            openActivity(Intent.ACTION_VIEW, qqGroup);
        }
    }

    @JavascriptInterface
    public void copyString(String str) {
        // The check is strictly greater than 11, so API 12 and up use the ClipData clipboard while
        // API 11 itself takes the text clipboard path.
        if (android.os.Build.VERSION.SDK_INT > 11) {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("simple text", str);
            clipboardManager.setPrimaryClip(clip);
            Toast.makeText(activity.getApplicationContext(), "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
        } else {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(str);
            Toast.makeText(activity.getApplicationContext(), "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
        }
    }

    @JavascriptInterface
    public void openPhone(String number) {
        openActivity(Intent.ACTION_DIAL, number);
    }

    /**
     * info is parsed as given, so the page must pass a full URI for the chosen action; when no app
     * matches the intent, nothing starts and the activity stays open.
     */
    private void openActivity(String action, String info) {

        Intent intent = new Intent(action, Uri.parse(info));
        if (SdkUtils.isIntentAvailable(activity, intent)) {
            activity.startActivity(intent);
            activity.finish();
        }
    }

    //切换账号
    @JavascriptInterface
    public void changeAccount() {
        if (YTSDKManager.getInstance(null) != null) {
            YTSDKManager.getInstance(null).recycle();
        }
        // The activity is finished before the switch callback runs; a null switchAccountCallback
        // would throw after the page has already closed.
        activity.finish();
        YTSDKManager.switchAccountCallback.callSwitch();
    }
}
