/*
 * Callbacks for a disconnect request: either it was done or nothing needed disconnecting.
 */
package com.lemon.vpnable.Interface;

public interface OnDisconnectRequestListener {
    void onDisconnectDone();

    void onNoNeedToDisconnect();
}
