package com.lemon.vpnable.Manager;

/**
 * Set while the tunnel the splash opened to an ad server is up (the user had no connection).
 */
public class AdServerConnectionManager {

    private static boolean isConnectedToAdServer = false;

    public static void onConnectedToAdServer() {
        isConnectedToAdServer = true;
    }

    public static void onDisconnectedToAdServer() {
        isConnectedToAdServer = false;
    }

    public static boolean isConnectedToAdServer() {
        return isConnectedToAdServer;
    }
}
