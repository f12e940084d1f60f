/*
 * Robolectric tests that build activities and views and check how several UI helpers behave, from
 * a stack of content views and a fragment pager to touch interception, a run-once delayed task, a
 * scroll runner and a pay activity's intent extras. Posted work only runs when a test idles the
 * main looper or steps the frames itself, so each test does that at the points where it expects
 * queued tasks to have run.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.game.sdk.pager.FragmentListAdapter;
import com.game.sdk.pay.BaseActivity;
import com.game.sdk.scroll.DelayedTask;
import com.game.sdk.scroll.ScrollHost;
import com.game.sdk.scroll.ScrollRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class UiPartsTest {

    /**
     * Runs the tasks queued on the main looper that are due now, so posted work such as fragment
     * transactions and view posts completes before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views are
     * attached before the test uses them.
     */
    private static <T extends Activity> T shown(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * The first child of the content frame is the view most recently passed to setContentView,
     * which is how the tests see what the activity shows.
     */
    private static View content(Activity a) {
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void viewStackPushesAndPopsViews() {
        ViewStackActivity a = shown(ViewStackActivity.class);
        View first = new View(a);
        View second = new View(a);
        a.pushView2Stack(first);
        a.pushView2Stack(second);
        // The last pushed view is shown, and the stack is not at its base while two views are on
        // it.
        assertSame(second, content(a));
        assertFalse(a.isTop());

        // Popping returns to the previous view; popping the last one finishes the activity instead
        // of leaving it empty.
        a.popViewFromStack();
        assertSame(first, content(a));
        assertTrue(a.isTop());
        a.popViewFromStack();
        assertTrue(a.isFinishing());
    }

    @Test
    public void adapterPagesItsFragmentsInTheViewPager() {
        FragmentActivity a = shown(FragmentActivity.class);
        CustomViewPager pager = new CustomViewPager(a);
        // A fragment pager needs the container to have an id, since added fragments are placed by
        // that id.
        pager.setId(7);
        a.setContentView(pager);
        List<Fragment> pages = Arrays.<Fragment>asList(new BaseFragment(), new BaseFragment(),
                new BaseFragment());
        pager.setAdapter(new FragmentListAdapter(a.getSupportFragmentManager(), pages));
        idle();
        // With the pager on page 0, its neighbour page 1 is added at once while page 2, two pages
        // away, is not.
        assertTrue(pages.get(1).isAdded());
        assertFalse(pages.get(2).isAdded());

        pager.setCurrentItem(2, false);
        idle();
        assertTrue(pages.get(2).isAdded());
        // After the jump to page 2, page 0 falls out of range and is detached rather than removed,
        // so its fragment stays with the manager.
        assertTrue(pages.get(0).isDetached());
    }

    private static boolean intercepts(float x, float y) {
        Activity a = shown(Activity.class);
        MyNoFocusListView list = new MyNoFocusListView(a);
        String[] items = new String[50];
        Arrays.fill(items, "item");
        list.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, items));
        a.setContentView(list);
        idle();
        // A down at (50,50) followed by a move 10 ms later; the test expects interception only
        // when the vertical distance beats the horizontal one.
        long t = SystemClock.uptimeMillis();
        list.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        return list.onInterceptTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
    }

    @Test
    public void listInterceptsOnlyMostlyVerticalScrolls() {
        // (52,5) moves 2 px across and 45 px up, so the list takes it; (5,70) moves 45 px across
        // and 20 px down, so it does not.
        assertTrue(intercepts(52, 5));
        assertFalse(intercepts(5, 70));
    }

    @Test
    public void delayedTaskRunsOnceWhilePendingAndCanBeCancelled() {
        Activity a = shown(Activity.class);
        View view = new View(a);
        a.setContentView(view);
        final int[] runs = {0};
        DelayedTask task = new DelayedTask() {
            @Override
            public void execute() {
                runs[0]++;
            }
        };
        // The second post while the first is still queued is ignored, so one idle runs the task
        // once and clears the pending flag.
        task.post(view);
        task.post(view);
        assertTrue(task.isPending());
        idle();
        assertEquals(1, runs[0]);
        assertFalse(task.isPending());

        // Cancelling before the 100 ms delay ends removes the task; idling 200 ms passes the due
        // time and the count stays at 1.
        task.postDelayed(view, 100);
        task.cancel(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, runs[0]);
    }

    @Test
    public void scrollRunnerReportsOffsetsUntilFinished() {
        final List<Runnable> posted = new ArrayList<Runnable>();
        final StringBuilder log = new StringBuilder();
        // The fake host keeps posted frames in a list instead of a looper, so the test steps each
        // frame itself and records every scroll callback.
        ScrollRunner runner = new ScrollRunner(new ScrollHost() {
            public boolean post(Runnable runnable) {
                return posted.add(runnable);
            }

            public boolean removeCallbacks(Runnable action) {
                return posted.remove(action);
            }

            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            public void onScrolled(int lastX, int lastY, int scrollX, int scrollY) {
                log.append(lastX + "," + lastY + ">" + scrollX + "," + scrollY + " ");
            }

            public void onScrollFinished() {
                log.append("done");
            }
        });
        runner.scrollBy(100, 50);
        // Each round advances the clock 100 ms and runs the next posted frame; the loop ends once
        // the runner stops posting, after it reports the finish.
        while (!posted.isEmpty()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            posted.remove(0).run();
        }
        // Each callback carries the previous and the current offset, moving 40,20 then 80,40, and
        // the last frame lands exactly on the 100,50 target before done.
        assertEquals("0,0>40,20 40,20>80,40 80,40>100,50 done", log.toString());
        assertFalse(runner.isScrolling());
    }

    @Test
    public void payActivityReadsThePayExtras() {
        Intent intent = new Intent().putExtra("money", 6.5).putExtra("order_id", "o1")
                .putExtra("pay_token", "t1").putExtra("paytype", "wx").putExtra("voucher_code", "v1");
        // Only create() is run, so the test expects the extras to be copied into the fields
        // already during creation.
        BaseActivity a = Robolectric.buildActivity(BaseActivity.class, intent).create().get();
        assertEquals(6.5, a.money, 0);
        assertEquals("o1|t1|wx|v1", a.orderId + "|" + a.payToken + "|" + a.payType + "|" + a.voucherCode);
    }
}
