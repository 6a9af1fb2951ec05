/* Stand-in for the game-distribution SDK (com.game.sdk), a sign-in and billing service that is not rebuilt here. */
package com.game.sdk;

import android.content.Context;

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

/**
 * Keeps what the game hands it; the player's part in the SDK's own screens is played by loginAs,
 * failLogin, logout and logoutWithError. Billing answers unpaid unless a caller sets paying.
 */
public class HuosdkManager {
	private static HuosdkManager instance;
	public boolean initialised, loginShowing, floatViewShown, recycled, paying;
	public RoleInfo roleInfo;
	public CustomPayParam payParam;
	private OnLoginListener loginListener;
	private OnLogoutListener logoutListener;

	public static synchronized HuosdkManager getInstance() {
		if (instance == null) {
			instance = new HuosdkManager();
		}
		return instance;
	}

	public void initSdk(Context context, OnInitSdkListener listener) {
		initialised = true;
		listener.initSuccess("init success", "0");
	}

	public void addLoginListener(OnLoginListener listener) {
		loginListener = listener;
	}

	public void addLogoutListener(OnLogoutListener listener) {
		logoutListener = listener;
	}

	public void showLogin(boolean showHistory) {
		loginShowing = true;
	}

	public void showFloatView() {
		floatViewShown = true;
	}

	public void recycle() {
		recycled = true;
		floatViewShown = false;
	}

	public void setRoleInfo(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
		this.roleInfo = roleInfo;
		callBack.submitSuccess();
	}

	public void showPay(CustomPayParam payParam, OnPaymentListener listener) {
		this.payParam = payParam;
		if (paying) {
			listener.paymentSuccess(new PaymentCallbackInfo(payParam.product_price * payParam.product_count));
		} else {
			listener.paymentError(new PaymentErrorMsg("unpaid"));
		}
	}

	public void loginAs(String memId, String token) {
		LogincallBack result = new LogincallBack();
		result.mem_id = memId;
		result.user_token = token;
		closeLogin().loginSuccess(result);
	}

	public void failLogin(String msg) {
		closeLogin().loginError(new LoginErrorMsg(msg));
	}

	public void logout() {
		logoutListener.logoutSuccess(1, "logout success", "0");
	}

	public void logoutWithError(String msg) {
		logoutListener.logoutError(0, msg, "-1");
	}

	private OnLoginListener closeLogin() {
		if (!loginShowing) {
			throw new IllegalStateException("the login screen is not shown");
		}
		loginShowing = false;
		return loginListener;
	}
}
