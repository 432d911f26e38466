/*
 * Stand-in for the listener of China Mobile's MM billing SDK: the answers Purchase gives.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap result);
}
