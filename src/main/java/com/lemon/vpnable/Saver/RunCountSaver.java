/*
 * Keeps a single int counter in a private preferences file.
 */
package com.lemon.vpnable.Saver;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app runs (one per main screen creation).
 */
public class RunCountSaver {

    private static final String PREF_NAME = "RunCountManager";

    private static final String KEY_RUN_COUNT = "KEY_RUN_COUNT";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * getRunCount supplies the current value, which is 0 before any run, and 1 is added: after
     * three calls the stored count is 3. apply() makes the new value visible to reads at once, so
     * back-to-back calls each count.
     */
    public static void increaseRunCount(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(KEY_RUN_COUNT, getRunCount(context) + 1);
        editor.apply();
    }

    public static int getRunCount(Context context) {
        // Returns 0 before the first run is counted.
        return getSharedPreferences(context).getInt(KEY_RUN_COUNT, 0);
    }

}
