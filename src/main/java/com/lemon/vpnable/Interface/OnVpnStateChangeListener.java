/*
 * Callbacks that VpnStateHandler fires when the tunnel moves to connecting, connected or
 * disconnected.
 */
package com.lemon.vpnable.Interface;

public interface OnVpnStateChangeListener {
    void onConnecting();

    void onConnected();

    void onDisconnected();
}
