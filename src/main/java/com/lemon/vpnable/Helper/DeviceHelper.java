/*
 * Reads device facts used in requests and display: the language and country of the configured
 * locale, whether that language is Persian, and the SIM operator name.
 */
package com.lemon.vpnable.Helper;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceHelper {
    public static String getLocale(Context context) {
        // A lowercase ISO language code such as "fa" or "en", which isLocalePersian compares
        // against.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getLocaleCountryCode(Context context) {
        // An empty string when the locale has no region.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static boolean isLocalePersian(Context context) {
        return "fa".equals(getLocale(context));
    }

    // Never null: the value goes into request parameters. Empty when there is no SIM.
    public static String getSimCardOperatorNames(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = telephonyManager == null ? null : telephonyManager.getSimOperatorName();
        return name == null ? "" : name;
    }
}
