/* Stand-in for the game-distribution SDK (com.game.sdk), a sign-in and billing service that is not rebuilt here. */
package com.game.sdk.domain;

public class PaymentErrorMsg {
	public String msg;

	public PaymentErrorMsg(String msg) {
		this.msg = msg;
	}
}
