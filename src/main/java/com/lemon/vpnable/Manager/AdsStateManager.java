package com.lemon.vpnable.Manager;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.AppConfigs;

public class AdsStateManager {

    private static AppConfigs.V2RAY_STATES stateBeforeAd;

    public static void onBeforeShowingAd() {
        stateBeforeAd = V2rayController.getConnectionState();
    }

    /**
     * True when the tunnel state is the same as before the ad.
     */
    public static boolean onAfterShowingAd() {
        return V2rayController.getConnectionState() == stateBeforeAd;
    }
}
