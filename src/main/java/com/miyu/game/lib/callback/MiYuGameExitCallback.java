package com.miyu.game.lib.callback;

/**
 * Implemented by the game: called when the player confirms the exit dialog.
 */
public interface MiYuGameExitCallback {
	void exitGame();
}
