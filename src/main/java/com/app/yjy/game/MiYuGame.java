/*
 * Wraps a game SDK behind static calls: onCreate initializes it and stores the logout listener,
 * and login, payment and role-event calls then go through the shared sdkManager and the Util
 * helper. Login opens the SDK login screen, verifies the returned member id and token with
 * Util.checkLogin, and passes the outcome to the caller's MiYuGameCallback. Payment first asks
 * Util.getPayInfo for a server order and opens the SDK payment screen only when that reply has
 * result 1. Role events send a RoleInfo to the SDK, keep its creation and change times in ctime
 * and mtime for later payments, and report the raw fields through submitData. onCreate must run
 * before any call that uses sdkManager or logoutlistener, because both start out null.
 */
package com.app.yjy.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.app.miyu.game.LogUtil;
import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;
import com.miyu.game.lib.callback.MiYuGameCallback;
import com.miyu.game.lib.callback.MiYuGameExitCallback;
import com.miyu.game.lib.callback.MiYuGameLogoutListener;
import com.miyu.game.lib.util.SplashDialog;
import com.miyu.game.lib.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class MiYuGame {
	/**
	 * Action codes 1 through 5; the role-data methods below forward whatever action int they
	 * receive to Util.repUserInfo without checking it against these.
	 */
	public static final int SELECTSERVER = 1;
	public static final int CREATEROLE = 2;
	public static final int ENTERGAME = 3;
	public static final int LEVELCHANGE = 4;
	public static final int EXITGAME = 5;
	private static boolean isLogin = false;
	/**
	 * Epoch-second strings written by createRole, enterGame and levelChange and read by pay; pay
	 * sends "0" for both if none of those ran first.
	 */
	static String ctime = "0";
	static String mtime = "0";
	/**
	 * Set only in onCreate; every SDK call below dereferences it, so calling them before onCreate
	 * throws NullPointerException.
	 */
	static HuosdkManager sdkManager;
	/**
	 * Notified on both logout success and logout error from the SDK; it must be non-null by the
	 * time a logout event arrives.
	 */
	static MiYuGameLogoutListener logoutlistener;

	public static void init(Context context) {

	}

	// 初始化,该方法放在onCreate中实现,logoutlistener返回切换账号或者logout时的监听
	public static void onCreate(final Context context, MiYuGameLogoutListener logoutlistener) {
		// Util is initialized before the SDK so later Util.checkLogin, getPayInfo and repUserInfo
		// calls have their context.
		Util.init(context);
		MiYuGame.logoutlistener = logoutlistener;
		/* 初始化SDK */
		sdkManager = HuosdkManager.getInstance();
		// Both init outcomes are ignored, so a failed initialization is not reported to the
		// caller.
		sdkManager.initSdk(context, new OnInitSdkListener() {
			@Override
			public void initSuccess(String message, String errorCode) {

			}

			@Override
			public void initError(String message, String errorCode) {

			}
		});
	}

	// 显示启动界面，3秒后自动隐藏
	public static void splash(Context context, boolean landscape) {
		final SplashDialog dialog = new SplashDialog(context, landscape);
		dialog.show();
		// The wait runs on a new thread so the calling thread is not blocked for the three
		// seconds.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					// Skipped if the thread is interrupted during the sleep, in which case the
					// dialog stays open.
					dialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 登陆，返回登陆结果给callback
	public static void login(final Context context, final MiYuGameCallback callback) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread because the SDK login screen is shown from loginSdk; the
				// context must be an Activity or the cast above throws ClassCastException.
				loginSdk(context, callback);
			}
		});
	}

	// 切换账号
	public static void changeAccount(final Context context, final MiYuGameCallback callback) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Identical to login: a new SDK login is shown and its result goes to the same
				// kind of callback.
				loginSdk(context, callback);
			}
		});
	}

	/**
	 * Registers the logout and login listeners on each call, then opens the SDK login screen; the
	 * listeners must be in place before showLogin so its result reaches them.
	 */
	private static void loginSdk(final Context context, final MiYuGameCallback callback) {
		String userid = "";
		String token = "";
		System.out.println("userid = " + userid);
		System.out.println("token = " + token);
		sdkManager.addLogoutListener(new OnLogoutListener() {
			@Override
			public void logoutSuccess(int status, String message, String errorCode) {
				// A successful SDK logout is forwarded to the game's listener as a logout.
				logoutlistener.onLogoutSuccess();
			}

			@Override
			public void logoutError(int status, String message, String errorCode) {
				Log.e(message + "=====" + status,"=="+errorCode);
				// An SDK logout error is also reported to the game as a successful logout, after
				// logging its status and error code.
				logoutlistener.onLogoutSuccess();
			}
		});

		// 初始化登陆回调监听
		sdkManager.addLoginListener(new OnLoginListener() {
			@Override
			public void loginSuccess(LogincallBack baseResult) {
				// The SDK login alone is not final: the member id and user token are checked by
				// Util.checkLogin, and only its answer reaches the caller's callback.
				Util.checkLogin(context, baseResult.mem_id, baseResult.user_token, "", "", new MiYuGameCallback() {
					
					@Override
					public void onMiYuGameSucess(String msg) {
						Log.e("loginSdkSuccess",msg);
						callback.onMiYuGameSucess(msg);
					}
					
					@Override
					public void onMiYuGameFailure() {
						Log.e("loginSdkFail","fail");
						callback.onMiYuGameFailure();
					}
					
					@Override
					public void onMiYuGameCancel() {
						Log.e("loginSdkCancel","cancel");
						callback.onMiYuGameCancel();
					}
				});
				// Shown as soon as the check starts, without waiting for checkLogin to succeed.
				sdkManager.showFloatView();
			}

			@Override
			public void loginError(LoginErrorMsg errorMsg) {
				// An SDK-side login error is reported as failure; no cancel outcome comes from
				// this path.
				callback.onMiYuGameFailure();
			}
		});
		sdkManager.showLogin(true);
	}

	public static void onBackPressed(Context context) {

	}

	public static void onDestroy(Context context) {

	}

	public static void onStop(Context context) {

	}

	public static void onRestart(Context context) {

	}

	public static void onResume(Context context) {

	}

	public static void onNewIntent(Intent intent, Context context) {

	}

	public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

	}

	public static void onStart(Context context) {

	}

	public static void onPause(Context context) {

	}

	//退出游戏，弹出是否退出对话框，继续游戏直接关闭dialog，退出则退出游戏，
	public static void exitGame(Context context, final MiYuGameExitCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("你确定要离开吗？");
		// Confirm releases SDK resources with recycle before dismissing and notifying the game, so
		// the SDK must not be used after exitGame's callback.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				sdkManager.recycle();
				dialog.dismiss();
				callback.exitGame();
			}
		});
		// Cancel only closes the dialog; the callback is not called.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * 支付：先向服务器获取订单，成功后调起SDK支付，结果返回给callback
	 */
	public static void pay(Context context, String uid, String orderId_19, final int amount,
			final String productId, final String productDesc, final String productName, String yuanbao, String vip,
			final int level, String partyName, final String roleId, final String roleName, final String serverId,
			final String serverName, String content, String balance, String gameName, final MiYuGameCallback callback) {
		// Step one of two: Util.getPayInfo gets a server order, and the SDK payment screen opens
		// only from its success reply.
		Util.getPayInfo(context, uid, orderId_19, amount, productId, productDesc, productName, yuanbao, vip, level,
				partyName, roleId, roleName, serverId, serverName, content, balance, new MiYuGameCallback() {
					
					@Override
					public void onMiYuGameSucess(String msg) {
						try {
							JSONObject object = new JSONObject(msg);
							// optInt returns 0 when "result" is missing, which takes the failure
							// branch below.
							int result = object.optInt("result");
							if (1 == result) {
								object.optString("callback");
								// The server's order id becomes both the SDK order id and the ext
								// field, linking the SDK payment to the server order.
								String orderid = object.optString("orderid");
								RoleInfo roleinfo = new RoleInfo();
								// Role times come from the last role event, not from pay's
								// arguments; balance is fixed at 1 and vip at 0 whatever yuanbao,
								// vip and balance say.
								roleinfo.setRolelevel_ctime(ctime);
								roleinfo.setRolelevel_mtime(mtime);
								// 角色的帮派名
								roleinfo.setParty_name(partyName);
								// 角色余额
								roleinfo.setRole_balence(1);
								// 角色id
								roleinfo.setRole_id(roleId);
								// 角色等级
								roleinfo.setRole_level(level);
								// 角色名称
								roleinfo.setRole_name(roleName);
								// 角色vip等级
								roleinfo.setRole_vip(0);
								// 服务器id
								roleinfo.setServer_id(serverId);
								// 服务器名称
								roleinfo.setServer_name(serverName);
								// 支付参数相关
								CustomPayParam payParam = new CustomPayParam();
								payParam.setCp_order_id(orderid);
								// amount is in cents and converted to a float price in currency
								// units, e.g. amount 600 gives 6.0.
								payParam.setProduct_price(amount / 100f);
								payParam.setProduct_count(1);
								payParam.setProduct_id(productId);
								payParam.setProduct_name(productName);
								payParam.setProduct_desc(productDesc);
								// One unit at rate 1, so the SDK charges exactly product_price.
								payParam.setExchange_rate(1);
								payParam.setCurrency_name(productName);
								payParam.setExt(orderid);
								payParam.setRoleinfo(roleinfo);
								// The SDK result is reduced to a fixed success message or a
								// failure; the PaymentCallbackInfo and PaymentErrorMsg details are
								// not passed on.
								sdkManager.showPay(payParam, new OnPaymentListener() {
									@Override
									public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
										callback.onMiYuGameSucess("支付成功");
									}

									@Override
									public void paymentError(PaymentErrorMsg errorMsg) {
										callback.onMiYuGameFailure();
									}
								});
							} else {
								// Any result other than 1 is reported as failure without opening
								// the SDK payment.
								callback.onMiYuGameFailure();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that is not valid JSON is also treated as a failed payment.
							callback.onMiYuGameFailure();
						}
					}
					
					@Override
					public void onMiYuGameFailure() {
						callback.onMiYuGameFailure();
					}
					
					@Override
					public void onMiYuGameCancel() {
						callback.onMiYuGameCancel();
					}
				});
	}

	public static void selectServer(Context context, String uid, String serviceid, String serviceName,
			String gameName, String ext, int action) {
		// No RoleInfo goes to the SDK here; role fields are sent as the literal string "NULL" and
		// both times as 0.
		LogUtil.showLog("母包 selectServer");
		submitData(context, uid, serviceid, serviceName, "NULL", "NULL", "NULL", "NULL", "NULL", "NULL", "NULL", "NULL",
				ext, action, 0, 0);
	}

	/**
	 * 创建角色的数据上传
	 * 
	 * @param context
	 * @param uid
	 *            角色相关信息
	 * @param serviceid
	 * @param serviceName
	 * @param roleId
	 * @param roleName
	 * @param level
	 * @param partyName
	 * @param gameName
	 * @param roleType
	 * @param vip
	 * @param gamemoney
	 * @param ext
	 * @param action
	 * @param roleCTime
	 * @param rolechangeTime
	 */
	public static void createRole(Context context, String uid, String serviceid, String serviceName, String roleId,
			String roleName, String level, String partyName, String gameName, String roleType, String vip,
			String gamemoney, String ext, int action, long roleCTime, long rolechangeTime) {
		LogUtil.showLog("母包 createRole" + uid + "++" + serviceid + "++" + serviceName + "++" + roleId + "++" + roleName
				+ "++" + level + "++" + partyName + "++" + gameName + "++" + roleType + "++" + vip + "++" + gamemoney
				+ "++" + ext + "++" + action + "++" + roleCTime + "++" + rolechangeTime);
		// A creation time of 0 is replaced by the current epoch seconds, e.g. 1700000000123 ms
		// becomes 1700000000; the change time is kept as given.
		if (roleCTime == 0) {
			roleCTime = System.currentTimeMillis() / 1000;
		}
		// Stored for pay, which reuses these role times in its RoleInfo.
		ctime = roleCTime + "";
		mtime = rolechangeTime + "";
		RoleInfo roleinfo = new RoleInfo();
		// Role type 2 marks a creation event; enterGame uses 1 and levelChange 3.
		roleinfo.setRole_type(2);
		roleinfo.setRolelevel_ctime(roleCTime + "");
		roleinfo.setRolelevel_mtime(rolechangeTime + "");
		// 角色的帮派名
		roleinfo.setParty_name(partyName);
		// 角色余额
		roleinfo.setRole_balence(1);
		// 角色id
		roleinfo.setRole_id(roleId);
		// 角色等级，空时按1级
		String rolelevel = level.trim();
		// level is trimmed and blank becomes 1, e.g. " 12 " gives 12 and "" gives 1; a non-numeric
		// level throws NumberFormatException and a null level throws NullPointerException, so
		// neither the SDK nor submitData is reached.
		roleinfo.setRole_level(Integer.valueOf(rolelevel.equals("") ? "1" : rolelevel));
		Log.e("=======", Integer.valueOf(rolelevel.equals("") ? "1" : rolelevel) + "");
		// 角色名称
		roleinfo.setRole_name(roleName);
		// 角色vip等级
		roleinfo.setRole_vip(0);
		// 服务器id
		roleinfo.setServer_id(serviceid);
		// 服务器名称
		roleinfo.setServer_name(serviceName);
		// Submit outcomes are only logged; submitData below runs right away without waiting for
		// them.
		sdkManager.setRoleInfo(roleinfo, new SubmitRoleInfoCallBack() {
			@Override
			public void submitSuccess() {
				Log.e("=======", "===创建角色==");
			}

			@Override
			public void submitFail(String errorMsg) {
				Log.e("=======", "===创建角色失败==" + errorMsg);
			}
		});
		// The untrimmed level string and the possibly-defaulted creation time are reported.
		submitData(context, uid, serviceid, serviceName, roleId, roleName, level, partyName, gameName, roleType, vip,
				gamemoney, ext, action, roleCTime, rolechangeTime);
	}

	/**
	 * 角色上线的数据上传
	 * 
	 * @param context
	 * @param uid
	 *            角色相关信息
	 * @param serviceid
	 * @param serviceName
	 * @param roleId
	 * @param roleName
	 * @param level
	 * @param partyName
	 * @param gameName
	 * @param roleType
	 * @param vip
	 * @param gamemoney
	 * @param ext
	 * @param action
	 * @param roleCTime
	 * @param rolechangeTime
	 */
	public static void enterGame(Context context, String uid, String serviceid, String serviceName, String roleId,
			String roleName, String level, String partyName, String gameName, String roleType, String vip,
			String gamemoney, String ext, int action, long roleCTime, long rolechangeTime) {
		LogUtil.showLog("母包 enterGame");
		LogUtil.showLog("母包 enterGame" + System.currentTimeMillis() / 1000 + "====" + uid + "++" + serviceid + "++"
				+ serviceName + "++" + roleId + "++" + roleName + "++" + level + "++" + partyName + "++" + gameName + "++"
				+ roleType + "++" + vip + "++" + gamemoney + "++" + ext + "++" + action + "++" + roleCTime + "++"
				+ rolechangeTime);
		RoleInfo roleinfo = new RoleInfo();
		Log.e("====roleCTime===", roleCTime + "");
		Log.e("====rolechangeTime===", rolechangeTime + "");
		// Same time handling as createRole: 0 becomes the current epoch seconds, and both times
		// are kept in ctime and mtime for pay.
		if (roleCTime == 0) {
			roleCTime = System.currentTimeMillis() / 1000;
		}
		ctime = roleCTime + "";
		mtime = rolechangeTime + "";
		// Role type 1 marks entering the game.
		roleinfo.setRole_type(1);
		roleinfo.setRolelevel_ctime(roleCTime + "");
		roleinfo.setRolelevel_mtime(rolechangeTime + "");
		// 角色的帮派名
		roleinfo.setParty_name(partyName);
		// 角色余额
		roleinfo.setRole_balence(1);
		// 角色id
		roleinfo.setRole_id(roleId + "");
		// 角色等级，空时按1级
		String rolelevel = level.trim();
		// Parses the level once for the log and again below; an invalid level throws here, before
		// the SDK or submitData is called.
		Log.e("====enterGame===", Integer.valueOf(rolelevel.equals("") ? "1" : rolelevel) + "");
		rolelevel = rolelevel.equals("") ? "1" : rolelevel;
		// Blank level is reported to the SDK as 1, the same rule as createRole.
		roleinfo.setRole_level(Integer.valueOf(rolelevel));
		// 角色名称
		roleinfo.setRole_name(roleName + "");
		// 角色vip等级
		roleinfo.setRole_vip(0);
		// 服务器id
		roleinfo.setServer_id(serviceid);
		// 服务器名称
		roleinfo.setServer_name(serviceName);
		// Same callbacks as createRole, so log lines from entering and creating cannot be told
		// apart.
		sdkManager.setRoleInfo(roleinfo, new SubmitRoleInfoCallBack() {
			@Override
			public void submitSuccess() {
				Log.e("=======", "===创建角色==");
			}

			@Override
			public void submitFail(String errorMsg) {
				Log.e("=======", "===创建角色失败==" + errorMsg);
			}
		});
		submitData(context, uid, serviceid, serviceName, roleId, roleName, level, partyName, gameName, roleType, vip,
				gamemoney, ext, action, roleCTime, rolechangeTime);
	}

	/**
	 * 角色升级的数据上传
	 * 
	 * @param context
	 * @param uid
	 *            角色相关信息
	 * @param serviceid
	 * @param serviceName
	 * @param roleId
	 * @param roleName
	 * @param level
	 * @param partyName
	 * @param gameName
	 * @param roleType
	 * @param vip
	 * @param gamemoney
	 * @param ext
	 * @param action
	 * @param roleCTime
	 * @param rolechangeTime
	 */
	public static void levelChange(Context context, String uid, String serviceid, String serviceName, String roleId,
			String roleName, String level, String partyName, String gameName, String roleType, String vip,
			String gamemoney, String ext, int action, long roleCTime, long rolechangeTime) {
		RoleInfo roleinfo = new RoleInfo();
		// Same creation-time default as the other role events, and ctime/mtime are updated for
		// pay.
		if (roleCTime == 0) {
			roleCTime = System.currentTimeMillis() / 1000;
		}
		ctime = roleCTime + "";
		mtime = rolechangeTime + "";
		// Role type 3 marks a level change.
		roleinfo.setRole_type(3);
		roleinfo.setRolelevel_ctime(roleCTime + "");
		roleinfo.setRolelevel_mtime(rolechangeTime + "");
		// 角色的帮派名
		roleinfo.setParty_name(partyName);
		// 角色余额
		roleinfo.setRole_balence(1);
		// 角色id
		roleinfo.setRole_id(roleId);
		// 角色等级，空时按1级
		String rolelevel = level.trim();
		// Blank level becomes 1; a non-numeric one throws before anything is sent.
		roleinfo.setRole_level(Integer.valueOf(rolelevel.equals("") ? "1" : rolelevel));
		// 角色名称
		roleinfo.setRole_name(roleName);
		// 角色vip等级
		roleinfo.setRole_vip(0);
		// 服务器id
		roleinfo.setServer_id(serviceid);
		// 服务器名称
		roleinfo.setServer_name(serviceName);
		// SDK submit results are ignored here; the server report below goes out regardless.
		sdkManager.setRoleInfo(roleinfo, new SubmitRoleInfoCallBack() {
			@Override
			public void submitSuccess() {
			}

			@Override
			public void submitFail(String errorMsg) {
			}
		});
		submitData(context, uid, serviceid, serviceName, roleId, roleName, level, partyName, gameName, roleType, vip,
				gamemoney, ext, action, roleCTime, rolechangeTime);
	}

	/**
	 * 角色离线数据上传
	 * 
	 * @param context
	 * @param uid
	 *            角色相关信息
	 * @param serviceid
	 * @param serviceName
	 * @param roleId
	 * @param roleName
	 * @param level
	 * @param partyName
	 * @param gameName
	 * @param roleType
	 * @param vip
	 * @param gamemoney
	 * @param ext
	 * @param action
	 * @param roleCTime
	 * @param rolechangeTime
	 */
	public static void exitGame(Context context, String uid, String serviceid, String serviceName, String roleId,
			String roleName, String level, String partyName, String gameName, String roleType, String vip,
			String gamemoney, String ext, int action, long roleCTime, long rolechangeTime) {
		// Unlike the other role events, no RoleInfo is sent to the SDK and ctime/mtime are left
		// unchanged.
		LogUtil.showLog("母包 exitGame");
		submitData(context, uid, serviceid, serviceName, roleId, roleName, level, partyName, gameName, roleType, vip,
				gamemoney, ext, action, roleCTime, rolechangeTime);
	}

	private static void submitData(Context context, String uid, String serviceid, String serviceName, String roleId,
			String roleName, String level, String partyName, String gameName, String roleType, String vip,
			String gamemoney, String ext, int action, long roleCTime, long rolechangeTime) {
		// gameName, roleType and gamemoney are accepted but not forwarded; the rest go to
		// Util.repUserInfo with action last.
		Util.repUserInfo(context, uid, serviceid, serviceName, roleId, roleName, level, partyName, vip, ext, roleCTime,
				rolechangeTime, action);
	}
}
