/*
 * Holds the most recently registered activity through a weak reference, so closeApplication can
 * end its task without keeping the activity alive.
 */
package com.lemon.vpnable.Manager;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class LastLaunchActivityManager {

    /**
     * Weak so that a finished activity can be garbage collected; get() then returns null.
     */
    private static WeakReference<Activity> lastLaunchedActivity;

    public static void setLastLaunchedActivity(Activity activity) {
        lastLaunchedActivity = new WeakReference<>(activity);
    }

    /**
     * Finishes the task of the last started activity.
     */
    public static void closeApplication() {
        Activity activity = lastLaunchedActivity == null ? null : lastLaunchedActivity.get();
        // Nothing happens when no activity was set or the one set has been collected.
        if (activity != null) {
            activity.finishAndRemoveTask();
        }
    }
}
