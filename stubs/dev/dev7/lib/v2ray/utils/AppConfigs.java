/*
 * Stand-in for the V2Ray tunnel library's settings class: not rebuilt; only the connection states
 * the app compares and receives.
 */
package dev.dev7.lib.v2ray.utils;

public class AppConfigs {
    public enum V2RAY_STATES {
        V2RAY_CONNECTED,
        V2RAY_DISCONNECTED,
        V2RAY_CONNECTING
    }
}
