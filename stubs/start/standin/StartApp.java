// The start runner (not a test): stands in for the phone and for the game's web page. It starts the
// server stand-in, launches the app from its manifest under Robolectric (application and launcher
// activity), answers the permission request as the player would, then reads the page's calls from
// standard input, one a line: login, role <json>, pay <json>, logout, switch, exit, back, and while a
// pay page is open its script's paynotify <json> and closeweb. A page call that throws is printed, as
// the web view's bridge does, and the next line is read. It prints what the page and the player get:
// javascript: URLs loaded into the web view, page reloads, toasts, dialogs, activities started and
// finished, and the game's pay results. Run by stubs/start.sh through JUnitCore.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.ky.com.usdk.USDK;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.tool.PayJSInterface;
import com.ky.com.usdk.view.WebChargeActivity;
import com.zenralix.usdk.MainActivity;
import com.zenralix.usdk.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
	private final List<ActivityController<? extends Activity>> live = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Object> seen = new ArrayList<Object>();
	private Application app;
	private final Map<WebView, String> urls = new HashMap<WebView, String>();
	private int reloads;
	private int logs;

	@Test
	public void run() throws Exception {
		StandinServer.start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				System.out.println("[app] process ended");
			}
		});
		app = RuntimeEnvironment.getApplication();
		System.out.println("[app] application " + app.getClass().getName());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launch(launch);
		settle();
		final USDK.PayCallback game = UsdkManager.manager().getPayCallback();
		UsdkManager.manager().setPayCallback(new USDK.PayCallback() {
			@Override
			public void callback(boolean payFlag, String msg) {
				System.out.println("[game] pay result " + payFlag + " " + msg);
				game.callback(payFlag, msg);
			}
		});
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			System.out.println("> " + line);
			call(line);
			settle();
		}
		System.out.println("[app] end of input");
	}

	/** Makes one of the page's calls, as the page's JavaScript would. */
	private void call(String line) {
		String cmd = line.split(" ", 2)[0];
		String arg = line.length() > cmd.length() ? line.substring(cmd.length()).trim() : "";
		MainActivity main = null;
		for (ActivityController<? extends Activity> c : live) {
			if (c.get() instanceof MainActivity) {
				main = (MainActivity) c.get();
			}
		}
		if (main == null) {
			System.out.println("[app] the game is not running");
			return;
		}
		if (cmd.equals("switch")) {
			USDK.manager(null).switchAccount();
		} else if (cmd.equals("exit")) {
			main.exitGame();
		} else if (cmd.equals("back")) {
			Activity top = live.get(live.size() - 1).get();
			// The back key goes to the last launched live activity even while a dialog is showing;
			// on a device it reaches the focused window, so a shown dialog would get it first.
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else {
			try {
				// The interface methods run here on the runner's own thread, in step with the main
				// looper; a device's WebView calls them on a background thread of its own, so code
				// that depends on its thread may act differently there.
				pageCall(main, cmd, arg);
			} catch (RuntimeException e) {
				System.out.println("[page] Java exception was raised during method invocation: " + e);
			}
		}
	}

	/** A call from the game page's script, or from an open pay page's. */
	private void pageCall(MainActivity main, String cmd, String arg) {
		MainActivity.JSInterface page = (MainActivity.JSInterface) shadowOf(webView(main)).getJavascriptInterface("JSInterface");
		PayJSInterface payPage = null;
		for (ActivityController<? extends Activity> c : live) {
			if (c.get() instanceof WebChargeActivity) {
				WebView web = (WebView) c.get().findViewById(R.id.wv_charge);
				payPage = (PayJSInterface) shadowOf(web).getJavascriptInterface("nsdk");
			}
		}
		if (cmd.equals("login")) {
			page.login();
		} else if (cmd.equals("role")) {
			page.updateRoloInfo(arg);
		} else if (cmd.equals("pay")) {
			page.pay(arg);
		} else if (cmd.equals("logout")) {
			page.logout();
		} else if (payPage != null && cmd.equals("paynotify")) {
			payPage.payNotify(arg);
		} else if (payPage != null && cmd.equals("closeweb")) {
			payPage.closeWeb();
		} else {
			System.out.println("[app] unknown call; use login, role <json>, pay <json>, logout, switch, exit or back, "
					+ "and on a pay page paynotify <json> or closeweb");
		}
	}

	private static WebView webView(Activity main) {
		return (WebView) main.findViewById(R.id.webview);
	}

	private void launch(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("[app] activity started: " + cls.getName() + extras(intent));
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		live.add(c);
		ShadowActivity.PermissionsRequest ask = shadowOf(c.get()).getLastRequestedPermission();
		// Every requested permission is granted at once with no prompt; a device shows the system
		// dialog, and there the player may deny.
		if (ask != null) {
			System.out.println("[app] permission request " + String.join(", ", ask.requestedPermissions) + ": the player allows");
			shadowOf(app).grantPermissions(ask.requestedPermissions);
			int[] granted = new int[ask.requestedPermissions.length];
			Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
			c.get().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
		}
	}

	private static String extras(Intent intent) {
		if (intent.getExtras() == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String key : intent.getExtras().keySet()) {
			sb.append(sb.length() == 0 ? " {" : ", ").append(key).append('=').append(intent.getExtras().get(key));
		}
		return sb.append('}').toString();
	}

	/** Lets the app run (main looper, AsyncTasks, timers) until it is quiet, printing what shows. */
	private void settle() throws Exception {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long quiet = System.currentTimeMillis();
		long end = quiet + 30000;
		// The app runs only between input lines, until a second passes with nothing new or 30
		// seconds in all; later work waits for the next line, whereas a device keeps running it.
		while (System.currentTimeMillis() - quiet < 1000 && System.currentTimeMillis() < end) {
			main.idleFor(Duration.ofMillis(100));
			if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || report()) {
				quiet = System.currentTimeMillis();
			}
			Thread.sleep(20);
		}
	}

	/** Prints what is new; true when anything was. */
	private boolean report() throws Exception {
		boolean any = false;
		for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(live)) {
			Activity a = c.get();
			for (WebView web : webViews(a.getWindow().getDecorView(), new ArrayList<WebView>())) {
				String url = shadowOf(web).getLastLoadedUrl();
				if (url != null && !url.equals(urls.put(web, url))) {
					System.out.println("[page] " + a.getClass().getSimpleName() + " loaded " + url);
					any = true;
				}
				if (a instanceof MainActivity && shadowOf(web).getReloadInvocations() != reloads) {
					reloads = shadowOf(web).getReloadInvocations();
					System.out.println("[page] reloaded");
					any = true;
				}
			}
			if (a.isFinishing()) {
				System.out.println("[app] activity finished: " + a.getClass().getName());
				live.remove(c);
				c.pause().stop().destroy();
				any = true;
			}
		}
		List<ShadowLog.LogItem> sdkLog = ShadowLog.getLogsForTag("USDK");
		for (; logs < sdkLog.size(); logs++) {
			System.out.println("[log] " + sdkLog.get(logs).msg);
			any = true;
		}
		for (Toast t : shadowOf(app).getShownToasts()) {
			if (!seen.contains(t)) {
				seen.add(t);
				System.out.println("[toast] " + ReflectionHelpers.getField(Shadow.extract(t), "text"));
				any = true;
			}
		}
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (!seen.contains(d) && d.isShowing()) {
				seen.add(d);
				StringBuilder text = new StringBuilder();
				texts(d.getWindow().getDecorView(), text);
				System.out.println("[dialog] " + d.getClass().getSimpleName() + text);
				any = true;
			}
		}
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			// An intent with no component, such as an implicit view intent, is counted but not
			// opened; a device would resolve it to a matching app.
			if (next.getComponent() != null) {
				launch(next);
			}
			any = true;
		}
		return any;
	}

	private static List<WebView> webViews(View v, List<WebView> out) {
		if (v instanceof WebView) {
			out.add((WebView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				webViews(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	private static void texts(View v, StringBuilder out) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
			out.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
