/*
 * chosenServer and chosenAdServer are set first, then connectToAdServer and later connectToWorker
 * each call switchTunnel. switchTunnel stops V2Ray, starts it again after a short delay with the
 * request's config, and checks the connection state every half second until it is connected or the
 * saved ad-server timeout runs out. The listener is called once per call: at once on an early
 * exit, and otherwise on the main thread when the wait ends.
 */
package com.lemon.vpnable.Manager;

import android.content.Context;

import com.lemon.vpnable.Application.MainApplication;
import com.lemon.vpnable.Interface.OnJobFinishedListener;
import com.lemon.vpnable.Model.ConnectionRequest;
import com.lemon.vpnable.Saver.BlockedPackageNamesSaver;
import com.lemon.vpnable.Saver.TrafficSettingsSaver;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.AppConfigs;

import java.util.ArrayList;

/**
 * After a connection the tunnel hops to the chosen ad server (for the after-connect ad) and then
 * back to the chosen server. isActive is true from the hop until the way back is done.
 */
public class AdServerLauncher {

    /**
     * With a 10 s timeout the checks run at 10000, 9500, and so on down to 0 ms left, which is 21
     * checks over 10 seconds; the listener fires at whichever check first sees the tunnel
     * connected, or at 0.
     */
    private static final long POLL_INTERVAL_MS = 500;
    /**
     * The start runs this long after the stop has been requested.
     */
    private static final long SWITCH_DELAY_MS = 400;

    private static ConnectionRequest chosenServer;
    private static ConnectionRequest chosenAdServer;
    private static boolean isActive = false;

    /**
     * Clears both choices and the active flag; after this, connectToWorker just finishes without
     * switching.
     */
    public static void initialize() {
        chosenServer = null;
        chosenAdServer = null;
        isActive = false;
    }

    public static boolean isActive() {
        return isActive;
    }

    public static void setChosenServer(ConnectionRequest connectionRequest) {
        chosenServer = connectionRequest;
    }

    public static void setChosenAdServer(ConnectionRequest connectionRequest) {
        chosenAdServer = connectionRequest;
    }

    public static void connectToAdServer(OnJobFinishedListener listener) {
        Context context = MainApplication.context;
        // With no ad server or with the prerequisites failing, nothing is switched and isActive
        // stays false.
        if (chosenAdServer == null || !AdServerManager.areThePrerequisitesAvailable(context)) {
            listener.onJobFinished();
            return;
        }
        // Set before the switch so isActive reads true for the whole hop, until connectToWorker
        // finishes.
        isActive = true;
        switchTunnel(chosenAdServer, BlockedPackageNamesSaver.getAdServerBlockedPackageNames(context), listener);
    }

    public static void connectToWorker(OnJobFinishedListener listener) {
        // With no server to return to, the flag is cleared at once and the tunnel is left as it
        // is.
        if (chosenServer == null) {
            isActive = false;
            listener.onJobFinished();
            return;
        }
        // isActive is cleared only when the return tunnel is up or has timed out, so the flag
        // covers the whole way back.
        switchTunnel(chosenServer, BlockedPackageNamesSaver.getBlockedPackageNames(MainApplication.context), () -> {
            isActive = false;
            listener.onJobFinished();
        });
    }

    /**
     * Stops the tunnel, starts it for the request and calls back once connected, or after the
     * ad-server timeout.
     */
    private static void switchTunnel(ConnectionRequest request, ArrayList<String> blockedPackageNames,
                                     OnJobFinishedListener listener) {
        Context context = MainApplication.context;
        V2rayController.stopV2ray(context);
        MainApplication.delayRunner(() -> {
            V2rayController.startV2ray(context, request.getServer().getCountry(),
                    request.getServer().getConfig(), blockedPackageNames);
            // The saved timeout is in seconds, and multiplying by 1000L turns it into milliseconds
            // using long arithmetic; for example, 15 becomes 15000.
            waitForConnection(TrafficSettingsSaver.getAdServerTimeout(context) * 1000L, listener);
        }, SWITCH_DELAY_MS);
    }

    private static void waitForConnection(long remainingMs, OnJobFinishedListener listener) {
        // The timeout only ends the wait: the listener is called the same way whether the tunnel
        // connected or not.
        if (V2rayController.getConnectionState() == AppConfigs.V2RAY_STATES.V2RAY_CONNECTED || remainingMs <= 0) {
            listener.onJobFinished();
            return;
        }
        MainApplication.delayRunner(() -> waitForConnection(remainingMs - POLL_INTERVAL_MS, listener), POLL_INTERVAL_MS);
    }
}
