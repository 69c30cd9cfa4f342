package com.lemon.vpnable.Manager;

import com.lemon.vpnable.Activity.VpnActivity;
import com.lemon.vpnable.Interface.OnVpnStateChangeListener;

import dev.dev7.lib.v2ray.utils.AppConfigs;

/**
 * Tunnel state for the main screen. The library repeats its state broadcast, so only changes
 * are handled. Reaching the connected state only tells the listener (which checks the traffic);
 * the screen shows connected when onConnected is called after the check.
 */
public class VpnStateHandler {

    private static VpnActivity activity;
    private static OnVpnStateChangeListener listener;
    private static String lastState;
    /**
     * Whether the screen last showed the connected state.
     */
    private static boolean isVpnConnected = false;

    public static void initialize(VpnActivity vpnActivity, OnVpnStateChangeListener stateChangeListener) {
        activity = vpnActivity;
        listener = stateChangeListener;
        lastState = null;
    }

    /**
     * Shows the state the tunnel is in when the screen opens.
     */
    public static void firstInit(String state) {
        lastState = state;
        if (state.equals(AppConfigs.V2RAY_STATES.V2RAY_CONNECTED.name())) {
            onConnected(false);
        } else if (state.equals(AppConfigs.V2RAY_STATES.V2RAY_CONNECTING.name())) {
            activity.onConnecting();
        } else {
            onDisconnected(false);
        }
    }

    public static void updateState(String state) {
        if (state.equals(lastState)) {
            return;
        }
        lastState = state;
        if (state.equals(AppConfigs.V2RAY_STATES.V2RAY_CONNECTED.name())) {
            listener.onConnected();
        } else if (state.equals(AppConfigs.V2RAY_STATES.V2RAY_CONNECTING.name())) {
            activity.onConnecting();
            listener.onConnecting();
        } else {
            onDisconnected(false);
            listener.onDisconnected();
        }
    }

    /**
     * A new start reports its states even where one repeats the last state seen.
     */
    public static void onStartVpnCalled() {
        lastState = null;
    }

    public static void onConnected(boolean showSuccessfulConnectToAdServerToast) {
        isVpnConnected = true;
        activity.onConnected(showSuccessfulConnectToAdServerToast);
    }

    public static void onDisconnected(boolean interruptIfShowingAd) {
        isVpnConnected = false;
        activity.onDisconnected(interruptIfShowingAd);
    }

    /**
     * The tunnel the splash opened to an ad server is not the user's connection.
     */
    public static void onVpnConnectedInSplash() {
        isVpnConnected = false;
    }

    public static boolean isVpnConnected() {
        return isVpnConnected;
    }
}
