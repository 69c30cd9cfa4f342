package com.lemon.vpnable.Saver;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettingSaver {

    private static final String PREF_NAME = "AppSettingManager";

    private static final String KEY_DIRECT_LINK = "KEY_DIRECT_LINK";
    private static final String KEY_IP_CHECK_URL = "KEY_IP_CHECK_URL";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    public static void saveDirectLink(Context context, String directLink) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(KEY_DIRECT_LINK, directLink);
        editor.apply();
    }

    public static String getDirectLink(Context context) {
        // Returns an empty string when no link has been saved.
        return getSharedPreferences(context).getString(KEY_DIRECT_LINK, "");
    }

    public static void saveIpCheckUrl(Context context, String ipCheckUrl) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(KEY_IP_CHECK_URL, ipCheckUrl);
        editor.apply();
    }

    public static String getIpCheckUrl(Context context) {
        // Returns an empty string when no URL has been saved; the caller then falls back to the
        // backend's own IP check.
        return getSharedPreferences(context).getString(KEY_IP_CHECK_URL, "");
    }

}
