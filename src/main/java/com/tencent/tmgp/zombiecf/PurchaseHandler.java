/*
 * Sends an in-game purchase, named by an item word, to one of three carrier billing SDKs chosen by
 * SoGameActivity.s_carrier, then reports the result to native game code. The item word's position
 * in PURCHASE_ITEM_WORD selects the pay code from the carrier's array at the same index, so all
 * four arrays must keep the same length and order. Orders are placed on the UI thread. Outcomes
 * are posted to the GL thread as nativeOnOpenGL or nativeCancelOpenGL. The CMCC_MM and CT paths
 * keep the pending item in s_curPurchaseItemNo for their callbacks, while the CUCC path keeps the
 * index in its listener.
 */
package com.tencent.tmgp.zombiecf;

import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;

import java.util.HashMap;

public class PurchaseHandler {
	/**
	 * Index here is the shared key into every pay code array; for example "diamond2" is index 2,
	 * which gives "30000840601105" for CMCC_MM, "005" for CUCC and "5038376" for CT.
	 */
	static final String[] PURCHASE_ITEM_WORD = { "game_valid", "gift2", "diamond2", "diamond1", "diamond3",
			"coin1", "coin2", "coin3", "revival", "gift1" };

	/**
	 * Also searched in reverse by on_CMCC_MM_BuySuccess to turn the returned pay code back into an
	 * item word.
	 */
	private static final String[] CMCC_MM_LEASE_PAYCODE = { "NANANANANANANA",
			"30000840601111",
			"30000840601105",
			"30000840601104",
			"30000840601106",
			"30000840601107",
			"30000840601108",
			"30000840601109",
			"30000840601110",
			"30000840601101" };

	// 联通
	private static final String[] CUCC_LEASE_PAYCODE = { "NAN", "003",
			"005",
			"004",
			"006",
			"007",
			"008",
			"009",
			"010",
			"019" };

	// 电信
	private static final String[] CT_LEASE_PAYCODE = { "NANANAN", "5038374",
			"5038376",
			"5038375",
			"5038377",
			"5038378",
			"5038379",
			"5038380",
			"5038381",
			"5055517" };

	/**
	 * An empty value means no CMCC_MM or CT order is pending; the failure callbacks act only when
	 * it is non-empty, and every callback path sets it back to empty.
	 */
	private static String s_curPurchaseItemNo = "";

	public static void onBuyRequest(String itemNo) {
		// CMCC_MM
		if (SoGameActivity.s_carrier == 0) {
			// Set before the order is posted, so a failure callback that arrives later can name
			// the item to cancel.
			s_curPurchaseItemNo = itemNo;
			final String finalItemNo = itemNo;
			GameActivity.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						int purchaseIndex = -1;
						// Linear search where the first match wins; an unknown item word leaves
						// the index at -1 and no order is placed.
						for (int i = 0; i < PURCHASE_ITEM_WORD.length; ++i) {
							if (finalItemNo.equals(PURCHASE_ITEM_WORD[i])) {
								purchaseIndex = i;
								break;
							}
						}
						if (purchaseIndex != -1) {
							SoGameActivity.s_CMCC_MM_Purchase.order(SoGameActivity.s_instance,
									CMCC_MM_LEASE_PAYCODE[purchaseIndex], SoGameActivity.s_CMCC_MM_Listener);
						}
					} catch (Exception e) {
						// An exception from the SDK is only printed; no cancel is sent to native
						// code for it.
						e.printStackTrace();
					}
				}
			});
		}
		// 联通
		else if (2 == SoGameActivity.s_carrier) {
			// This path never sets s_curPurchaseItemNo; the listener built below carries the index
			// instead.
			final String itemNoFinal = itemNo;
			Runnable runnable = new Runnable() {
				@Override
				public void run() {

					int purchaseIndex = -1;
					for (int i = 0; i < PURCHASE_ITEM_WORD.length; ++i) {
						if (itemNoFinal.equals(PURCHASE_ITEM_WORD[i])) {
							purchaseIndex = i;
							break;
						}
					}
					if (purchaseIndex != -1)
						Utils.getInstances().pay(GameActivity.getInstance(), CUCC_LEASE_PAYCODE[purchaseIndex],
								new UnipayPayResultListenerImpl(purchaseIndex));
				}
			};
			GameActivity.getInstance().runOnUiThread(runnable);
		}
		// 电信
		else if (1 == SoGameActivity.s_carrier) {
			final String finalItemNo = itemNo;
			s_curPurchaseItemNo = itemNo;
			GameActivity.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						int purchaseIndex = -1;
						for (int i = 0; i < PURCHASE_ITEM_WORD.length; ++i) {
							if (finalItemNo.equals(PURCHASE_ITEM_WORD[i])) {
								purchaseIndex = i;
								break;
							}
						}
						if (purchaseIndex != -1) {

							HashMap<String, String> payParams = new HashMap<String, String>();
							payParams.put("toolsAlias", CT_LEASE_PAYCODE[purchaseIndex]);
							EgamePay.pay(SoGameActivity.s_instance, payParams, SoGameActivity.s_CT_Listener);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// Any other carrier value only shows a toast, and native code gets no success or
			// cancel call.
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					Toast.makeText(GameActivity.getInstance(), "不支持该运营商计费!", Toast.LENGTH_LONG).show();
				}
			};
			GameActivity.getInstance().runOnUiThread(runnable);
		}
	}

	// MM支付成功
	public static void on_CMCC_MM_BuySuccess(String paycode) {
		// Reverse lookup from pay code to index; an unmatched code clears the pending item without
		// telling native code.
		int purchaseIndex = -1;
		for (int i = 0; i < CMCC_MM_LEASE_PAYCODE.length; ++i) {
			if (paycode.equals(CMCC_MM_LEASE_PAYCODE[i])) {
				purchaseIndex = i;
				break;
			}
		}

		if (purchaseIndex != -1) {
			// 在GLThread中执行就成了
			final int purchaseIndexFinal = purchaseIndex;
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					GameActivity.getInstance().nativeOnOpenGL(PURCHASE_ITEM_WORD[purchaseIndexFinal]);
					// Cleared inside the runnable so the reset happens on the GL thread after the
					// native call, in the same order as the failure paths.
					s_curPurchaseItemNo = "";
				}
			};
			GameActivity.getInstance().runOnGLThread(runnable);
		} else {
			s_curPurchaseItemNo = "";
		}
	}

	// MM支付失败
	public static void on_CMCC_MM_BuyFail() {
		// The failure is forwarded only when an order was recorded by onBuyRequest.
		if (s_curPurchaseItemNo != "") {
			Log.d("FAILED", "payment failed!");
			// 支付失敗
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// The field is read when the runnable runs on the GL thread, not when it is
					// posted.
					GameActivity.getInstance().nativeCancelOpenGL(s_curPurchaseItemNo);
					s_curPurchaseItemNo = "";
				}
			};
			GameActivity.getInstance().runOnGLThread(runnable);
		} else {
			s_curPurchaseItemNo = "";
		}
	}

	// 电信成功
	public static void onCTBuySuccess(String paycode) {
		int purchaseIndex = -1;
		for (int i = 0; i < CT_LEASE_PAYCODE.length; ++i) {
			if (paycode.equals(CT_LEASE_PAYCODE[i])) {
				purchaseIndex = i;
				break;
			}
		}

		if (purchaseIndex != -1) {
			// 在GLThread中执行就成了
			final int purchaseIndexFinal = purchaseIndex;
			// The toast is shown on the caller's thread rather than posted to the UI thread, so
			// this callback must arrive on a thread that has a Looper.
			Toast.makeText(GameActivity.getInstance(), "支付成功", Toast.LENGTH_LONG).show();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					GameActivity.getInstance().nativeOnOpenGL(PURCHASE_ITEM_WORD[purchaseIndexFinal]);
					s_curPurchaseItemNo = "";
				}
			};
			GameActivity.getInstance().runOnGLThread(runnable);
		} else {
			s_curPurchaseItemNo = "";
		}
	}

	// 电信支付失败
	public static void onCTBuyFail(int errorInt) {
		// Same flow as the overload without arguments; only the toast text differs, because it
		// adds the SDK error code.
		if (s_curPurchaseItemNo != "") {
			Log.d("FAILED", "payment failed!");
			Toast.makeText(GameActivity.getInstance(), "支付失败,errroInt = " + errorInt, Toast.LENGTH_LONG)
					.show();
			// 支付失敗
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					GameActivity.getInstance().nativeCancelOpenGL(s_curPurchaseItemNo);
					s_curPurchaseItemNo = "";
				}
			};
			GameActivity.getInstance().runOnGLThread(runnable);
		} else {
			s_curPurchaseItemNo = "";
		}
	}

	// 电信支付失败
	public static void onCTBuyFail() {
		if (s_curPurchaseItemNo != "") {
			Log.d("FAILED", "payment failed!");
			Toast.makeText(GameActivity.getInstance(), "支付失败", Toast.LENGTH_LONG).show();
			// 支付失敗
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					GameActivity.getInstance().nativeCancelOpenGL(s_curPurchaseItemNo);
					s_curPurchaseItemNo = "";
				}
			};
			GameActivity.getInstance().runOnGLThread(runnable);
		} else {
			s_curPurchaseItemNo = "";
		}
	}

	// 联通支付回调
	static class UnipayPayResultListenerImpl implements Utils.UnipayPayResultListener {

		/**
		 * The -1 default is never used by the shown caller, because the listener is only built
		 * after the index lookup has succeeded.
		 */
		int m_purchaseIndex = -1;

		UnipayPayResultListenerImpl(int purchaseIndex) {
			this.m_purchaseIndex = purchaseIndex;
		}

		@Override
		public void PayResult(String paycode, int flag, String desc) {

			// 如果支付成功的话，进行一些业务处理
			if (flag == 9) {
				Log.d("PAYSUCCESS!!!", desc);
				Toast.makeText(GameActivity.getInstance(), "支付成功！", Toast.LENGTH_LONG).show();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						GameActivity.getInstance().nativeOnOpenGL(PURCHASE_ITEM_WORD[m_purchaseIndex]);
					}
				};
				GameActivity.getInstance().runOnGLThread(runnable);
			}
			// 支付结果为15说明是第三方支付成功
			if (flag == 15) {
				Toast.makeText(GameActivity.getInstance(), "第三方支付成功！", Toast.LENGTH_LONG).show();
				Log.d("SUCCESS_3RDPAY", desc);
			} else if (flag == 2) {
				Toast.makeText(GameActivity.getInstance(), "支付失败：" + desc, Toast.LENGTH_LONG).show();
				Log.d("FAILED", desc);
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						GameActivity.getInstance().nativeCancelOpenGL(PURCHASE_ITEM_WORD[m_purchaseIndex]);
					}
				};
				GameActivity.getInstance().runOnGLThread(runnable);
			} else if (flag == 3) {
				Toast.makeText(GameActivity.getInstance(), "支付取消：" + desc, Toast.LENGTH_LONG).show();
				Log.d("CANCEL", desc);
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						GameActivity.getInstance().nativeCancelOpenGL(PURCHASE_ITEM_WORD[m_purchaseIndex]);
					}
				};
				GameActivity.getInstance().runOnGLThread(runnable);
			} else if (flag == 6) {
				Toast.makeText(GameActivity.getInstance(), "第三方支付方式的处理逻辑：" + desc, Toast.LENGTH_LONG).show();
				Log.d("OTHERPAY", desc);
			}
		}
	}

}
