/* Stand-in for the game-distribution SDK (com.game.sdk), a sign-in and billing service that is not rebuilt here. */
package com.game.sdk.listener;

public interface OnInitSdkListener {
	void initSuccess(String message, String errorCode);

	void initError(String message, String errorCode);
}
