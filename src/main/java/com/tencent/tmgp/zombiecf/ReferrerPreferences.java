/*
 * Stores the referrer under the key "referrer" through CCPrefs, where ReferrerTest reads it back
 * with CCPrefs.getString.
 */
package com.tencent.tmgp.zombiecf;

import android.content.Context;

/**
 * Keeps the install referrer that ReferrerReceiver hands on.
 */
public class ReferrerPreferences {
	static final String PREFS_KEY_REFERRER = "referrer";

	public static void saveReferrerString(Context context, String referrer) {
		CCPrefs.saveString(context, PREFS_KEY_REFERRER, referrer);
	}
}
