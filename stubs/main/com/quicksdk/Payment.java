// Stand-in for QuickSDK's Payment (QuickSDK channel SDK, not on Maven Central): channel billing. It takes no money,
// so every order is answered unpaid (PayNotifier.onFailed). Only a test may put in another answer.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

public class Payment {
	private static Payment instance = new Payment();

	public static Payment getInstance() {
		return instance;
	}

	public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
		QuickSDK.post(new Runnable() {
			@Override
			public void run() {
				if (QuickSDK.getInstance().payNotifier != null) {
					answer(orderInfo, QuickSDK.getInstance().payNotifier);
				}
			}
		});
	}

	protected void answer(OrderInfo orderInfo, PayNotifier notifier) {
		notifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "未支付");
	}
}
