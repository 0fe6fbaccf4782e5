/*
 * Wraps one private SharedPreferences file in a lazily made singleton. Its getters fall back to
 * the caller's default, and its setters commit each value at once.
 */
package com.selsadex.tnp.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's preferences file.
 */
public class PreferenceHelper {

    private static final String PREFERENCE_NAME = "tnp_preference";

    private static PreferenceHelper instance;
    private SharedPreferences mPreferences;

    private PreferenceHelper(Context context) {
        // The application context is kept so that the singleton does not hold an Activity alive.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        // Only the first call's context is used; later calls return the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public void clear() {
        // Removes every key in this file only; DeviceUtil's separate device file, and the fallback
        // id stored there, survive.
        mPreferences.edit().clear().commit();
    }

    public void putString(String key, String value) {
        // commit writes synchronously on the calling thread and returns once the value is stored.
        mPreferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }
}
