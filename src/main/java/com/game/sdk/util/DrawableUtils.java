/*
 * Loads PNG and nine-patch images from the APK assets under image/ and combines them into
 * pressed/normal StateListDrawable selectors, and also builds a ColorStateList for text. All three
 * selector builders add states in one order: pressed-and-enabled, then enabled, then the empty
 * catch-all. A StateListDrawable picks the first state set the view's current state satisfies, so
 * a later, broader set would hide an earlier one. The asset loaders catch IOException and return
 * null when an asset can't be opened.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 与apk中所使用的Drawable相关的辅助工具
 */
@SuppressWarnings("deprecation")
public class DrawableUtils {
    /**
     * Private so the helpers are used only statically.
     */
    private DrawableUtils() {

    }

    /**
     * statePressed matches only when both enabled and pressed are set; stateEmpty matches every
     * state and so has to be added last as the fallback.
     */
    static int[] statePressed = new int[]{
            android.R.attr.state_enabled, android.R.attr.state_pressed};
    static int[] stateEnabled = new int[]{android.R.attr.state_enabled};
    static int[] stateEmpty = new int[]{};


    /**
     * 根据传入字符串数组中的图片名字的数组利用其中第一个图片作为正常的背景，第二个图片为按下时候的背景来创建出背景Drawable选择器
     *
     * @param names   字符串数组，像是：new String[]{"mFrozenIndex", "mThawIndex"}这样名字的数组
     * @param context 上下文
     * @return StateListDrawable 创建好的Drawable
     */
    public static StateListDrawable createStateDrawable(String[] names,
                                                        Context context) {
        StateListDrawable listDrawable = new StateListDrawable();
        // names needs at least two entries: {"btn", "btn_down"} loads image/btn.png as the normal
        // image and image/btn_down.png as the pressed image.
        Drawable normalStateDrawable = DrawableUtils.loadBitmapDrawable(
                names[0], context);
        Drawable pressedStateDrawable = DrawableUtils.loadBitmapDrawable(
                names[1], context);

        listDrawable.addState(DrawableUtils.statePressed, pressedStateDrawable);
        listDrawable.addState(DrawableUtils.stateEnabled, normalStateDrawable);
        listDrawable.addState(DrawableUtils.stateEmpty, normalStateDrawable);
        return listDrawable;
    }

    public static StateListDrawable createStateDrawableFrom(
            Drawable normalStateDrawable, Drawable pressedStateDrawable) {
        // Same state order as createStateDrawable, but with drawables the caller supplies.
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(DrawableUtils.statePressed, pressedStateDrawable);
        listDrawable.addState(DrawableUtils.stateEnabled, normalStateDrawable);
        listDrawable.addState(DrawableUtils.stateEmpty, normalStateDrawable);
        return listDrawable;
    }

    /**
     * 生成一个颜色选择器，按下或获得焦点时为hightColor，普通可用状态为defaultColor
     */
    public static ColorStateList createColorStateList(int defaultColor,
                                                      int hightColor) {
        // colors are index-aligned with states and the first matching set wins. Enabled and
        // pressed matches states[0] (highlight). Enabled and focused matches states[1]
        // (highlight). Enabled only matches states[2] (default). Disabled but focused matches
        // states[3] (highlight). Otherwise a focused window matches states[4] (highlight), and
        // anything left falls to the empty states[5] (default).
        int[] colors = new int[]{hightColor, hightColor, defaultColor,
                hightColor, hightColor, defaultColor};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled,
                android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    public static StateListDrawable createNinePatchStateDrawable(
            String[] names, Context context) {
        StateListDrawable listDrawable = new StateListDrawable();
        // Nine-patch names resolve to image/<name>.9.png; a name that fails to load gives a null
        // entry in the selector.
        NinePatchDrawable normalStateDrawable = loadNinePatchDrawable(names[0],
                context);
        NinePatchDrawable pressedStateDrawable = loadNinePatchDrawable(names[1],
                context);

        listDrawable.addState(DrawableUtils.statePressed, pressedStateDrawable);
        listDrawable.addState(DrawableUtils.stateEnabled, normalStateDrawable);
        listDrawable.addState(DrawableUtils.stateEmpty, normalStateDrawable);
        return listDrawable;
    }

    /**
     * 从Assets中加载位图的方法
     *
     * @param res
     * @param context
     * @return
     */
    public static Bitmap loadBitmap(String res, Context context) {
        Bitmap bitmap = null;
        try {
            // A name "bg" opens image/bg.png from assets; if the open throws, the trace is printed
            // and null is returned.
            String str = "image/" + res + ".png";
            InputStream is = context.getAssets().open(str);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 加载位图的方法
     *
     * @param res
     * @param context
     * @return
     */
    public static Drawable loadBitmapDrawable(String res, Context context) {
        Drawable drawable = null;
        Bitmap bitmap = null;
        try {
            // Uses the same asset path as loadBitmap and wraps the decoded bitmap with the
            // BitmapDrawable constructor that takes no Resources.
            String str = "image/" + res + ".png";
            InputStream is = context.getAssets().open(str);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            drawable = new BitmapDrawable(bitmap);
        } catch (IOException e) {
            // An IOException from close() can arrive after decoding succeeded, so a decoded bitmap
            // is recycled before null is returned.
            if (bitmap != null)
                bitmap.recycle();
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * 加载9path图像的方法
     *
     * @param res
     * @param context
     * @return
     */
    public static NinePatchDrawable loadNinePatchDrawable(String res,
                                                          Context context) {
        NinePatchDrawable ninePatchDrawable = null;
        try {
            String str = "image/" + res + ".9.png";
            InputStream is = context.getAssets().open(str);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            // The bitmap's nine-patch chunk is only used if isNinePatchChunk accepts it; otherwise
            // the method returns null. The padding Rect passed on is empty.
            byte[] chunk = bitmap.getNinePatchChunk();

            boolean result = NinePatch.isNinePatchChunk(chunk);
            if (result) {
                ninePatchDrawable = new NinePatchDrawable(
                        context.getResources(), bitmap, chunk, new Rect(), null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ninePatchDrawable;

    }

    // 始终返回null
    public static InputStream getStream(InputStream inputStream) {
        // The argument is never read or closed here, so the caller keeps ownership of it.
        return null;
    }
}
