/*
 * Stand-in for China Mobile's MM billing SDK. It charges nothing: every order answers unpaid,
 * unless a test's own call to setPaid(true) says paid.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	private static final int INIT_FINISHED = 100;
	private static final int PAID = 102;
	private static final int UNPAID = 401;
	private static final Purchase s_instance = new Purchase();
	private static boolean s_paid = false;
	private static int s_tradeCount = 0;

	public static Purchase getInstance() {
		return s_instance;
	}

	public static void setPaid(boolean paid) {
		s_paid = paid;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_FINISHED);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		if (!s_paid) {
			listener.onBillingFinish(UNPAID, null);
			return;
		}
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		result.put("TradeID", "trade" + (++s_tradeCount));
		listener.onBillingFinish(PAID, result);
	}
}
