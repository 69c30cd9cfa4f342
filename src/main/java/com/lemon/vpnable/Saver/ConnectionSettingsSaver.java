/*
 * Stores a boolean and an int under separate keys in one private preferences file. Each save is
 * applied asynchronously, and each getter supplies its own default when its key is absent.
 */
package com.lemon.vpnable.Saver;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The silent-disconnect option and the maximum connection duration in minutes.
 */
public class ConnectionSettingsSaver {

    private static final String PREF_NAME = "ConnectionSettingsManager";

    private static final String KEY_IS_SILENCE_DISCONNECT = "KEY_IS_SILENCE_DISCONNECT";
    private static final String KEY_MAX_CONNECTION_DURATION = "KEY_MAX_CONNECTION_DURATION";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    /**
     * The value lasts across launches until it is overwritten.
     */
    public static void saveIsSilenceDisconnect(Context context, boolean isSilenceDisconnect) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_IS_SILENCE_DISCONNECT, isSilenceDisconnect);
        editor.apply();
    }

    public static boolean getIsSilenceDisconnect(Context context) {
        // Defaults to false.
        return getSharedPreferences(context).getBoolean(KEY_IS_SILENCE_DISCONNECT, false);
    }

    /**
     * No range check is made, so 0 or negative minutes are saved as given. The getter returns 0
     * both for a saved 0 and for nothing saved, so callers cannot tell the two apart.
     */
    public static void saveMaxConnectionDuration(Context context, int durationMinutes) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_MAX_CONNECTION_DURATION, durationMinutes);
        editor.apply();
    }

    public static int getMaxConnectionDuration(Context context) {
        // Returns 0 when nothing was saved.
        return getSharedPreferences(context).getInt(KEY_MAX_CONNECTION_DURATION, 0);
    }

}
