/*
 * Shows a draggable floating icon as a system overlay window, with a menu of page items and a
 * close item. One instance and the view, WindowManager, layout parameters and context it uses live
 * in static fields, so the static show, hide and destroy act on whatever getInstance last built.
 * Creation adds the view only when overlay permission is granted and otherwise may ask for it in a
 * dialog; show adds it later. Dragging moves the window with the finger, release snaps it to the
 * nearer side edge, and three seconds later a handler message swaps in a pull image.
 */
package com.game.sdk.floatwindow;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.util.Constants;
import com.game.sdk.util.SdkUtils;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.MResource;

@SuppressLint("ClickableViewAccessibility")
@SuppressWarnings("unused")
public class FloatWindow {

    protected static final String TAG = "FloatActivity";
    private static FloatWindow instance;
    /**
     * These statics are shared by every call; destroy nulls floatRoot and instance but leaves
     * windowManager, layoutParams and context until createFloatView or attachContext sets them
     * again.
     */
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;
    private static RelativeLayout floatRoot;
    /**
     * Read by the static canDrawOverlay and destroy, so attachContext must have run before either
     * is called.
     */
    private static Context context;
    private final int layoutVersion = 1;
    private LayoutInflater inflater;
    private Dialog dialog;
    /**
     * Icon-centred screen position at finger release; snapToEdge uses touchX to pick a side and
     * touchY as the new height.
     */
    private int touchX, touchY;
    private ImageView iconView;
    private LinearLayout itemLayout;
    private ImageView itemIcon;
    private LinearLayout userLayout;
    private LinearLayout giftLayout;
    private LinearLayout serverLayout;
    private LinearLayout bbsLayout;
    private LinearLayout closeLayout;
    private LinearLayout addGroupLayout;
    private LinearLayout gameWebLayout;
    private boolean autoHide = false;
    private boolean touchable = false;
    private int alignment = Gravity.NO_GRAVITY;
    boolean enabled = true;
    /**
     * Window position recorded at ACTION_DOWN and compared in the long-click listener.
     */
    private int downRawX;
    private int downRawY;
    /**
     * Side of the last snap; the delayed message picks the left or right pull image from it.
     */
    private boolean alignedLeft = true;

    /**
     * The context is used only when no instance exists; later calls return the current instance
     * and ignore the argument. After destroy, the next call builds a new instance and view.
     */
    public static synchronized FloatWindow getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindow(context);
        }
        if (floatRoot == null) {
        }
        return instance;
    }


    private FloatWindow(Context context) {
        attachContext(context);
    }

    /**
     * Although written through this, the assignment sets the static context shared by the static
     * methods.
     */
    protected void attachContext(Context context) {
        this.context = context;
        createFloatView();
    }


    @SuppressLint("InflateParams")
    private void createFloatView() {
        // Nothing is built when a view already exists or the close item has set floatWindowClosed;
        // then bindViews does not run and the view fields stay null.
        if (floatRoot == null && !YTAppService.floatWindowClosed) {
            layoutParams = new LayoutParams();
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            // TYPE_PHONE draws above other apps and needs overlay permission on API 23 and up;
            // FLAG_NOT_FOCUSABLE leaves key input to the window below.
            layoutParams.type = LayoutParams.TYPE_PHONE;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
            // With LEFT|TOP gravity, x and y are offsets from the top-left corner, so the icon
            // starts there.
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            LayoutInflater applicationInflater = LayoutInflater.from(context.getApplicationContext());
            inflater = (LayoutInflater) context.getApplicationContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            floatRoot = (RelativeLayout) applicationInflater.inflate(
                    MResource.getIdByName(context.getApplicationContext(), "layout", "sdk_float_layout_yk"),
                    null);
            // Without permission the view is inflated and bound but not added; show() adds it once
            // permission has been granted. The dialog is skipped when the user has already chosen
            // cancel in it.
            if (!canDrawOverlay()) {
                if (!com.game.sdk.prefs.OverlayPrefs.isOverlayRefused(context)) {
                    showPermissionDialog();
                }
            } else {
                windowManager.addView(floatRoot, layoutParams);
            }
            bindViews();
        }
    }

    private void bindViews() {
        iconView = (ImageView) floatRoot.findViewById(MResource.getIdByName(context, "id", "iv_float"));
        iconView.setImageResource(MResource.getIdByName(context, "drawable", "fload_" + Constants.CHANNEL));
        itemLayout = (LinearLayout) floatRoot.findViewById(MResource.getIdByName(context, "id", "item_lay"));
        itemIcon = (ImageView) floatRoot.findViewById(MResource.getIdByName(context, "id", "float_item_id"));
        userLayout = (LinearLayout) floatRoot.findViewById(MResource.getIdByName(context, "id",
                "float_item_user_lay"));
        giftLayout = (LinearLayout) floatRoot.findViewById(MResource.getIdByName(context, "id",
                "float_item_gift_lay"));
        serverLayout = (LinearLayout) floatRoot.findViewById(MResource.getIdByName(context, "id",
                "float_item_server_lay"));
        bbsLayout = (LinearLayout) floatRoot.findViewById(MResource.getIdByName(context, "id", "float_item_bbs_lay"));
        closeLayout = (LinearLayout) floatRoot.findViewById(MResource.getIdByName(context, "id",
                "float_item_close_lay"));
        addGroupLayout = (LinearLayout) floatRoot.findViewById(MResource.getIdByName(context, "id", "add_Group"));
        gameWebLayout = (LinearLayout) floatRoot.findViewById(MResource.getIdByName(context, "id", "game_web"));

        // Measuring with UNSPECIFIED gives the icon a measured size before layout, which the touch
        // handler uses to centre the window under the finger.
        floatRoot.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        itemLayout.setVisibility(View.GONE);
        iconView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                iconView.setImageResource(MResource.getIdByName(context, "drawable",
                        "floating_view_icon_normal_117" + Constants.CHANNEL));
                layoutParams.alpha = 10;
                // Trace: a finger at raw (500, 800) with a 100 by 100 icon gives x = 450 and y =
                // 800 - 50 - 25 = 725. The window is moved on every event, before the switch, so
                // it follows the finger.
                layoutParams.x = (int) event.getRawX() - iconView.getMeasuredWidth() / 2;
                layoutParams.y = (int) event.getRawY() - iconView.getMeasuredHeight() / 2 - 25;
                // Skipped without permission because the view was then never added to the window
                // manager.
                if (canDrawOverlay()) {
                    windowManager.updateViewLayout(floatRoot, layoutParams);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downRawX = layoutParams.x;
                        downRawY = layoutParams.y;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchX = (int) event.getRawX() - iconView.getMeasuredWidth() / 2;
                        touchY = (int) event.getRawY() - iconView.getMeasuredHeight() / 2 - 25;
                        itemLayout.setVisibility(View.GONE);
                        if (canDrawOverlay()) {
                            snapToEdge();
                        }
                        break;
                }
                // Returning false lets the click and long-click listeners still get the gesture.
                return false;
            }
        });
        iconView.setOnClickListener(clickListener);
        iconView.setOnLongClickListener(longClickListener);
        itemIcon.setOnClickListener(clickListener);

        giftLayout.setOnClickListener(clickListener);
        serverLayout.setOnClickListener(clickListener);
        bbsLayout.setOnClickListener(clickListener);
        userLayout.setOnClickListener(clickListener);
        closeLayout.setOnClickListener(clickListener);

    }

    // 松手后贴到屏幕左边或右边
    private void snapToEdge() {
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        layoutParams.x = 0;
        layoutParams.y = touchY;
        itemLayout.setVisibility(View.GONE);
        alignedLeft = true;
        // Trace: with width 1080, a touchX of 700 exceeds 540, so x = 1080 and the icon goes
        // right; a touchX of 300 keeps x = 0 on the left.
        if (touchX > w / 2) {
            layoutParams.x = w;
            alignedLeft = false;
        }
        windowManager.updateViewLayout(floatRoot, layoutParams);
        // Removing the pending message first restarts the three-second timer on each drag instead
        // of queuing several image changes.
        handler.removeMessages(1);
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, 3000);
    }


    /**
     * A Handler made without a Looper binds to the looper of the thread that builds this object,
     * so FloatWindow must be created on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (alignedLeft) {
                        iconView.setImageResource(MResource.getIdByName(context, "drawable", "sdk_pull_left_" + Constants.CHANNEL));
                    } else {
                        iconView.setImageResource(MResource.getIdByName(context, "drawable", "sdk_pull_right_" + Constants.CHANNEL));
                    }
                    itemLayout.setVisibility(View.GONE);
                    // destroy does not remove pending messages, so this check covers a message
                    // that arrives after the view is gone.
                    if (windowManager != null && floatRoot != null&&canDrawOverlay()) {
                        windowManager.updateViewLayout(floatRoot, layoutParams);
                    }
                }
                break;

            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (downRawX == layoutParams.x) {
                int downY = downRawY;
                int currentY = layoutParams.y;
            }
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onClick(View v) {
            // An icon tap restores the normal image right away, replacing the pull image set by
            // the delayed message.
            if (v.getId() == iconView.getId()) {
                // 尽快做地变成default style
                iconView.setImageResource(MResource.getIdByName(context, "drawable",
                        "floating_view_icon_normal_" + Constants.CHANNEL));
                itemLayout.setVisibility(View.GONE);
                return;
            }
            if (v.getId() == itemIcon.getId()) {
                itemLayout.setVisibility(View.GONE);
                return;
            }

            // Each page item needs its FloatConfig address; while that address is empty the tap is
            // logged and dropped. The request params are rebuilt on every tap.
            if (v.getId() == userLayout.getId()) {
                if (TextUtils.isEmpty(FloatConfig.userCenterUrl)) {
                    Logger.msg("FloatConfig.userCenterUrl为空");
                    return;
                } else {
                    SdkUtils.openFloatWeb(context, "用户中心", "", FloatUrls.USER_CENTER_URL, FloatConfig.userCenterUrl, FloatConfig.buildRequestParams());
                    return;
                }
            }
            if (v.getId() == giftLayout.getId()) {
                if (TextUtils.isEmpty(FloatConfig.giftUrl)) {
                    Logger.msg("FloatConfig.giftUrl为空");
                    return;
                } else {
                    SdkUtils.openFloatWeb(context, "礼包中心", "", FloatUrls.USER_CENTER_URL, FloatConfig.giftUrl, FloatConfig.buildRequestParams());
                    return;
                }
            }
            if (v.getId() == serverLayout.getId()) {
                if (TextUtils.isEmpty(FloatConfig.helpUrl)) {
                    Logger.msg("FloatConfig.helpUrl为空");
                    return;
                } else {
                    SdkUtils.openFloatWeb(context, "客服中心", "", FloatUrls.USER_CENTER_URL, FloatConfig.helpUrl, FloatConfig.buildRequestParams());
                    return;
                }
            }
            if (v.getId() == bbsLayout.getId()) {
                return;
            }

            // Setting floatWindowClosed before destroy makes later createFloatView calls,
            // including those from show(), build nothing until the flag is cleared.
            if (v.getId() == closeLayout.getId()) {
                Toast.makeText(context.getApplicationContext(), "重新登录可以重新打开", Toast.LENGTH_SHORT).show();
                YTAppService.floatWindowClosed = true;
                destroy();
                return;
            }

        }
    };


    /**
     * Removes the view from the window when permission is held and nulls floatRoot and instance,
     * so the next getInstance starts over. The catch covers a view that was never added, as when
     * permission arrived after creation and show() was not called.
     */
    public static void destroy() {
        if (floatRoot != null) {
            floatRoot.removeAllViews();
            if (windowManager != null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            if (canDrawOverlay()) {
                try {
                    windowManager.removeView(floatRoot);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            floatRoot = null;
        }
        instance = null;
    }

    /**
     * Does nothing before getInstance. When the instance exists but its view does not, it retries
     * createFloatView, which still builds nothing while floatWindowClosed is set.
     */
    public static void show() {
        if (instance != null) {
            if (floatRoot != null) {
                // Added now when the overlay permission came after the view was made.
                if (floatRoot.getParent() == null && canDrawOverlay()) {
                    windowManager.addView(floatRoot, layoutParams);
                }
                floatRoot.setVisibility(View.VISIBLE);
            } else {
                instance.createFloatView();
            }
        }

    }

    /**
     * The view stays attached; show() makes it visible again.
     */
    public static void hide() {
        if (floatRoot != null) {
            floatRoot.setVisibility(View.GONE);
        }
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public boolean isAutoHide() {
        return autoHide;
    }

    @TargetApi(23)
    private static boolean canDrawOverlay() {
        // Below API 23 overlay permission is granted with the manifest, so the method returns true
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    private void showPermissionDialog() {
        dialog = new Dialog(context, MResource.getIdByName(context, "style", "customDialog"));
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(
                MResource.getIdByName(context, "layout", "sdk_accredit_yk"), null);
        Button settingsButton = (Button) view.findViewById(MResource.getIdByName(context, "id", "btn_goin"));
        Button cancelButton = (Button) view.findViewById(MResource.getIdByName(context, "id", "btn_cancle"));
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that
                // is not an Activity, which the stored context may be.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the refusal so createFloatView stops showing this dialog.
                com.game.sdk.prefs.OverlayPrefs.setOverlayRefused(true, context);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public String identity(String n) {
        return n;
    }

}
