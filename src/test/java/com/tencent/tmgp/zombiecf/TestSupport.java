/*
 * Shared by the app tests. launch sets the SIM operator, then takes SoGameActivity from the
 * package's launch intent through setup and window focus; gameLog reads back what the native side
 * logged. Some tests call launch several times, and each call builds a fresh activity on the same
 * application.
 */
package com.tencent.tmgp.zombiecf;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Launches the app the way Android does, on a device whose SIM reports the given operator; the
 * manifest's READ_PHONE_STATE is granted, as Android does at install for targetSdkVersion 22.
 */
class TestSupport {
	static ActivityController<SoGameActivity> launch(String simOperator) {
		Application app = RuntimeEnvironment.getApplication();
		// Granted before the activity is built, so phone-state reads during creation are allowed.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Set before setup, since the carrier is picked during the launch, as StartTest checks.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(simOperator);
		// The manifest's launch intent gives the activity the same action and category a launcher
		// would.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup takes the activity through create, start, resume and visible;
		// windowFocusChanged(true) then sends the focus event that the game log records.
		return Robolectric.buildActivity(SoGameActivity.class, launcher).setup().windowFocusChanged(true);
	}

	/** The lines that the libgame stand-in logged, after the main looper has run what was posted. */
	static List<String> gameLog() {
		// Idling first runs what was posted to the main looper, so its log lines are included.
		ShadowLooper.idleMainLooper();
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("libgame")) {
			// A fresh list is returned, so callers such as PurchaseTest can filter it without
			// changing ShadowLog.
			lines.add(item.msg);
		}
		return lines;
	}
}
