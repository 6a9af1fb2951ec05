package com.app.yjy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.CustomPayParam;
import com.miyu.game.lib.R;
import com.miyu.game.lib.callback.MiYuGameCallback;
import com.miyu.game.lib.util.SplashDialog;
import com.miyu.game.server.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MiYuGameTest {
	private static boolean serverStarted;
	private final HuosdkManager sdk = HuosdkManager.getInstance();
	private Activity activity;
	private int logouts;

	/** What a game's callback was told. */
	static class Result implements MiYuGameCallback {
		String success;
		boolean failed;

		public void onMiYuGameSucess(String msg) {
			success = msg;
		}

		public void onMiYuGameFailure() {
			failed = true;
		}

		public void onMiYuGameCancel() {
		}

		boolean done() {
			return success != null || failed;
		}
	}

	@Before
	public void setUp() throws Exception {
		if (!serverStarted) {
			GameServer.start(8089);
			serverStarted = true;
		}
		GameServer.reports.clear();
		sdk.initialised = sdk.floatViewShown = sdk.recycled = sdk.paying = false;
		sdk.roleInfo = null;
		sdk.payParam = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		MiYuGame.onCreate(activity, () -> logouts++);
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private Result login(String memId, String token) throws InterruptedException {
		Result result = new Result();
		MiYuGame.login(activity, result);
		sdk.loginAs(memId, token);
		await(result::done);
		return result;
	}

	private static int splashImage(Dialog dialog) {
		ImageView image = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void onCreateInitialisesSdkAndSplashShowsThenHides() throws Exception {
		assertTrue(sdk.initialised);
		MiYuGame.splash(activity, true);
		Dialog landscape = ShadowDialog.getLatestDialog();
		MiYuGame.splash(activity, false);
		Dialog portrait = ShadowDialog.getLatestDialog();
		assertTrue(landscape instanceof SplashDialog && landscape.isShowing() && portrait.isShowing());
		assertEquals(R.drawable.miyu_splash_landscape, splashImage(landscape));
		assertEquals(R.drawable.miyu_splash_portrait, splashImage(portrait));
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(portrait.isShowing());
		await(() -> !landscape.isShowing() && !portrait.isShowing());
	}

	@Test
	public void sdkLogoutReachesGameWithSuccessOrError() {
		MiYuGame.login(activity, new Result());
		sdk.logout();
		assertEquals(1, logouts);
		sdk.logoutWithError("session expired");
		assertEquals(2, logouts);
	}

	@Test
	public void exitDialogConfirmRecyclesThenExitsAndCancelOnlyCloses() {
		boolean[] exited = new boolean[1];
		MiYuGame.exitGame(activity, () -> exited[0] = sdk.recycled);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing() || sdk.recycled || exited[0]);
		MiYuGame.exitGame(activity, () -> exited[0] = sdk.recycled);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(exited[0]);
	}

	@Test
	public void loginIsCheckedByServerAndShowsFloatView() throws Exception {
		Result result = login("1001", "token-1001");
		assertEquals("1001", new JSONObject(result.success).getString("uid"));
		assertTrue(sdk.floatViewShown);
	}

	@Test
	public void loginFailsOnSdkErrorOrServerRefusal() throws Exception {
		Result sdkError = new Result();
		MiYuGame.login(activity, sdkError);
		sdk.failLogin("cancelled by player");
		assertTrue(sdkError.failed);
		Result refused = login("1001", "");
		assertTrue(refused.failed && refused.success == null);
	}

	@Test
	public void changeAccountLogsInTheSecondMember() throws Exception {
		login("1001", "token-1001");
		Result result = new Result();
		MiYuGame.changeAccount(activity, result);
		sdk.loginAs("1002", "token-1002");
		await(result::done);
		assertEquals("1002", new JSONObject(result.success).getString("uid"));
	}

	private Result pay(int amount) throws InterruptedException {
		Result result = new Result();
		MiYuGame.pay(activity, "1001", "o19", amount, "p6", "60 gems", "gems", "0", "1", 12, "party", "r1", "Hero",
				"s1", "Server 1", "", "0", "game", result);
		await(result::done);
		return result;
	}

	@Test
	public void payOpensSdkPaymentWithServerOrder() throws Exception {
		MiYuGame.levelChange(activity, "1001", "s1", "Server 1", "r1", "Hero", "12", "party", "game", "", "1", "0",
				"", MiYuGame.LEVELCHANGE, 1700000000, 1700000100);
		await(() -> GameServer.reports.size() == 1);
		assertTrue(pay(650).failed);
		CustomPayParam unpaid = sdk.payParam;
		assertTrue(unpaid.cp_order_id.startsWith("MY"));
		assertEquals(unpaid.cp_order_id, unpaid.ext);
		assertEquals(6.5f, unpaid.product_price, 0);
		assertEquals("p6", unpaid.product_id);
		assertEquals("gems", unpaid.product_name);
		assertEquals("1700000000", unpaid.roleinfo.rolelevel_ctime);
		assertEquals("1700000100", unpaid.roleinfo.rolelevel_mtime);
		sdk.paying = true;
		assertEquals("支付成功", pay(650).success);
		assertNotEquals(unpaid.cp_order_id, sdk.payParam.cp_order_id);
	}

	@Test
	public void payRefusedByServerOpensNoPayment() throws Exception {
		assertTrue(pay(0).failed);
		assertNull(sdk.payParam);
	}

	private Map<String, String> report(int action) {
		return GameServer.reports.stream().filter(r -> r.get("action").equals(action + "")).findFirst().get();
	}

	@Test
	public void roleReportsReachServerAndSubmitRoleInfo() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		MiYuGame.selectServer(activity, "1001", "s1", "Server 1", "game", "", MiYuGame.SELECTSERVER);
		MiYuGame.createRole(activity, "1001", "s1", "Server 1", "r1", "Hero", " 12 ", "party", "game", "", "1", "0",
				"", MiYuGame.CREATEROLE, 0, 0);
		assertEquals(2, sdk.roleInfo.role_type);
		assertEquals(12, sdk.roleInfo.role_level);
		String created = sdk.roleInfo.rolelevel_ctime;
		assertTrue(Math.abs(Long.parseLong(created) - now) < 5);
		MiYuGame.enterGame(activity, "1001", "s1", "Server 1", "r1", "Hero", " ", "party", "game", "", "1", "0", "",
				MiYuGame.ENTERGAME, 1700000000, 0);
		assertEquals(1, sdk.roleInfo.role_type);
		assertEquals(1, sdk.roleInfo.role_level);
		MiYuGame.levelChange(activity, "1001", "s1", "Server 1", "r1", "Hero", "13", "party", "game", "", "1", "0",
				"", MiYuGame.LEVELCHANGE, 1700000000, 1700000100);
		assertEquals(3, sdk.roleInfo.role_type);
		assertEquals(13, sdk.roleInfo.role_level);
		MiYuGame.exitGame(activity, "1001", "s1", "Server 1", "r1", "Hero", "13", "party", "game", "", "1", "0", "",
				MiYuGame.EXITGAME, 1700000000, 1700000100);
		await(() -> GameServer.reports.size() == 5);
		assertEquals("NULL", report(MiYuGame.SELECTSERVER).get("roleId"));
		assertEquals(" 12 ", report(MiYuGame.CREATEROLE).get("level"));
		assertEquals(created, report(MiYuGame.CREATEROLE).get("roleCTime"));
		assertEquals("1700000000", report(MiYuGame.ENTERGAME).get("roleCTime"));
		assertEquals("13", report(MiYuGame.LEVELCHANGE).get("level"));
		assertEquals("Hero", report(MiYuGame.EXITGAME).get("roleName"));
		assertEquals("s1", report(MiYuGame.EXITGAME).get("serviceid"));
	}
}
