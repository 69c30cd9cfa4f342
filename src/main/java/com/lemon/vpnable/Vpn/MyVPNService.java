package com.lemon.vpnable.Vpn;

import android.content.Intent;
import android.net.VpnService;

import com.lemon.vpnable.Application.MainApplication;

/**
 * The app's own VpnService. NetworkActivity starts and stops it once to reset the device's VPN
 * before the network lookup; it opens no interface and routes nothing (the tunnel itself is run
 * by the v2ray library).
 */
public class MyVPNService extends VpnService {

    public void startVPN() {
        MainApplication.context.startService(new Intent(MainApplication.context, MyVPNService.class));
    }

    public void stopVPN() {
        MainApplication.context.stopService(new Intent(MainApplication.context, MyVPNService.class));
    }
}
