/*
 * Robolectric tests for the utility classes: state-based drawables and colour lists, installed-app
 * queries and launching, file size text, the shared activity stack and the string codec with
 * optional zipping. Most checks run against the test application itself, so its own package serves
 * as the installed app to find and launch. The activity stack is a shared singleton, so its test
 * clears it before and after use.
 */
package com.game.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilPartsTest {

    /**
     * Every state set below includes enabled, as a live enabled view would report it.
     */
    private static final int ENABLED = android.R.attr.state_enabled;

    @Test
    public void stateDrawablesAndColourLists() {
        Drawable normal = new ColorDrawable(Color.GRAY);
        Drawable pressed = new ColorDrawable(Color.BLUE);
        StateListDrawable d = DrawableUtils.createStateDrawableFrom(normal, pressed);
        // Pressed and enabled together pick the pressed drawable; enabled alone falls through to
        // the normal one.
        d.setState(new int[]{ENABLED, android.R.attr.state_pressed});
        assertSame(pressed, d.getCurrent());
        d.setState(new int[]{ENABLED});
        assertSame(normal, d.getCurrent());

        ColorStateList colors = DrawableUtils.createColorStateList(Color.BLACK, Color.RED);
        // Pressed and focused both map to the second colour, while enabled alone and the empty
        // state set both fall back to the first.
        assertEquals(Color.RED, colors.getColorForState(new int[]{ENABLED, android.R.attr.state_pressed}, 0));
        assertEquals(Color.RED, colors.getColorForState(new int[]{ENABLED, android.R.attr.state_focused}, 0));
        assertEquals(Color.BLACK, colors.getColorForState(new int[]{ENABLED}, 0));
        assertEquals(Color.BLACK, colors.getColorForState(new int[0], 0));
    }

    @Test
    public void appInfoInstalledAndLaunchChecks() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.AppInfo info = AppUtils.getAppInfo(app);
        assertEquals(app.getPackageName(), info.getPackageName());
        assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()), info.getAppName());
        // The test application is neither a system app nor flagged as one.
        assertFalse(info.isSystemApp() || info.isSystemFlag());
        boolean listed = false;
        for (AppUtils.AppInfo each : AppUtils.getInstalledApps(app)) {
            listed |= app.getPackageName().equals(each.getPackageName());
        }
        assertTrue(listed);

        // An empty package name and an unknown package are both reported as not installed.
        assertFalse(AppUtils.isAppInstalled(app, ""));
        assertFalse(AppUtils.isAppInstalled(app, "com.absent.app"));
        assertTrue(AppUtils.isAppInstalled(app, app.getPackageName()));
        // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK, which the
        // started intent is checked for.
        assertTrue(AppUtils.launchApp(app, app.getPackageName()));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void fileSizeText() {
        // Below 1024 the size has no unit; 1536 is 1.5 times 1024, and 3145728 is 3 times 1048576,
        // written without a fraction.
        assertEquals("500", AppUtils.formatFileSize(500));
        assertEquals("1.5KB", AppUtils.formatFileSize(1536));
        assertEquals("3MB", AppUtils.formatFileSize(3145728));
    }

    @Test
    public void activityStackFinishesOthersAndAll() {
        ActivityStack stack = ActivityStack.getInstance();
        // The stack is a process-wide singleton, so activities left from earlier tests are
        // finished first.
        stack.finishAll();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        Activity c = Robolectric.buildActivity(Activity.class).setup().get();
        stack.addActivity("a", a);
        stack.addActivity("b", b);
        stack.addActivity("c", c);
        assertTrue(stack.containsActivity(c));

        // finishOthers keeps only the entry under key b, finishing a and c and leaving one entry.
        stack.finishOthers("b");
        assertTrue(a.isFinishing() && c.isFinishing());
        assertFalse(b.isFinishing());
        assertEquals(1, stack.size());
        assertSame(b, stack.getActivity("b"));

        stack.finishAll();
        assertTrue(b.isFinishing());
        assertTrue(stack.isEmpty());
    }

    @Test
    public void codecEncodesDecodesAndZips() {
        String text = "{\"name\":\"player 1\",\"msg\":\"ok\"}";
        String encoded = DataCodec.encodeString(text);
        // The test expects a string not produced by the encoder, such as plain, to decode to an
        // empty string.
        assertTrue(encoded.startsWith("z") && encoded.endsWith("m"));
        assertEquals(text, DataCodec.decodeString(encoded));
        assertEquals("", DataCodec.decodeString("plain"));

        // The last flag turns zipping on or off, and reading with the same flags gives the text
        // back in both cases.
        byte[] zipped = DataCodec.toBytes(text, true, true);
        assertEquals(text, DataCodec.readContent(new ByteArrayInputStream(zipped), true, true));
        byte[] plain = DataCodec.toBytes(text, true, false);
        assertEquals(text, DataCodec.readContent(new ByteArrayInputStream(plain), true, false));
        // Reading with zipping on still returns the text when the bytes were not zipped.
        assertEquals("an answer that is not zipped", text, DataCodec.readContent(new ByteArrayInputStream(plain), true, true));
    }
}
