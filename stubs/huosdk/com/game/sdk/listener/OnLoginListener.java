/* Stand-in for the game-distribution SDK (com.game.sdk), a sign-in and billing service that is not rebuilt here. */
package com.game.sdk.listener;

import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;

public interface OnLoginListener {
	void loginSuccess(LogincallBack baseResult);

	void loginError(LoginErrorMsg errorMsg);
}
