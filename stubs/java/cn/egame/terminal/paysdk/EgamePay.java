/*
 * Stand-in for China Telecom's billing SDK. It charges nothing: every payment answers cancelled,
 * unless a test's own call to setPaid(true) says paid.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;

import java.util.HashMap;

public class EgamePay {
	private static boolean s_paid = false;

	public static void setPaid(boolean paid) {
		s_paid = paid;
	}

	public static void init(Context context) {
	}

	public static void pay(Context context, HashMap<String, String> params, EgamePayListener listener) {
		if (s_paid) {
			listener.paySuccess(params);
		} else {
			listener.payCancel(params);
		}
	}
}
