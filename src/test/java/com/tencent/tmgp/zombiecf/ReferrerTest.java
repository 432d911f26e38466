/*
 * Sends the install-referrer broadcast and reads what the receiver saved under "referrer" through
 * CCPrefs.
 */
package com.tencent.tmgp.zombiecf;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {
	private static String referrerSavedFor(String referrer) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		// Idling delivers the broadcast to the receiver before the saved value is read.
		ShadowLooper.idleMainLooper();
		return CCPrefs.getString(app, "referrer");
	}

	@Test
	public void referrerIsSavedAsSourceSlashMediumRawOrDirect() {
		// Three cases: both utm pairs plus another pair give source/medium, "a/b"; exactly the two
		// utm pairs are kept raw; blank input is saved as "direct".
		assertEquals("a/b", referrerSavedFor("utm_source=a&utm_medium=b&c=1"));
		assertEquals("utm_source=a&utm_medium=b", referrerSavedFor("utm_source=a&utm_medium=b"));
		assertEquals("direct", referrerSavedFor("  "));
	}
}
