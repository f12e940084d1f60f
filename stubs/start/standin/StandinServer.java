// Stand-in for the USDK server and the YT game platform server (https://pay.gamepay.example,
// https://api.platform.example, https://platform.example), which can't be had: one HTTPS server on
// 127.0.0.1:443 (stubs/hosts points the names here) that reads each request with the project's own
// codec (DataCodec) and answers by path. USDK paths answer {code:200,msg,data:<DataCodec-encoded JSON>},
// YT paths {code:1,msg,data}; a gzipped request gets its answer encoded and gzipped. It keeps players,
// accounts and orders in memory. The switches sit in system properties, so tests in any Robolectric
// sandbox reach the one server of the JVM.
package standin;

import com.game.sdk.floatwindow.FloatUrls;
import com.game.sdk.util.DataCodec;
import com.ky.com.usdk.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class StandinServer implements HttpHandler {
	private static final String ANSWER = "standin.answer";
	private static final List<String> USDK_PATHS = Arrays.asList(Constant.URL_INSTALL, Constant.URL_INIT,
			Constant.URL_LOGIN, Constant.URL_LOGOUT, Constant.URL_PAY, "/pay/pay/checkorder",
			"/player/userrole/updateRoleInfo");

	private final Map<String, String> players = new HashMap<String, String>(); // channel uid -> player_id
	private final Map<String, String> sessions = new HashMap<String, String>(); // player_id/userid -> token
	private final Map<String, String> accounts = new HashMap<String, String>(); // username -> password
	private final Map<String, String> userIds = new HashMap<String, String>(); // username -> userid
	private final Map<String, String> orders = new HashMap<String, String>(); // order id -> player or user id
	private int lastId = 10000;

	/** Starts the server once per JVM; the keystore is the one the JVM trusts (made by the build). */
	public static void start() throws Exception {
		synchronized (System.getProperties()) {
			if (System.getProperty("standin.started") != null) {
				return;
			}
			char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
			KeyStore ks = KeyStore.getInstance("JKS");
			FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
			ks.load(in, pass);
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			// 127.0.0.1 by stubs/hosts; another hosts file may give another loopback address
			HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("pay.gamepay.example"), 443), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(ssl));
			server.createContext("/", new StandinServer());
			server.start();
			System.setProperty("standin.started", "true");
		}
	}

	/** Makes every request to path fail with the server's error code. */
	public static void fail(String path) {
		answer(path, USDK_PATHS.contains(path) ? "{\"code\":500,\"msg\":\"服务器繁忙\"}" : "{\"code\":0,\"msg\":\"服务器繁忙\"}");
	}

	/** Answers every request to path with this JSON (a USDK "data" object gets encoded as usual), or this text. */
	public static void answer(String path, String json) {
		System.setProperty(ANSWER + path, json);
	}

	/** "web" makes USDK pay orders go to the web pay page; anything else keeps the channel's billing. */
	public static void payBy(String type) {
		System.setProperty("standin.pay", type);
	}

	/** Drops the switches that fail() and answer() set, and the pay route. */
	public static void reset() {
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith(ANSWER)) {
				System.clearProperty(key);
			}
		}
		System.clearProperty("standin.pay");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		boolean zipped = body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b;
		String text = zipped ? DataCodec.gunzipStream(new ByteArrayInputStream(body)) : new String(body, "UTF-8");
		if (text.startsWith(DataCodec.startMarker) && text.endsWith(DataCodec.endMarker)) {
			text = DataCodec.decodeString(text);
		}
		boolean usdk = USDK_PATHS.contains(path);
		String forced = System.getProperty(ANSWER + path);
		String reply;
		try {
			JSONObject req = parse(text);
			JSONObject answer = forced != null ? new JSONObject(forced) : usdk ? usdk(path, req) : yt(path, req);
			if (answer == null) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			if (usdk && !(answer.opt("data") instanceof String) && answer.opt("data") != JSONObject.NULL) { // USDK clients decode data on every 200
				JSONObject data = answer.optJSONObject("data");
				answer.put("data", DataCodec.encodeString((data == null ? new JSONObject() : data).toString()));
			}
			reply = answer.toString();
		} catch (JSONException e) { // a forced answer that is not JSON goes as it is
			reply = forced != null ? forced : "{\"code\":400,\"msg\":\"" + e.getMessage().replace('"', '\'') + "\"}";
		}
		if (System.getProperty("standin.verbose") != null) {
			System.out.println("[server] " + path + " " + text + "\n[server]   -> " + reply);
		}
		byte[] out = zipped ? DataCodec.compress(DataCodec.encodeString(reply).getBytes("UTF-8")) : reply.getBytes("UTF-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** A request body is JSON text or a form string. */
	private static JSONObject parse(String text) throws JSONException, IOException {
		if (text.trim().startsWith("{")) {
			return new JSONObject(text);
		}
		JSONObject form = new JSONObject();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static JSONObject reply(int code, String msg, JSONObject data) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg).putOpt("data", data);
	}

	private boolean signedIn(String id, String token) {
		return id != null && token != null && token.equals(sessions.get(id));
	}

	private String newToken(String id) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(id, token);
		return token;
	}

	private JSONObject usdk(String path, JSONObject req) throws JSONException {
		if (path.equals(Constant.URL_INSTALL)) {
			return reply(200, "激活成功", null);
		} else if (path.equals(Constant.URL_INIT)) {
			return reply(200, "初始化成功", null);
		} else if (path.equals(Constant.URL_LOGIN)) {
			JSONObject user = req.optJSONObject("user_info");
			String uid = user == null ? "" : user.optString("uid");
			if (uid.isEmpty() || user.optString("token").isEmpty()) {
				return reply(401, "渠道登录信息无效", null);
			}
			if (!players.containsKey(uid)) {
				players.put(uid, String.valueOf(++lastId));
			}
			String playerId = players.get(uid);
			return reply(200, "登录成功", new JSONObject().put("player_id", playerId)
					.put("player_token", newToken(playerId)).put("agent", req.optString("agent")));
		}
		String playerId = req.optString("player_id", null);
		if (!signedIn(playerId, req.optString("player_token", null))) {
			return reply(401, "请先登录", null);
		}
		if (path.equals(Constant.URL_LOGOUT)) {
			sessions.remove(playerId);
			return reply(200, "注销成功", null);
		} else if (path.equals(Constant.URL_PAY)) {
			JSONObject pay = req.getJSONObject("pay");
			if (pay.optDouble("price", 0) <= 0) {
				return reply(400, "金额错误", null);
			}
			String orderId = "U" + (++lastId);
			orders.put(orderId, playerId);
			JSONObject data = new JSONObject().put("order_id", orderId).put("cp_order_id", pay.optString("cpOrderId"));
			if ("web".equals(System.getProperty("standin.pay"))) {
				data.put("type", "web").put("payurl", "https://pay.gamepay.example/pay/webpay/page?order_id=" + orderId);
			} else {
				data.put("type", "channel");
			}
			return reply(200, "下单成功", data);
		} else if (path.equals("/pay/pay/checkorder")) {
			if (!playerId.equals(orders.get(req.optString("order_id")))) {
				return reply(404, "订单不存在", null);
			}
			// The billing behind this server takes no money: an order is never paid.
			return reply(400, "订单未支付", null);
		}
		return reply(200, "角色已更新", null); // updateRoleInfo
	}

	private JSONObject account(String username) throws JSONException {
		String userId = userIds.get(username);
		return new JSONObject().put("userid", userId).put("username", username).put("user_token", newToken(userId));
	}

	private JSONObject register(String username, String password) throws JSONException {
		if (username.isEmpty() || password.isEmpty()) {
			return reply(0, "用户名和密码不能为空", null);
		}
		if (accounts.containsKey(username)) {
			return reply(0, "用户名已存在", null);
		}
		accounts.put(username, password);
		userIds.put(username, String.valueOf(++lastId));
		return reply(1, "注册成功", account(username).put("password", password));
	}

	private JSONObject yt(String path, JSONObject req) throws JSONException {
		String username = req.optString("username");
		String userId = req.optString("userid", null);
		boolean signedIn = signedIn(userId, req.optString("user_token", null));
		if (path.equals("/api/register/reg")) {
			return register(username, req.optString("password"));
		} else if (path.equals("/api/register/reg_one")) {
			return register("yt" + (lastId + 1), String.valueOf(100000 + new java.util.Random().nextInt(900000)));
		} else if (path.equals("/api/user/login")) {
			if (!accounts.containsKey(username) || !accounts.get(username).equals(req.optString("password"))) {
				return reply(0, "用户名或密码错误", null);
			}
			return reply(1, "登录成功", account(username));
		} else if (path.equals("/sdk/registerMobile.php") || path.equals("/sdk/loginMobile.php")) {
			if (!"1".equals(req.optString("issend"))) {
				return reply(1, "验证码已发送", null);
			} else if (req.optString("sendcode").isEmpty()) {
				return reply(0, "请输入验证码", null);
			} else if (path.equals("/sdk/registerMobile.php")) {
				return register(username, req.optString("password"));
			}
			return accounts.containsKey(username) ? reply(1, "登录成功", account(username)) : reply(0, "手机号未注册", null);
		} else if (path.equals("/api/role/role_post")) {
			return userIds.containsValue(userId) ? reply(1, "提交成功", null) : reply(0, "用户不存在", null);
		} else if (path.equals("/float/forgetpwd")) {
			return reply(1, "成功", null);
		} else if (path.equals("/api/float/user_center") || path.equals("/api/float/security")) {
			if (!signedIn) {
				return reply(0, "请先登录", null);
			}
			return path.endsWith("security") ? reply(1, "成功", null) : reply(1, "成功", new JSONObject().put("float_url", FloatUrls.USER_URL)
					.put("gift_url", FloatUrls.GIFT_URL).put("help_url", FloatUrls.HELP_URL));
		} else if (path.equals("/pay/webpay/index")) {
			if (!signedIn) {
				return reply(0, "请先登录", null);
			} else if (req.optDouble("amount", 0) <= 0) {
				return reply(0, "金额错误", null);
			}
			String orderId = "Y" + (++lastId);
			orders.put(orderId, userId);
			return reply(1, "下单成功", new JSONObject().put("order_id", orderId).put("amount", req.optString("amount"))
					.put("pay_url", "https://pay.gamepay.example/pay/webpay/page?order_id=" + orderId));
		} else if (path.equals("/sdk/queryOrder.php")) {
			String orderId = req.optString("orderid");
			if (!orders.containsKey(orderId)) {
				return reply(0, "订单不存在", null);
			}
			// This billing takes no money: every order stays unpaid (status 1).
			return reply(1, "查询成功", new JSONObject().put("a",
					new JSONObject().put("orderid", orderId).put("status", "1").toString()));
		}
		return null;
	}
}
