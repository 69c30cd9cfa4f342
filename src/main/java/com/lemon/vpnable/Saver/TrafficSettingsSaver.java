package com.lemon.vpnable.Saver;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings for traffic checks and ad-server connections, kept in a private preferences file. The
 * splash-screen keys are separate values, so setting the general ones leaves the splash ones
 * unchanged.
 */
public class TrafficSettingsSaver {

    private static final String PREF_NAME = "TrafficSettingsManager";

    private static final String KEY_IS_TRAFFIC_CHECK_ENABLE = "KEY_IS_TRAFFIC_CHECK_ENABLE";
    private static final String KEY_TRAFFIC_CHECK_TIMEOUT = "KEY_TRAFFIC_CHECK_TIMEOUT";
    private static final String KEY_TRAFFIC_CHECK_TRY_COUNT = "KEY_TRAFFIC_CHECK_TRY_COUNT";

    private static final String KEY_IS_FOREIGN_AD_LOAD_ENABLE = "KEY_IS_FOREIGN_AD_LOAD_ENABLE";
    private static final String KEY_AD_SERVER_CONNECT_TRY_COUNT = "KEY_AD_SERVER_CONNECT_TRY_COUNT";
    private static final String KEY_AD_SERVER_TIMEOUT = "KEY_AD_SERVER_TIMEOUT";

    private static final String KEY_IS_TRAFFIC_CHECK_ENABLE_SPLASH = "KEY_IS_TRAFFIC_CHECK_ENABLE_SPLASH";
    private static final String KEY_IS_DISCONNECT_ON_SPLASH_ALLOWED = "KEY_IS_DISCONNECT_ON_SPLASH_ALLOWED";
    private static final String KEY_TRAFFIC_CHECK_TIMEOUT_SPLASH = "KEY_TRAFFIC_CHECK_TIMEOUT_SPLASH";
    private static final String KEY_TRAFFIC_CHECK_TRY_COUNT_SPLASH = "KEY_TRAFFIC_CHECK_TRY_COUNT_SPLASH";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call gives a new editor. Every save method uses one editor and apply(), which updates
     * the in-memory value at once and writes to disk in the background.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    // متد برای ذخیره تنظیم بررسی ترافیک
    public static void saveIsTrafficCheckEnable(Context context, boolean isEnabled) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_IS_TRAFFIC_CHECK_ENABLE, isEnabled);
        editor.apply();
    }

    // متد برای خواندن تنظیم بررسی ترافیک
    public static boolean getIsTrafficCheckEnable(Context context) {
        // Defaults to false, so the check stays off until a value is saved.
        return getSharedPreferences(context).getBoolean(KEY_IS_TRAFFIC_CHECK_ENABLE, false);
    }

    // متد برای ذخیره مدت زمان تایم‌اوت بررسی ترافیک
    public static void saveTrafficCheckTimeout(Context context, int timeoutSeconds) {
        SharedPreferences.Editor editor = getEditor(context);
        // Stored exactly as given. Nothing here converts units or checks for zero or negative
        // values.
        editor.putInt(KEY_TRAFFIC_CHECK_TIMEOUT, timeoutSeconds);
        editor.apply();
    }

    // متد برای خواندن مدت زمان تایم‌اوت بررسی ترافیک
    public static int getTrafficCheckTimeout(Context context) {
        // Returns 0 when nothing was saved. Callers must handle a zero timeout.
        return getSharedPreferences(context).getInt(KEY_TRAFFIC_CHECK_TIMEOUT, 0);
    }

    // متد برای ذخیره تعداد تلاش‌های بررسی ترافیک
    public static void saveTrafficCheckTryCount(Context context, int tryCount) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_TRAFFIC_CHECK_TRY_COUNT, tryCount);
        editor.apply();
    }

    // متد برای خواندن تعداد تلاش‌های بررسی ترافیک
    public static int getTrafficCheckTryCount(Context context) {
        // Returns 0 when nothing was saved, which means no tries unless the caller treats 0
        // specially.
        return getSharedPreferences(context).getInt(KEY_TRAFFIC_CHECK_TRY_COUNT, 0);
    }

    // متد برای ذخیره تنظیم بارگذاری تبلیغات خارجی
    public static void saveIsForeignAdLoadEnable(Context context, boolean isEnabled) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_IS_FOREIGN_AD_LOAD_ENABLE, isEnabled);
        editor.apply();
    }

    // متد برای خواندن تنظیم بارگذاری تبلیغات خارجی
    public static boolean getIsForeignAdLoadEnable(Context context) {
        // Defaults to false, so foreign ad loading stays off until enabled.
        return getSharedPreferences(context).getBoolean(KEY_IS_FOREIGN_AD_LOAD_ENABLE, false);
    }

    // متد برای ذخیره تعداد تلاش‌های اتصال به سرور تبلیغاتی
    public static void saveAdServerConnectTryCount(Context context, int tryCount) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_AD_SERVER_CONNECT_TRY_COUNT, tryCount);
        editor.apply();
    }

    // متد برای خواندن تعداد تلاش‌های اتصال به سرور تبلیغاتی
    public static int getAdServerConnectTryCount(Context context) {
        // Returns 0 when nothing was saved. The same default applies to the ad-server timeout
        // below.
        return getSharedPreferences(context).getInt(KEY_AD_SERVER_CONNECT_TRY_COUNT, 0);
    }

    // متد برای ذخیره مدت زمان تایم‌اوت سرور تبلیغاتی
    public static void saveAdServerTimeout(Context context, int timeoutSeconds) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_AD_SERVER_TIMEOUT, timeoutSeconds);
        editor.apply();
    }

    // متد برای خواندن مدت زمان تایم‌اوت سرور تبلیغاتی
    public static int getAdServerTimeout(Context context) {
        return getSharedPreferences(context).getInt(KEY_AD_SERVER_TIMEOUT, 0);
    }

    /* ---------------------- اسپلش ---------------------- */

    // متد برای ذخیره تنظیم بررسی ترافیک هنگام اسپلش
    public static void saveIsTrafficCheckEnableSplash(Context context, boolean isEnabled) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_IS_TRAFFIC_CHECK_ENABLE_SPLASH, isEnabled);
        editor.apply();
    }

    // متد برای خواندن تنظیم بررسی ترافیک هنگام اسپلش
    public static boolean getIsTrafficCheckEnableSplash(Context context) {
        // Defaults to false and does not follow the non-splash setting.
        return getSharedPreferences(context).getBoolean(KEY_IS_TRAFFIC_CHECK_ENABLE_SPLASH, false);
    }

    // متد برای ذخیره وضعیت تنظیمات قطع کردن یک سرور در اسپلش
    public static void saveIsDisconnectOnSplashAllowed(Context context, boolean isEnabled) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_IS_DISCONNECT_ON_SPLASH_ALLOWED, isEnabled);
        editor.apply();
    }

    // متد برای خواندن وضعیت تنظیمات قطع کردن یک سرور در اسپلش
    public static boolean getIsDisconnectOnSplashAllowed(Context context) {
        // Defaults to false, so disconnecting on the splash screen is not allowed until saved.
        return getSharedPreferences(context).getBoolean(KEY_IS_DISCONNECT_ON_SPLASH_ALLOWED, false);
    }

    // متد برای ذخیره مدت زمان تایم‌اوت بررسی ترافیک در صفحه اسپلش
    public static void saveTrafficCheckTimeoutSplash(Context context, int timeoutSeconds) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_TRAFFIC_CHECK_TIMEOUT_SPLASH, timeoutSeconds);
        editor.apply();
    }

    // متد برای خواندن مدت زمان تایم‌اوت بررسی ترافیک در صفحه اسپلش
    public static int getTrafficCheckTimeoutSplash(Context context) {
        // Returns 0 when nothing was saved. The same applies to the splash try count.
        return getSharedPreferences(context).getInt(KEY_TRAFFIC_CHECK_TIMEOUT_SPLASH, 0);
    }

    // متد برای ذخیره تعداد تلاش‌های بررسی ترافیک در صفحه اسپلش
    public static void saveTrafficCheckTryCountSplash(Context context, int tryCount) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_TRAFFIC_CHECK_TRY_COUNT_SPLASH, tryCount);
        editor.apply();
    }

    // متد برای خواندن تعداد تلاش‌های بررسی ترافیک در صفحه اسپلش
    public static int getTrafficCheckTryCountSplash(Context context) {
        return getSharedPreferences(context).getInt(KEY_TRAFFIC_CHECK_TRY_COUNT_SPLASH, 0);
    }

}
