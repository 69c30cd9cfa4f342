package com.lemon.vpnable.Manager;

/**
 * Set while the splash has replaced the user's connection with an ad-server tunnel.
 */
public class AdServerDisconnectionPurposeManager {

    private static boolean isConnectedToAdServerForDisconnecting = false;

    public static void onConnectedToAdServerForDisconnecting() {
        isConnectedToAdServerForDisconnecting = true;
    }

    public static void onDisconnectedToAdServerForDisconnecting() {
        isConnectedToAdServerForDisconnecting = false;
    }

    public static boolean isConnectedToAdServerForDisconnecting() {
        return isConnectedToAdServerForDisconnecting;
    }
}
