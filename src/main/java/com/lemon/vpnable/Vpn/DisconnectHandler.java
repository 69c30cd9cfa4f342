package com.lemon.vpnable.Vpn;

import android.content.Context;

import com.lemon.vpnable.Interface.OnDisconnectRequestListener;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.AppConfigs;

public class DisconnectHandler {

    /**
     * Stops a tunnel that is not disconnected and says whether it had to.
     */
    public static void disconnectVpnIfConnected(Context context, OnDisconnectRequestListener listener) {
        if (V2rayController.getConnectionState() != AppConfigs.V2RAY_STATES.V2RAY_DISCONNECTED) {
            V2rayController.stopV2ray(context);
            listener.onDisconnectDone();
        } else {
            listener.onNoNeedToDisconnect();
        }
    }
}
