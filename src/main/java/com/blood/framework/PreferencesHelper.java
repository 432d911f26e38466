/*
 * Only loads the "default" file; the returned SharedPreferences is discarded, so the call matters
 * solely for that load.
 */
package com.blood.framework;

import android.content.Context;

/**
 * Loads the preferences file that CCPrefs uses ("default") from the application context, so it is
 * read before any activity needs it.
 */
public class PreferencesHelper {
	public static void init(Context context) {
		context.getApplicationContext().getSharedPreferences("default", Context.MODE_PRIVATE);
	}
}
