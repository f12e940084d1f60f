/*
 * Connects the uSdk AgentAdapter callbacks to QuickSDK's User, Payment and Sdk singletons, and
 * each QuickSDK call casts the inherited context to an Activity, so that context has to be an
 * Activity. Init and account switching only send uSdk broadcasts, and login keeps a first-run flag
 * in SharedPreferences. uploadRoleInfo stores the role name, and pay later prefers it over the
 * name in the pay params, so reporting the role before paying changes what pay sends. pay keeps
 * the latest PayParams and order JSON in static fields and builds an OrderInfo whose goods name
 * and count depend on the price.
 */
package com.ky.usdk.agent.quick;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在继承AgentAdapter中，接入渠道与uSdk SDK的交接中所有监听或者
 * 交互事件。
 * 需要实现的方法参考AgentAdapter中定义
 */
public class QuickAgentAdapter extends AgentAdapter {

	/**
	 * 获取赋值支付信息.
	 */
	protected static PayParams payInfo;
	/**
	 * Static, so every instance shares it, and each pay call overwrites it with the latest order
	 * JSON.
	 */
	protected static JSONObject usdk_order;
	/**
	 * Stays null until uploadRoleInfo runs, and pay uses the pay params' role name while it is
	 * null.
	 */
	private String roleName;
	/**
	 * Replaced with a new OrderInfo on every pay call.
	 */
	private OrderInfo orderInfo;
	private int count = 0;

	/**
	 * 渠道的实例化代码在该方法中调用，以及与渠道初始化所需的操作也要放在这里。
	 * 初始化成功后必须调用{@link SendBroadcastTool#sendAgentInitSuccessBroadcast()}方法
	 * 广播。
	 */
	@Override
	public void initAgentSdk() {
		// Reports init success right away and makes no QuickSDK call here.
		SendBroadcastTool.sendAgentInitSuccessBroadcast();
	}

	/**
	 * 游戏启动后，渠道的初始化也进行完毕后，会调用该接口。由各游戏进
	 * 行渠道的登录操作。
	 */
	@Override
	public void loginAgentSdk() {
		// Reads the private "share" preferences file, where a missing key defaults to true, so the
		// first launch after install takes the first-run branch.
		SharedPreferences sp=context.getSharedPreferences("share",Context.MODE_PRIVATE);
		boolean isFirstRun=sp.getBoolean("isFirstRun", true);
		Editor e=sp.edit();
		if(isFirstRun){
			// 首次运行时先补发初始化成功广播再登录
			System.out.println("App第一次运行");
			e.putBoolean("isFirstRun", false);
			// commit writes synchronously, so any later login in the same process already reads
			// false.
			e.commit();
			// On first run the init-success broadcast is sent a second time before the QuickSDK
			// login.
			SendBroadcastTool.sendAgentInitSuccessBroadcast();
			User.getInstance().login((Activity)context);
		}else{
			User.getInstance().login((Activity)context);;
		}
	}

	/**
	 * 显示浮标，请在渠道初始化完毕后调用
	 */
	@Override
	public void showFloatView() {
	}


	/**
	 * 隐藏浮标
	 */
	@Override
	public void hideFloatView() {
	}

	/**
	 * 切换账号，通知SDK
	 */
	@Override
	public void switchAccount() {
		// Makes no QuickSDK call and only notifies uSdk through a broadcast.
		SendBroadcastTool.sendAccountFromSdkBroadcast();

	}

	/**
	 * 通知执行渠道退出接口
	 */
	@Override
	public void exitGame() {
		//quicksdk退出接口
		if(QuickSDK.getInstance().isShowExitDialog()){
			// When QuickSDK shows its own exit dialog, the exit is handed to it; otherwise the
			// exit broadcast lets the game handle the exit itself.
			Sdk.getInstance().exit((Activity)context);
		}else{
			SendBroadcastTool.sendExitGamekBroadcast();
		}
	}

	@Override
	public void uploadRoleInfo(RoleParams rp) {
		//quicksdk角色设置接口
		System.out.println("roleTime:"+rp.getRoleCreateTime()+"");
		GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setServerID(rp.getServerId());
		roleInfo.setServerName(rp.getServerName());
		// Kept so that a later pay call sends the same role name that was reported here.
		roleName=rp.getRoleName();
		roleInfo.setGameRoleName(rp.getRoleName());
		roleInfo.setGameRoleID(rp.getRoleid());
		roleInfo.setGameBalance(rp.getRoleBalance());
		roleInfo.setVipLevel(rp.getRoleVip());
		roleInfo.setGameUserLevel(rp.getRoleLevel());
		roleInfo.setPartyName(rp.getPartyName());
		// Concatenating with "" turns the create time into the String the setter takes.
		roleInfo.setRoleCreateTime(rp.getRoleCreateTime()+"");

		// The level must parse as an int, because a non-numeric level throws
		// NumberFormatException. Levels 0 and 1 are reported as role creation (true) and every
		// other level as an upgrade (false).
		if(Integer.parseInt(rp.getRoleLevel())==0||Integer.parseInt(rp.getRoleLevel())==1){
			System.out.println("dev update type1："+"创建角色");
			User.getInstance().setGameRoleInfo((Activity)context, roleInfo,true);		//创建角色，true
		}else{
			System.out.println("dev update type2："+"升级角色");
			User.getInstance().setGameRoleInfo((Activity)context, roleInfo,false);		//升级角色，false
		}


	}

	/**
	 * 开始支付流程时，通知渠道进行支付。
	 *
	 * @param payParams
	 */
	@Override
	public void pay(PayParams payParams/*需要的支付信息*/, JSONObject usdk_orderInfo) {
		// Static fields keep only the most recent pay request, for every instance.
		payInfo=payParams;
		usdk_order=usdk_orderInfo;


		//quicksdk支付接口
		GameRoleInfo roleInfo = new GameRoleInfo();
		/**
		 * 以下数据，请按照实际的游戏数据输入
		 */
		roleInfo.setServerID(payParams.getServerId());
		roleInfo.setServerName(payParams.getServerName());
		roleInfo.setGameRoleName(roleName==null? payParams.getRoleName():roleName);
		roleInfo.setGameRoleID(payParams.getRoleId());
		// Level and party name come from UsdkManager's current role, not from the pay params.
		roleInfo.setGameUserLevel(UsdkManager.manager().role.getRoleLevel());
		roleInfo.setVipLevel(payParams.getVipLevel());
		// Balance is always sent as "0" for payments.
		roleInfo.setGameBalance("0");
		roleInfo.setPartyName(UsdkManager.manager().role.getPartyName());

		orderInfo = new OrderInfo();
		/**
		 * 以下数据，为订单的必传参数。
		 * 以下金额，单位为RMB。
		 */
		try {
			// If the order JSON has no "order_id", the stack trace is printed, the CP order id is
			// left unset and payment still goes ahead.
			orderInfo.setCpOrderID(usdk_orderInfo.getString("order_id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 按价格区分商品：98为终身卡，25为月卡，其余为金矿（数量为价格的100倍）
		if((int)payParams.getPrice()==98){
			orderInfo.setGoodsName("终身卡");
			orderInfo.setCount((int)payParams.getPrice());
		}else if((int)payParams.getPrice()==25){
			orderInfo.setGoodsName("月卡");
			orderInfo.setCount((int)payParams.getPrice());
		}else{
			orderInfo.setGoodsName("金矿");
			orderInfo.setCount((int)payParams.getPrice()*100);
		}
		// Amount is the truncated price, in RMB as stated above.
		orderInfo.setAmount((int)payParams.getPrice());
		orderInfo.setGoodsID(payParams.getProductId());
		orderInfo.setExtrasParams("透传参数");
		// Passes the order and the role built above to QuickSDK's payment screen on the current
		// activity.
		Payment.getInstance().pay((Activity)context, orderInfo,roleInfo);
		
	}

	/**
	 * 注销登录，调用渠道注销接口。
	 */
	@Override
	public void logout(){

		User.getInstance().logout((Activity)context);		//渠道调用注销接口

	}


}
