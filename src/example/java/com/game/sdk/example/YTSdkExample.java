/*
 * Runs the YT SDK's account flow under Robolectric: start the SDK, register a fresh name, log in
 * with it, copy the login's session into the SDK's shared state, upload a role, then let the SDK
 * instance go. Each request gets its own Answer, whose await() blocks until that request's
 * callback lands, so the steps run strictly one after another. The flow goes past login only when
 * the login answer's code is 1.
 */
package com.game.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.api.AccountRequests;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.init.NetCallBack;
import com.game.sdk.util.AssetStreams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandinServer;

/**
 * The YT game SDK as a game uses it, against the platform server stand-in: start the SDK,
 * register, log in, hand the session in, upload a role; each answer is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class YTSdkExample {

	/** Waits (running the main looper) for the request's answer and prints it. */
	static class Answer implements NetCallBack {
		/**
		 * Label printed in front of the answer, naming the request and its account or role.
		 */
		private final String job;
		/**
		 * Null until either callback runs; await() stops polling as soon as it is set.
		 */
		private ResultCode result;
		/**
		 * True only when onInitSuccess was the callback; it picks the label await() prints.
		 */
		private boolean ok;

		Answer(String job) {
			this.job = job;
		}

		public void onInitSuccess(ResultCode result) {
			this.result = result;
			ok = true;
		}

		public void onInitFail(ResultCode result) {
			this.result = result;
		}

		/**
		 * Idles the main looper so callbacks posted there can run, for at most 1500 rounds of
		 * about 10 ms (roughly 15 s); with no answer by then it prints "no answer" and returns
		 * null.
		 */
		ResultCode await() throws InterruptedException {
			for (int i = 0; i < 1500 && result == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			System.out.println(job + (ok ? " -> onInitSuccess: " : " -> onInitFail: ")
					+ (result == null ? "no answer" : "code=" + result.code + " msg=" + result.msg + " data=" + result.data));
			return result;
		}
	}

	@Test
	public void run() throws Exception {
		StandinServer.start();
		Context context = RuntimeEnvironment.getApplication();

		// The first getInstance with a context fills YTAppService from manifest meta-data and the
		// device, which the requests below read.
		YTSDKManager.getInstance(context);
		System.out.println("start -> appId=" + YTAppService.appId + " clientId=" + YTAppService.clientId
				+ " agentGame=" + YTAppService.agentGame + " device=" + YTAppService.device.deviceinfo);

		// Milliseconds mod 1000000 keep at most six digits, e.g. 1700000234567 gives player234567,
		// so repeated runs seldom reuse a name.
		String name = "player" + System.currentTimeMillis() % 1000000;
		Answer register = new Answer("register " + name);
		AccountRequests.register(context, name, "secret1", register);
		register.await();

		Answer login = new Answer("loginWithPassword " + name);
		AccountRequests.loginWithPassword(name, "secret1", context, login);
		ResultCode answer = login.await();
		// Without a login whose code is 1 there is no session to hand in, so the role upload is
		// skipped.
		if (answer == null || answer.code != 1) {
			return;
		}

		// the session: only the game knows it after its login
		JSONObject session = new JSONObject(answer.data);
		// The login data's userid and user_token become the session; the same token also goes to
		// AssetStreams.sdkId.
		YTAppService.userInfo.userId = session.getString("userid");
		YTAppService.userInfo.userToken = session.getString("user_token");
		AssetStreams.sdkId = session.getString("user_token");
		System.out.println("session handed in -> userId=" + YTAppService.userInfo.userId);

		RoleInfo role = new RoleInfo();
		role.setServerId("1");
		role.setServerName("S1");
		role.setRoleId("7");
		role.setRoleName("Hero");
		role.setRoleLevel("5");
		role.setDataType(2);
		Answer upload = new Answer("uploadRoleInfo Hero");
		AccountRequests.uploadRoleInfo(role, upload);
		upload.await();

		// getInstance(null) only returns the existing instance and never builds one; recycle()
		// clears it, so a later getInstance(context) reads the manifest again.
		YTSDKManager.getInstance(null).recycle();
	}
}
