/* Stand-in for the game-distribution SDK (com.game.sdk), a sign-in and billing service that is not rebuilt here. */
package com.game.sdk.domain;

public class LoginErrorMsg {
	public String msg;

	public LoginErrorMsg(String msg) {
		this.msg = msg;
	}
}
