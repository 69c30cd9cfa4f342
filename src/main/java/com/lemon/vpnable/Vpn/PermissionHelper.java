package com.lemon.vpnable.Vpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import androidx.activity.result.ActivityResultLauncher;

public class PermissionHelper {

    public static boolean isPermissionGranted(Context context) {
        return VpnService.prepare(context) == null;
    }

    /**
     * Opens the system VPN consent when it is still needed; the result goes to the launcher.
     * Returns true when the consent was asked for.
     */
    public static boolean grantPermissionIfNeeded(Activity activity, ActivityResultLauncher<Intent> launcher) {
        Intent intent = VpnService.prepare(activity);
        if (intent == null) {
            return false;
        }
        launcher.launch(intent);
        return true;
    }
}
