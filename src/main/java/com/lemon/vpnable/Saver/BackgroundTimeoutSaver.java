/*
 * Stores two independent counts of seconds, one for the app and one for the ad-server tunnel, as
 * ints under separate keys in one private preferences file. apply() writes them asynchronously,
 * while reads see the new value at once.
 */
package com.lemon.vpnable.Saver;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Seconds the app (or the ad-server tunnel) may stay in the background before its timer fires.
 */
public class BackgroundTimeoutSaver {

    private static final String PREF_NAME = "BackgroundTimeoutManager";

    private static final String KEY_APP_IN_BACKGROUND_TIMEOUT = "KEY_APP_IN_BACKGROUND_TIMEOUT";
    private static final String KEY_AD_IN_BACKGROUND_TIMEOUT = "KEY_AD_IN_BACKGROUND_TIMEOUT";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    /**
     * No range check is made, so zero or negative values are saved as given.
     */
    public static void saveAppInBackgroundTimeout(Context context, int timeoutSeconds) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_APP_IN_BACKGROUND_TIMEOUT, timeoutSeconds);
        editor.apply();
    }

    public static int getAppInBackgroundTimeout(Context context) {
        // Returns 0 when nothing was saved. The same applies to the ad timeout below.
        return getSharedPreferences(context).getInt(KEY_APP_IN_BACKGROUND_TIMEOUT, 0);
    }

    /**
     * This is independent of the app timeout: saving one leaves the other unchanged.
     */
    public static void saveAdInBackgroundTimeout(Context context, int timeoutSeconds) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_AD_IN_BACKGROUND_TIMEOUT, timeoutSeconds);
        editor.apply();
    }

    public static int getAdInBackgroundTimeout(Context context) {
        return getSharedPreferences(context).getInt(KEY_AD_IN_BACKGROUND_TIMEOUT, 0);
    }

}
