/*
 * Drives the pay flow from the page's pay call to the game's pay callback. ready() launches the
 * game, logs in, uploads role 7, then wraps the game's pay callback so each result is recorded in
 * results as "flag msg" before being passed on. Channel billing goes through the static
 * Payment.instance, whose default answer reports every order unpaid through onFailed. paidBilling
 * swaps in an instance that reports success, and the @After method restores the default.
 * StandinServer answers decide the pay, checkorder and webpay replies, and web pay runs through
 * WebChargeActivity and its "nsdk" PayJSInterface.
 */
package com.zenralix.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.game.sdk.domain.ResultCode;
import com.ky.com.usdk.Constant;
import com.ky.com.usdk.USDK;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.tool.PayJSInterface;
import com.ky.com.usdk.tool.PayUtil;
import com.ky.com.usdk.view.WebChargeActivity;
import com.quicksdk.Payment;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandinServer;

/** The app's pay jobs, from the page's pay call to the pay result. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
	/**
	 * roleId 7 matches the role that ready() uploads, so the order passes the role check that
	 * orderChecksInOrder exercises. The price "6" shows up as the double extra 6.0 in webPayPage.
	 */
	private static final String ORDER = "{\"roleId\":\"7\",\"roleName\":\"Ann\",\"serverId\":\"1\",\"serverName\":\"S1\","
			+ "\"vipLevel\":\"0\",\"productId\":\"p6\",\"productName\":\"Gold\",\"productdesc\":\"60 gold\",\"price\":\"6\","
			+ "\"cpOrderId\":\"cp1\",\"extension\":\"x\"}";
	/**
	 * JUnit makes a new test instance for each test method, so the list starts empty in every
	 * test.
	 */
	private final List<String> results = new ArrayList<String>();

	@After
	public void unpaidBilling() throws InterruptedException {
		GameHarness.drain();
		// Payment.instance is static, so a paid instance set by one test would otherwise carry
		// over into the following tests.
		ReflectionHelpers.setStaticField(Payment.class, "instance", new Payment());
	}

	/** Launched, logged in and role uploaded; pay results are recorded, then handed to the game's callback. */
	private GameHarness ready() throws Exception {
		GameHarness h = GameHarness.launch();
		h.page().login();
		h.settle();
		h.page().updateRoloInfo("{\"actorid\":\"7\",\"name\":\"Ann\",\"serverid\":\"1\",\"serverName\":\"S1\","
				+ "\"level\":\"5\",\"gold\":\"0\",\"vip\":\"0\",\"dataType\":\"3\"}");
		h.settle();
		// The game's callback is captured before it is replaced, so forwarding still runs the
		// game's own handling, such as the "支付结果" toast.
		final USDK.PayCallback game = UsdkManager.manager().getPayCallback();
		UsdkManager.manager().setPayCallback(new USDK.PayCallback() {
			@Override
			public void callback(boolean payFlag, String msg) {
				results.add(payFlag + " " + msg);
				game.callback(payFlag, msg);
			}
		});
		return h;
	}

	/** Billing that takes the money: set by this test alone. */
	private static void paidBilling() {
		ReflectionHelpers.setStaticField(Payment.class, "instance", new Payment() {
			@Override
			protected void answer(OrderInfo orderInfo, PayNotifier notifier) {
				// For order cp1 this reports sdk-cp1 as the channel order id. Payment.pay posts
				// the answer to the main looper, so it arrives during settle.
				notifier.onSuccess("sdk-" + orderInfo.getCpOrderID(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
			}
		});
	}

	/** The order check that passes: set by a test alone. */
	private static void verifiedOrders() {
		// Stays in force for the rest of the test. Its msg becomes the success message, as in
		// "true 验证成功".
		StandinServer.answer("/pay/pay/checkorder", "{\"code\":200,\"msg\":\"验证成功\"}");
	}

	@Test
	public void channelBillingAnswersUnpaid() throws Exception {
		GameHarness h = ready();
		h.page().pay(ORDER);
		h.settle();
		// With the default billing there is exactly one result, a failure.
		assertEquals(Arrays.asList("false 充值失败"), results);
		assertTrue(ShadowToast.showedToast("支付结果:false"));
	}

	@Test
	public void paidChannelOrderIsVerifiedAndRoleUploadedAgain() throws Exception {
		GameHarness h = ready();
		paidBilling();
		verifiedOrders();
		h.page().pay(ORDER);
		h.settle();
		assertEquals(Arrays.asList("true 验证成功"), results);
		assertTrue(ShadowToast.showedToast("支付结果:true"));
		// After a verified payment the role is uploaded again with dataType 5. That gives two
		// RoleUpdate answers with 200: one from ready() and one after the payment.
		assertEquals(5, UsdkManager.manager().role.getDataType());
		assertEquals(2, GameHarness.logged("jh RoleUpdate响应参数", "200"));
	}

	@Test
	public void serverRefusals() throws Exception {
		GameHarness h = ready();
		// Three refusals in a row: a failed request, a code-200 answer whose data has type
		// channel, and a code-200 answer with null data. Each gives one failure message.
		StandinServer.fail(Constant.URL_PAY);
		h.page().pay(ORDER);
		h.settle();
		StandinServer.answer(Constant.URL_PAY, "{\"code\":200,\"msg\":\"ok\",\"data\":{\"type\":\"channel\"}}");
		h.page().pay(ORDER);
		h.settle();
		StandinServer.answer(Constant.URL_PAY, "{\"code\":200,\"msg\":\"ok\",\"data\":null}");
		h.page().pay(ORDER);
		h.settle();
		assertEquals(Arrays.asList("false 【USDK】下单失败，服务器繁忙", "false 【USDK】下单失败，下单失败",
				"false 【USDK】下单失败，下单失败"), results);
	}

	@Test
	public void orderChecksInOrder() throws Exception {
		// Calls go to the manager directly and the results are checked without settle, so each of
		// these refusals reaches the callback inside the pay call itself.
		ready();
		UsdkManager m = UsdkManager.manager();
		RoleParams role = m.role;
		MemInfo player = MemInfo.info;
		m.role = new RoleParams();
		// Each call fixes one more thing so that the next check fails. The ten messages give the
		// check order: role uploaded, logged in, order present, role id equal to the uploaded 7,
		// role name, cp order id, price, product id, server id and server name.
		m.pay(new PayParams());
		// The stored role and player are put back before the next checks, so only one condition
		// fails at a time.
		m.role = role;
		MemInfo.info = null;
		m.pay(new PayParams());
		MemInfo.info = player;
		m.pay(null);
		PayParams o = new PayParams();
		o.setRoleId("8");
		m.pay(o);
		o.setRoleId("7");
		m.pay(o);
		o.setRoleName("Ann");
		m.pay(o);
		o.setCpOrderId("cp1");
		m.pay(o);
		o.setPrice(6);
		m.pay(o);
		o.setProductId("p6");
		m.pay(o);
		o.setServerId("1");
		m.pay(o);
		assertEquals(Arrays.asList("false 下单失败，请先进行角色上传！", "false 下单失败，请先进行登录！",
				"false 【USDK】下单失败，订单数据为空 ！！", "false 【USDK】下单失败，下单角色与上传角色信息不符 ！！",
				"false 【USDK】下单失败，角色名不能空 ！！", "false 【USDK】下单失败，订单号不能空 ！！",
				"false 【USDK】下单失败，商品金额不能为空 ！！", "false 【USDK】下单失败，商品ID不能为空 ！！",
				"false 【USDK】下单失败，区服ID不能为空 ！！", "false 【USDK】下单失败，区服名不能为空 ！！"), results);
	}

	/** The web pay page opened by the pay answer, as Android would start it. */
	private ActivityController<WebChargeActivity> webPayPage(GameHarness h) throws Exception {
		// The next pay answer selects web pay, so the pay call starts WebChargeActivity instead of
		// channel billing.
		StandinServer.payBy("web");
		h.page().pay(ORDER);
		h.settle();
		Intent started = shadowOf(h.main).getNextStartedActivity();
		assertEquals(WebChargeActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(6.0, started.getDoubleExtra("amount", 0), 0);
		// The activity is built from the same Intent that was started, as Android would do.
		ActivityController<WebChargeActivity> page = Robolectric.buildActivity(WebChargeActivity.class, started).setup();
		WebView web = (WebView) page.get().findViewById(R.id.wv_charge);
		assertEquals(started.getStringExtra("pay_url"), shadowOf(web).getLastLoadedUrl());
		// The page URL carries the order id from the same pay answer.
		assertTrue(started.getStringExtra("pay_url").contains(started.getStringExtra("order_id")));
		assertTrue(shadowOf(web).getJavascriptInterface("nsdk") instanceof PayJSInterface);
		return page;
	}

	@Test
	public void webPayPageReportsByStoredStatusWhenClosed() throws Exception {
		GameHarness h = ready();
		ActivityController<WebChargeActivity> page = webPayPage(h);
		// Closing with the close button and closing with back each finish the page and report one
		// failure when the page has reported no payment.
		page.get().findViewById(R.id.iv_close).performClick();
		assertTrue(page.get().isFinishing());
		h.settle();
		assertEquals(Arrays.asList("false 支付失败"), results);

		page = webPayPage(h);
		page.get().onBackPressed();
		assertTrue(page.get().isFinishing());
		h.settle();
		assertEquals(Arrays.asList("false 支付失败", "false 支付失败"), results);
	}

	/** The pay page's script reports; a paid report is verified by the server before the game hears of it. */
	private void pageReports(GameHarness h, String result) throws Exception {
		Activity page = webPayPage(h).get();
		WebView web = (WebView) page.findViewById(R.id.wv_charge);
		((PayJSInterface) shadowOf(web).getJavascriptInterface("nsdk")).payNotify(result);
		assertTrue(page.isFinishing());
		h.settle();
	}

	@Test
	public void webPayPageScript() throws Exception {
		GameHarness h = ready();
		// Status 1 gives a failure without any order check. Status 2 with the check not passing
		// gives "支付验单失败". Once verifiedOrders is set, status 2 succeeds with the check's message.
		pageReports(h, "{\"status\":1,\"real_amount\":6}");
		assertEquals(Arrays.asList("false 支付失败"), results);
		pageReports(h, "{\"status\":2,\"real_amount\":6}");
		assertEquals("false 支付验单失败", results.get(results.size() - 1));
		verifiedOrders();
		pageReports(h, "{\"status\":2,\"real_amount\":6}");
		assertEquals("true 验证成功", results.get(results.size() - 1));
	}

	@Test
	public void payUtilOrdersAndQueriesThroughTheirTasks() throws Exception {
		GameHarness h = ready();
		final List<ResultCode> answers = new ArrayList<ResultCode>();
		// Both paths add to the same list, so the order of entries shows the order of answers,
		// whichever path each took.
		NetCallBack callBack = new NetCallBack<ResultCode, ResultCode>() {
			@Override
			public void onSuccess(ResultCode data) {
				answers.add(data);
			}

			@Override
			public void onInitFail(ResultCode data) {
				answers.add(data);
			}
		};
		PayParams o = new PayParams();
		o.setRoleId("7");
		o.setPrice(6);
		o.setCpOrderId("cp1");
		PayUtil.pay(o, MemInfo.info.getPlayer_id(), MemInfo.info.getPlayer_token(), "", UsdkManager.manager().activity, callBack);
		h.settle();
		// A first answer with code 1 carries JSON data holding the order_id that the query below
		// uses.
		assertEquals(1, answers.get(0).code);
		assertFalse(answers.get(0).data.isEmpty());
		String orderId = new JSONObject(answers.get(0).data).getString("order_id");
		PayUtil.queryOrder(MemInfo.info.getPlayer_token(), orderId, UsdkManager.manager().activity, callBack);
		h.settle();
		// The answer's msg is used as the failure text, so a refused query shows the server's
		// reason.
		assertEquals(answers.get(1).msg, 1, answers.get(1).code);
		// When the webpay index path answers with HTML instead of JSON, the callback receives null
		// as the third entry.
		StandinServer.answer("/pay/webpay/index", "<html>502 Bad Gateway</html>");
		PayUtil.pay(o, MemInfo.info.getPlayer_id(), MemInfo.info.getPlayer_token(), "", UsdkManager.manager().activity, callBack);
		h.settle();
		assertEquals(3, answers.size());
		assertNull(answers.get(2));
	}
}
