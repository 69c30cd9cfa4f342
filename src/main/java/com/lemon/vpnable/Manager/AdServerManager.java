/*
 * Decides whether the ad-server tunnel may be used. areThePrerequisitesAvailable needs the
 * foreign-ad-load setting on, ShitCountrySaver's check to be true and VPN permission granted.
 * canStopForAdServer also needs the tunnel to be connected right now and the disconnect-on-splash
 * setting to be on.
 */
package com.lemon.vpnable.Manager;

import android.content.Context;

import com.lemon.vpnable.Saver.ShitCountrySaver;
import com.lemon.vpnable.Saver.TrafficSettingsSaver;
import com.lemon.vpnable.Vpn.PermissionHelper;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.AppConfigs;

public class AdServerManager {

    public static boolean areThePrerequisitesAvailable(Context context) {
        return TrafficSettingsSaver.getIsForeignAdLoadEnable(context)
                && ShitCountrySaver.isCurrentUserInShitCountry(context)
                && PermissionHelper.isPermissionGranted(context);
    }

    /**
     * The user's tunnel may be stopped on the splash to open the ad server instead.
     */
    public static boolean canStopForAdServer(Context context) {
        // The live connection state is checked first, so when it is not connected the &&
        // short-circuits and the saved settings are never read.
        return V2rayController.getConnectionState() == AppConfigs.V2RAY_STATES.V2RAY_CONNECTED
                && TrafficSettingsSaver.getIsDisconnectOnSplashAllowed(context)
                && areThePrerequisitesAvailable(context);
    }
}
