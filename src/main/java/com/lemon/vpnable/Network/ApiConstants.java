package com.lemon.vpnable.Network;

import com.lemon.vpnable.Application.MainApplication;
import com.lemon.vpnable.BackendResistance.BackendResistanceHelper;
import com.lemon.vpnable.Saver.AppSettingSaver;

/**
 * Every URL is built on the backend chosen by BackendResistanceHelper at call time. Saved backend
 * URLs carry no trailing '/', as BackendCaller's "/ClientV3/touch" check assumes.
 */
public class ApiConstants {
    private static String backend(String path) {
        return BackendResistanceHelper.getChosenBackendUrl(MainApplication.context) + path;
    }

    public static String GET_SERVERS() {
        return backend("/ClientV3/GetServers");
    }

    public static String CONNECTED_TO_SERVER_REPORT() {
        return backend("/ClientV3/ConnectedToServerReport");
    }

    public static String CAN_NOT_CONNECT_TO_SERVER_REPORT() {
        return backend("/ClientV3/CanNotConnectToServerReport");
    }

    public static String CAN_NOT_CONNECT_TO_AD_SERVER_REPORT() {
        return backend("/ClientV3/CanNotConnectToAdServerReport");
    }

    // The IP check URL sent by GetServers; the backend's own check until one was saved.
    public static String GET_IP_DETAILS() {
        String ipCheckUrl = AppSettingSaver.getIpCheckUrl(MainApplication.context);
        if (BackendResistanceHelper.isValid(ipCheckUrl)) {
            return ipCheckUrl;
        }
        return backend("/ClientV3/GetIpDetails");
    }
}
