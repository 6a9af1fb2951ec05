package com.miyu.game.lib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.miyu.game.LogUtil;
import com.miyu.game.lib.R;
import com.miyu.game.lib.callback.MiYuGameCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls to the game's own server: each one is a form-encoded POST to the base URL plus the call's
 * name, run off the main thread; the JSON reply reaches the caller on the main thread.
 */
public class Util {
	private static String serverUrl;
	private static Handler mainHandler;

	/** The reply text, or null when the request failed. */
	private interface Reply {
		void onReply(String text);
	}

	public static void init(Context context) {
		serverUrl = context.getApplicationContext().getString(R.string.miyu_server_url);
		mainHandler = new Handler(Looper.getMainLooper());
	}

	// 登陆校验：result为1时返回服务器的回复，否则失败
	public static void checkLogin(Context context, String mem_id, String token, String username, String ext,
			final MiYuGameCallback callback) {
		post("checkLogin", new Reply() {
			@Override
			public void onReply(String text) {
				try {
					if (text != null && new JSONObject(text).optInt("result") == 1) {
						callback.onMiYuGameSucess(text);
						return;
					}
				} catch (JSONException e) {
					LogUtil.showLog("checkLogin: " + e);
				}
				callback.onMiYuGameFailure();
			}
		}, "mem_id", mem_id, "token", token, "username", username, "ext", ext);
	}

	// 获取订单：服务器的回复原样返回，由调用方读取result和orderid
	public static void getPayInfo(Context context, String uid, String orderId_19, int amount, String productId,
			String productDesc, String productName, String yuanbao, String vip, int level, String partyName,
			String roleId, String roleName, String serverId, String serverName, String content, String balance,
			final MiYuGameCallback callback) {
		post("getPayInfo", new Reply() {
			@Override
			public void onReply(String text) {
				if (text != null) {
					callback.onMiYuGameSucess(text);
				} else {
					callback.onMiYuGameFailure();
				}
			}
		}, "uid", uid, "orderId_19", orderId_19, "amount", amount, "productId", productId, "productDesc",
				productDesc, "productName", productName, "yuanbao", yuanbao, "vip", vip, "level", level, "partyName",
				partyName, "roleId", roleId, "roleName", roleName, "serverId", serverId, "serverName", serverName,
				"content", content, "balance", balance);
	}

	// 角色数据上报，结果只记录日志
	public static void repUserInfo(Context context, String uid, String serviceid, String serviceName, String roleId,
			String roleName, String level, String partyName, String vip, String ext, long roleCTime,
			long rolechangeTime, int action) {
		post("repUserInfo", new Reply() {
			@Override
			public void onReply(String text) {
				LogUtil.showLog("repUserInfo: " + (text != null ? text : "failed"));
			}
		}, "uid", uid, "serviceid", serviceid, "serviceName", serviceName, "roleId", roleId, "roleName", roleName,
				"level", level, "partyName", partyName, "vip", vip, "ext", ext, "roleCTime", roleCTime,
				"rolechangeTime", rolechangeTime, "action", action);
	}

	/** Posts the name/value pairs in fields to serverUrl + method and hands the reply to the main thread. */
	private static void post(final String method, final Reply reply, final Object... fields) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String text = null;
				try {
					StringBuilder body = new StringBuilder();
					for (int i = 0; i < fields.length; i += 2) {
						body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
								.append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + method).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = connection.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						bytes.write(buffer, 0, n);
					}
					in.close();
					text = bytes.toString("UTF-8");
				} catch (IOException e) {
					LogUtil.showLog(method + " failed: " + e);
				}
				final String result = text;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						reply.onReply(result);
					}
				});
			}
		}).start();
	}
}
