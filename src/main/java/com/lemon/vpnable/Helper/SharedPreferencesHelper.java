/*
 * Thin wrapper over one private SharedPreferences file chosen by name. Writes go through apply, so
 * they change the in-memory values at once and reach disk in the background. String reads fall
 * back to null, and int reads fall back to a default the caller gives.
 */
package com.lemon.vpnable.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    private final SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    // Returns null when the key was never written.
    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Reading a key that was stored with putString throws ClassCastException.
     */
    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }
}
