/*
 * Reads and writes string settings by key, logging each key and value under TAG. Both public
 * methods fetch the preferences again from the given Context through GetPreferences, so any
 * Context of the app reaches the same file.
 */
package com.gallazo.xunyusdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * The plug-in's own settings, kept in one SharedPreferences file across restarts.
 */
public class XunYuTools {

    private static String TAG = "XunYuTools";
    private static String PREFERENCE_NAME = "xunyusdk";

    private static SharedPreferences GetPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String GetSharedPreference(Context context, String key, String defaultValue) {
        String value = GetPreferences(context).getString(key, defaultValue);
        Log.i(TAG, "GetSharedPreference key:" + key + ",value:" + value);
        return value;
    }

    public static void SaveSharedPreference(Context context, String key, String value) {
        Log.i(TAG, "SaveSharedPreference key:" + key + ",value:" + value);
        // commit writes the file before returning rather than in the background.
        GetPreferences(context).edit().putString(key, value).commit();
    }
}
