package com.miyu.game.lib.callback;

/**
 * Implemented by the game: the outcome of a login, account switch or payment.
 */
public interface MiYuGameCallback {
	void onMiYuGameSucess(String msg);

	void onMiYuGameFailure();

	void onMiYuGameCancel();
}
