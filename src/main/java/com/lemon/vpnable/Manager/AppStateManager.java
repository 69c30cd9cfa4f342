package com.lemon.vpnable.Manager;

/**
 * Foreground/background state, kept by MainApplication's activity lifecycle callbacks.
 */
public class AppStateManager {

    private static boolean isInBackground = false;

    public static void setInBackground(boolean inBackground) {
        isInBackground = inBackground;
    }

    public static boolean isInBackground() {
        return isInBackground;
    }
}
