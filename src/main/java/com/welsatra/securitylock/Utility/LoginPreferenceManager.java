package com.welsatra.securitylock.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static reads and writes of the app's settings, all kept in the SharedPreferences file named
 * Utills.LOGIN_PREFERENCE.
 */
public class LoginPreferenceManager {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Utills.LOGIN_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static void SavebooleanData(Context context, String key, boolean value) {
        // commit writes to disk before returning. A reader that runs right after sees the new
        // value.
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean GetbooleanData(Context context, String key) {
        // An unset boolean reads false.
        return getPreferences(context).getBoolean(key, false);
    }

    /**
     * The install alert is on until the user turns it off, so an unset value reads true.
     */
    public static boolean GetbooleanAppNotify(Context context, String key) {
        return getPreferences(context).getBoolean(key, true);
    }

    public static void SaveStringData(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static String GetStringData(Context context, String key) {
        // An unset string reads null, so callers must check before using it.
        return getPreferences(context).getString(key, null);
    }

    public static void SaveIntData(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * An unset value reads -1, which is neither Utills.PINLOCK nor Utills.PATTERNLOCK.
     */
    public static int GetIntData(Context context, String key) {
        return getPreferences(context).getInt(key, -1);
    }
}
