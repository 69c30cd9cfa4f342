package com.lemon.vpnable.Manager;

import com.lemon.vpnable.Interface.OnVpnStateChangeListener;

import dev.dev7.lib.v2ray.utils.AppConfigs;

/**
 * Tunnel state for the splash. The library repeats its state broadcast, so only changes are
 * reported, and a connection only once for each start the splash made.
 */
public class VpnStateManager {

    private static OnVpnStateChangeListener listener;
    private static String lastState;
    private static boolean isStartVpnCalled = false;

    public static void initialize(OnVpnStateChangeListener stateChangeListener) {
        listener = stateChangeListener;
        lastState = null;
        isStartVpnCalled = false;
    }

    public static void onStartVpnCalled() {
        isStartVpnCalled = true;
    }

    public static void updateState(String state) {
        if (state.equals(lastState)) {
            return;
        }
        lastState = state;
        if (state.equals(AppConfigs.V2RAY_STATES.V2RAY_CONNECTED.name())) {
            if (isStartVpnCalled) {
                isStartVpnCalled = false;
                listener.onConnected();
            }
        } else if (state.equals(AppConfigs.V2RAY_STATES.V2RAY_CONNECTING.name())) {
            listener.onConnecting();
        } else {
            listener.onDisconnected();
        }
    }
}
