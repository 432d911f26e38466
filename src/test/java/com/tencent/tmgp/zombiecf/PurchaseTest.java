/*
 * Runs purchases through each operator route with every billing library set to pay or to refuse.
 * The outcome is read from the lines the native side logs under the libgame tag and from the
 * latest toast. A paid item must log nativeOnOpenGL with its name and an unpaid one
 * nativeCancelOpenGL; an unknown operator or an unlisted item must log neither.
 */
package com.tencent.tmgp.zombiecf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;

import java.util.Arrays;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/**
	 * The expected log when gift2 is bought paid and then coin1 unpaid, in that order.
	 */
	private static final List<String> PAID_AND_CANCELLED = Arrays.asList("nativeOnOpenGL gift2", "nativeCancelOpenGL coin1");

	/** Buys gift2 paid, then coin1 unpaid, and returns the toast that the unpaid one left. */
	private String buyPaidThenUnpaid() {
		setPaid(true);
		GameActivity.purchase("gift2");
		// Idling between the purchases lets gift2 finish while the libraries still answer paid.
		ShadowLooper.idleMainLooper();
		setPaid(false);
		GameActivity.purchase("coin1");
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * All three libraries are switched together, so whichever one the launched operator uses gives
	 * the wanted answer.
	 */
	private static void setPaid(boolean paid) {
		Purchase.setPaid(paid);
		Utils.setPaid(paid);
		EgamePay.setPaid(paid);
	}

	private static List<String> purchaseLines() {
		List<String> lines = TestSupport.gameLog();
		// Launch lines and other libgame output are dropped, so only purchase outcomes are
		// compared.
		lines.removeIf(line -> !line.startsWith("nativeOnOpenGL") && !line.startsWith("nativeCancelOpenGL"));
		return lines;
	}

	@Test
	public void chinaMobileRoute() {
		TestSupport.launch("46000");
		buyPaidThenUnpaid();
		assertEquals(PAID_AND_CANCELLED, purchaseLines());
	}

	@Test
	public void chinaUnicomRoute() {
		TestSupport.launch("46001");
		// Each route leaves its own toast text for the unpaid purchase, which shows that the
		// expected library answered.
		assertEquals("支付取消：cancelled", buyPaidThenUnpaid());
		assertEquals(PAID_AND_CANCELLED, purchaseLines());
	}

	@Test
	public void chinaTelecomRoute() {
		TestSupport.launch("46003");
		assertEquals("支付失败", buyPaidThenUnpaid());
		assertEquals(PAID_AND_CANCELLED, purchaseLines());
	}

	@Test
	public void unknownCarrierOrdersNothing() {
		// 31026 is none of the three codes the other tests route, so only a refusal toast appears
		// and no outcome is logged.
		TestSupport.launch("31026");
		setPaid(true);
		GameActivity.purchase("gift2");
		ShadowLooper.idleMainLooper();
		assertEquals("不支持该运营商计费!", ShadowToast.getTextOfLatestToast());
		assertTrue(purchaseLines().isEmpty());
	}

	@Test
	public void unlistedItemOrdersNothing() {
		// The app is relaunched for each operator; logs gather across the loop, so one empty check
		// after it covers all three routes.
		for (String operator : new String[] { "46000", "46001", "46003" }) {
			TestSupport.launch(operator);
			setPaid(true);
			GameActivity.purchase("sword");
			ShadowLooper.idleMainLooper();
		}
		assertTrue(purchaseLines().isEmpty());
	}

	@Test
	public void telecomExitDialogFinishesOnlyWhenConfirmed() {
		SoGameActivity activity = TestSupport.launch("46003").get();
		SoGameActivity.showCTExitDlg();
		ShadowLooper.idleMainLooper();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(activity.isFinishing());

		SoGameActivity.showCTExitDlg();
		ShadowLooper.idleMainLooper();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}
}
