/*
 * Stand-in for China Unicom's billing SDK. It charges nothing: every payment answers cancelled,
 * unless a test's own call to setPaid(true) says paid.
 */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	private static final int PAID = 9;
	private static final int CANCELLED = 3;
	private static final Utils s_instance = new Utils();
	private static boolean s_paid = false;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, String desc);
	}

	public static Utils getInstances() {
		return s_instance;
	}

	public static void setPaid(boolean paid) {
		s_paid = paid;
	}

	public void initSDK(Context context, int mode) {
	}

	public void pay(Context context, String paycode, UnipayPayResultListener listener) {
		if (s_paid) {
			listener.PayResult(paycode, PAID, "paid");
		} else {
			listener.PayResult(paycode, CANCELLED, "cancelled");
		}
	}
}
