/*
 * Checks the intents GameActivity starts for store pages, APK downloads and other apps, read in
 * order from the activity shadow's started-activity queue. checkNewApk opens the store page when
 * the package is absent or a system app, but starts an installed user app and finishes the game.
 */
package com.tencent.tmgp.zombiecf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class StoreLinksTest {
	private static final String NEW_APP = "com.example.newgame";

	private SoGameActivity activity;

	private Intent nextStarted() {
		// getNextStartedActivity removes the intent it returns, so each call reads the next one in
		// start order.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Installs NEW_APP with a launcher activity, as a user app or as a system app. */
	private void installNewApp(int flags) {
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = NEW_APP;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = NEW_APP;
		// FLAG_SYSTEM marks the package as a system app; 0 makes it a user app.
		info.applicationInfo.flags = flags;
		packages.installPackage(info);
		ComponentName main = new ComponentName(NEW_APP, NEW_APP + ".Main");
		packages.addActivityIfNotPresent(main);
		// The MAIN/LAUNCHER filter gives the package an entry point that a launch intent can
		// resolve to.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, filter);
	}

	@Test
	public void storeAndUpdateLinksOpenTheirPages() {
		activity = TestSupport.launch("46000").get();

		GameActivity.rateGame();
		// rateGame opens the store page of the game's own package.
		assertEquals("market://details?id=com.tencent.tmgp.zombiecf", nextStarted().getDataString());
		GameActivity.downloadNewApk("http://updates.example/game.apk");
		Intent download = nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://updates.example/game.apk", download.getDataString());
		GameActivity.checkNewApk(NEW_APP);
		assertEquals("market://details?id=" + NEW_APP, nextStarted().getDataString());
		// None of these links finishes the game.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void checkNewApkLaunchesAnInstalledUserAppOnly() {
		activity = TestSupport.launch("46000").get();
		// A system app with a launcher activity still gets the store page.
		installNewApp(ApplicationInfo.FLAG_SYSTEM);
		GameActivity.checkNewApk(NEW_APP);
		assertEquals("market://details?id=" + NEW_APP, nextStarted().getDataString());

		// Reinstalling with flags 0 turns the same package into a user app, which is started
		// instead.
		installNewApp(0);
		GameActivity.checkNewApk(NEW_APP);
		assertEquals(NEW_APP, nextStarted().getComponent().getPackageName());
		assertTrue(activity.isFinishing());
	}
}
