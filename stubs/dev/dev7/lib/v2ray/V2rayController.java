/*
 * Stand-in for the V2Ray tunnel library: not rebuilt; no traffic is routed. Start and stop only
 * change the connection state and broadcast each change to this app as "V2RAY_CONNECTION_INFO"
 * with the state under the Serializable extra "STATE".
 */
package dev.dev7.lib.v2ray;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import dev.dev7.lib.v2ray.utils.AppConfigs;

import java.util.ArrayList;

public class V2rayController {
    private static final long CONNECT_DELAY_MS = 500;

    private static AppConfigs.V2RAY_STATES state = AppConfigs.V2RAY_STATES.V2RAY_DISCONNECTED;
    // Each start or stop bumps it, so a pending CONNECTED from an older start is dropped.
    private static int generation;

    public static void startV2ray(Context context, String remark, String config, ArrayList<String> blockedApplications) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final int startGeneration = ++generation;
        setState(appContext, AppConfigs.V2RAY_STATES.V2RAY_CONNECTING);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (startGeneration == generation) {
                    setState(appContext, AppConfigs.V2RAY_STATES.V2RAY_CONNECTED);
                }
            }
        }, CONNECT_DELAY_MS);
    }

    /**
     * Like the tunnel service, it reports DISCONNECTED once stopped: on the main looper, after the
     * caller's current step. A start in between keeps the tunnel up.
     */
    public static void stopV2ray(Context context) {
        final int stopGeneration = ++generation;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (stopGeneration == generation) {
                    setState(context, AppConfigs.V2RAY_STATES.V2RAY_DISCONNECTED);
                }
            }
        });
    }

    public static AppConfigs.V2RAY_STATES getConnectionState() {
        return state;
    }

    private static void setState(Context context, AppConfigs.V2RAY_STATES newState) {
        state = newState;
        Intent intent = new Intent("V2RAY_CONNECTION_INFO").setPackage(context.getPackageName());
        intent.putExtra("STATE", newState);
        context.sendBroadcast(intent);
    }
}
