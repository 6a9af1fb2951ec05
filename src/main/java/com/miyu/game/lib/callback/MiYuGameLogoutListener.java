package com.miyu.game.lib.callback;

/**
 * Implemented by the game: called when the player logs out or switches account in the SDK.
 */
public interface MiYuGameLogoutListener {
	void onLogoutSuccess();
}
