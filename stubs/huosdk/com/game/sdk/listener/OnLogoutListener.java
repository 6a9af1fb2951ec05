/* Stand-in for the game-distribution SDK (com.game.sdk), a sign-in and billing service that is not rebuilt here. */
package com.game.sdk.listener;

public interface OnLogoutListener {
	void logoutSuccess(int status, String message, String errorCode);

	void logoutError(int status, String message, String errorCode);
}
