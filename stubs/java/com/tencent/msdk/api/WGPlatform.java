/*
 * Stand-in for the sign-in platform: it signs nobody in, and only logs each call (tag "WGPlatform").
 */
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class WGPlatform {
	private static final String TAG = "WGPlatform";

	public static void Initialized(Activity activity, MsdkBaseInfo baseInfo) {
		Log.i(TAG, "Initialized " + baseInfo.qqAppId);
	}

	public static void handleCallback(Intent intent) {
		Log.i(TAG, "handleCallback " + intent);
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onDestory(Activity activity) {
		Log.i(TAG, "onDestory");
	}
}
