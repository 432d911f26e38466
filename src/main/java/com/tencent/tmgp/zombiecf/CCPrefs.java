package com.tencent.tmgp.zombiecf;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * The CCPrefs is a wrapper for using the SharedPrefenreces, which is a persistent storage for serializable base type variables.\n
 * The CCPrefs also provides an MD5 helper.
 */
public class CCPrefs
{
    /**
     * Loaded from the first context passed in and shared by every later caller.
     */
    private static SharedPreferences _preferences = null;

    /** The default integer value. */
    public final static int NONE = 0;

    /**
     * Ensure the prefrerence file has been loaded (for Internal Uses). \n
     * This function has to be called before any read/write operation.
     *
     * @param context
     * The application context.
     */
    private static void ensureInit(Context context)
    {
        // Only called from synchronized methods, so this check and the assignment cannot race.
        if (_preferences == null)
        {
            _preferences = context.getSharedPreferences("default", Context.MODE_PRIVATE);
        }
    }

    /**
     * Get an integer from the storage.
     *
     * @param context
     *      Application context
     * @param key
     *      Integer key
     * @return
     *      Result integer
     * @see #saveInt
     */
    public static synchronized int getInt(Context context, String key)
    {
        ensureInit(context);
        // A missing key reads as NONE (0).
        return _preferences.getInt(key, NONE);
    }
    
    /**
     * Get an integer with default value from the storage.
     *
     * @param context
     *      Application context
     * @param key
     *      Integer key
     * @return
     *      Result integer
     * @see #saveInt
     */
    public static synchronized int getInt(Context context, String key, int defalt)
    {
        ensureInit(context);
        return _preferences.getInt(key, defalt);
    }


    /**
     * Save a boolean value to the storage.
     *
     * @param context
     *      Application context
     * @param key
     *      The key of the boolean
     * @param value
     *      The boolean value
     * @see #getBoolean
     */
    public static synchronized void saveBoolean(Context context, String key, boolean value)
    {
        ensureInit(context);

        SharedPreferences.Editor editor = _preferences.edit();
        
        editor.putBoolean(key, value);
        // commit() writes synchronously and blocks until the file is saved. Every save method here
        // does the same.
        editor.commit();
    }
    
    /**
     * Get a boolean from the storage.
     *
     * @param context
     *      Application context
     * @param key
     *      Boolean key
     * @return
     *      Result boolean
     * @see #saveBoolean
     */
    public static synchronized boolean getBoolean(Context context, String key, boolean defValue)
    {
        ensureInit(context);
        return _preferences.getBoolean(key, defValue);
    }


    /**
     * Save an integer to storage.
     *
     * @param context
     *      The application context
     * @param key
     *      The key of the integer
     * @param value
     *      The integer value
     * @see #getInt
     */
    public static synchronized void saveInt(Context context, String key, int value)
    {
        ensureInit(context);

        SharedPreferences.Editor editor = _preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Get a long from the storage.
     *
     * @param context
     *      Application context
     * @param key
     *      Long key
     * @return
     *      Result long
     * @see #saveLong
     */
    public static synchronized long getLong(Context context, String key, long defalt)
    {
        ensureInit(context);
        return _preferences.getLong(key, defalt);
    }
    
    /**
     * Save a long to storage.
     *
     * @param context
     *      The application context
     * @param key
     *      The key of the long
     * @param value
     *      The long value
     * @see #getLong
     */
    public static synchronized void saveLong(Context context, String key, long value)
    {
        ensureInit(context);

        SharedPreferences.Editor editor = _preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Get a string from the storage.
     *
     * @param context
     *      Application context
     * @param key
     *      String key
     * @return
     *      Result string
     * @see #saveString
     */
    public static synchronized String getString(Context context, String key)
    {
        ensureInit(context);
        // Returns null when the key is missing.
        return _preferences.getString(key, null);
    }
    
    /**
     * Get a string with default value from the storage.
     *
     * @param context
     *      Application context
     * @param key
     *      String key
     * @return
     *      Result string
     * @see #saveString
     */
    public static synchronized String getString(Context context, String key, String defValue)
    {
        ensureInit(context);
        return _preferences.getString(key, defValue);
    }


    /**
     * Save a string to the storage.
     *
     * @param context
     *      The application context
     * @param key
     *      The key of the string
     * @param record
     *      The string you want to save
     * @see #getString
     */
    public static synchronized void saveString(Context context, String key, String record)
    {
        ensureInit(context);

        SharedPreferences.Editor editor = _preferences.edit();        
        editor.putString(key, record);
        editor.commit();
    }

    public static synchronized void remove(Context context, String key)
    {
        ensureInit(context);
        
        SharedPreferences.Editor editor = _preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Returns the MD5 of the UTF-8 bytes of src as 32 lowercase hex characters, or null if MD5 is
     * unavailable. A null src throws NullPointerException, which is not caught.
     */
    public final static String md5(String src)
    {
        
        byte[] source = null;
        try
        {
            source = src.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
            // If UTF-8 were unsupported, the hash is computed over no bytes.
            source = new byte[] {};
        }
        
        String s = null;

        char hexDigits[] =
        { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source);
            byte tmp[] = md.digest();
            char str[] = new char[32];

            int k = 0;
            // 16 digest bytes at two hex characters each fill all 32 characters.
            for (int i = 0; i < 16; i++)
            {
                byte byte0 = tmp[i];
                // The byte is sign-extended to an int, so the mask keeps only the high nibble. For
                // example, byte 0xAB (-85) gives 'a' and then 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            s = new String(str);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return s;
    }
}
