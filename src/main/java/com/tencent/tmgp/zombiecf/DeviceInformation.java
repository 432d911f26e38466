/*
 * Caches facts about the device in static fields, which getDeviceInformation fills and the getters
 * read. The string getters return null, and the SDK getter returns 0, until that fill runs
 * (sdkVersion has a fixed value). The fill is skipped once deviceId is non-null, so the first
 * successful call's values last for the whole process.
 */
package com.tencent.tmgp.zombiecf;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class DeviceInformation
{
    private static String country;
    private static String language;
    private static String androidId;
    private static String deviceId;
    private static String deviceType;
    private static String osVersion;
    /**
     * Fixed value that is not read from the device.
     */
    private static String sdkVersion = "1.0.0";
    private static int androidSdkInt;

    // Getters

    public static String getDeviceId()
    {
        return deviceId;
    }

    public static String getAndroidId()
    {
        return androidId;
    }

    public static String getDeviceType()
    {
        return deviceType;
    }

    public static String getOsVersion()
    {
        return osVersion;
    }

    public static String getCountry()
    {
        return country;
    }

    public static String getLanguage()
    {
        return language;
    }

    public static String getSdkVersion()
    {
        return sdkVersion;
    }
    
    public static int getAndroidSdkInt()
    {
        return androidSdkInt;
    }

    // Functions

    public static void getDeviceInformation(Context context)
    {
        if (deviceId == null)
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            Locale locale = Locale.getDefault();
            country = locale.getCountry();
            language = locale.getLanguage();

            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            if (tm != null)
            {
                deviceId = tm.getDeviceId();
            }
            // Falls back to the Android ID when there is no telephony service or it returns null,
            // so deviceId is null only when both are null.
            if (deviceId == null)
            {
                deviceId = androidId;
            }

            // Joins brand, manufacturer and model with spaces: brand X, manufacturer Y and model Z
            // give "X Y Z".
            if (Build.BRAND != null)
            {
                deviceType = Build.BRAND;
                deviceType += " ";
            }
            if (Build.MANUFACTURER != null)
            {
                deviceType += Build.MANUFACTURER;
                deviceType += " ";
            }
            deviceType += Build.MODEL;

            // Release name as a string; SDK_INT below is the numeric API level that
            // getAndroidSdkInt returns.
            osVersion = Build.VERSION.RELEASE;
            
            androidSdkInt = Build.VERSION.SDK_INT;
        }
    }
}
