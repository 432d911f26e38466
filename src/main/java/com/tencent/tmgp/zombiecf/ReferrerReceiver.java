/*
 * Handles a broadcast whose "referrer" extra holds install-campaign text and stores a short form
 * of it through ReferrerPreferences, using the application context.
 */
package com.tencent.tmgp.zombiecf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReferrerReceiver extends BroadcastReceiver {
	/**
	 * With find(), the lazy groups stop at the first '&', so "x=1&utm_source=a&utm_medium=b&c=2"
	 * gives "a/b". A medium with no '&' after it gives no match, and the raw string is stored as
	 * is.
	 */
	private static final Pattern REF_PATTERN = Pattern.compile(".*?utm_source=(.+?)&utm_medium=(.+?)&.*?");
	
	@Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String referrerString = extras.getString("referrer");
            if (referrerString != null) {
            	// 按照“渠道/二级渠道”保存
            	StringBuilder sb = new StringBuilder();
            	Matcher m = REF_PATTERN.matcher(referrerString);
            	if(m.find()) {
            		sb.append(m.group(1)).append("/").append(m.group(2));
            		referrerString = sb.toString();
            	}
            	// A blank or whitespace-only referrer is stored as "direct".
            	if(isEmpty(referrerString)) {
            		referrerString = "direct";
            	}
            	ReferrerPreferences.saveReferrerString(context.getApplicationContext(), referrerString);
            }
        }
    }
	
	public static boolean isEmpty(String value) {
	    return value == null || "".equals(value.trim());
	}
}
