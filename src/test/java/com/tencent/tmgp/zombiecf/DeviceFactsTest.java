/*
 * Sets phone facts on Robolectric's telephony shadow and settings, starts GameActivity by a launch
 * or by init, and reads the facts back through GameActivity's static getters. Facts that no shadow
 * sets, such as Build values and the default locale, are compared with the platform's own values.
 */
package com.tencent.tmgp.zombiecf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Field initialisers run for each test instance, so both tests set facts on the
	 * TelephonyManager of the same application context that GameActivity reads.
	 */
	private final ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));

	@Test
	public void gameGetsTheDeviceAndAppFacts() {
		telephony.setDeviceId("861234567890123");
		telephony.setNetworkCountryIso("CN");
		// Android answers the System lookup of android_id with the Secure value; Robolectric keeps the two apart.
		Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		TestSupport.launch("46000");

		assertEquals("861234567890123", GameActivity.getDeviceID());
		assertEquals("861234567890123", GameActivity.getIMEI());
		assertEquals(Build.BRAND + " " + Build.MANUFACTURER + " " + Build.MODEL, GameActivity.getDeviceType());
		assertEquals(Build.VERSION.RELEASE, GameActivity.getOsVersion());
		assertEquals("a1b2c3", GameActivity.getAndroidID());
		// Country codes come back lower-cased: "CN" set on the network gives "cn".
		assertEquals("cn", GameActivity.getCountry());
		assertEquals(Locale.getDefault().getCountry(), GameActivity.getLocale());
		assertEquals(35, GameActivity.getSDKInt());
		assertEquals(Build.MODEL, GameActivity.getDeviceModel());
		assertEquals("1", GameActivity.getAppVersionCode());
		assertEquals("1.0", GameActivity.getAppVersionName());
		assertEquals(1, GameActivity.getVersionCode());
		assertEquals("com.tencent.tmgp.zombiecf", GameActivity.getGamePackageName());
		// The GUID must be 36 characters long and differ between two calls, so a new one is made
		// each time.
		assertEquals(36, GameActivity.getNewGUID().length());
		assertNotEquals(GameActivity.getNewGUID(), GameActivity.getNewGUID());
		assertEquals("true", GameActivity.hasNetwork());
		// With no active network info, hasNetwork answers the string "false" where it answered
		// "true" before.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("false", GameActivity.hasNetwork());
	}

	@Test
	public void countryComesFromTheNetworkThenTheSimThenTheLocale() {
		telephony.setNetworkCountryIso("US");
		telephony.setSimCountryIso("TW");
		// init is called again after each shadow change so the country is read anew.
		GameActivity.init(app);
		assertEquals("us", GameActivity.getCountry());

		// An empty network ISO counts as absent, so the SIM's "TW" is used, lower-cased to "tw".
		telephony.setNetworkCountryIso("");
		GameActivity.init(app);
		assertEquals("tw", GameActivity.getCountry());

		telephony.setSimCountryIso("");
		GameActivity.init(app);
		// With both ISOs empty, the expected value is the resource configuration's locale country,
		// lower-cased the same way.
		assertEquals(app.getResources().getConfiguration().locale.getCountry().toLowerCase(), GameActivity.getCountry());
	}
}
