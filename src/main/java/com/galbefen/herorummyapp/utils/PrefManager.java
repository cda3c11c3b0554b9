/*
 * Reads strings from the app's default SharedPreferences; defaultValue comes back when the key is
 * missing.
 */
package com.galbefen.herorummyapp.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefManager {

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
}
