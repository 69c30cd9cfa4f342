/*
 * getUserInsertRequest fills a fresh UserInsertRequest with the Android ID, the build brand and
 * model, the installer package, the version code, the package name, the locale's language and
 * country, the country code from ShitCountrySaver and the SIM operator name. System values that
 * can be null go through emptyIfNull.
 */
package com.lemon.vpnable.Manager;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.lemon.vpnable.BuildConfig;
import com.lemon.vpnable.Helper.DeviceHelper;
import com.lemon.vpnable.Model.UserInsertRequest;
import com.lemon.vpnable.Saver.ShitCountrySaver;

/**
 * Builds the device description sent with the backend requests.
 */
public class UserInsertManager {

    public static UserInsertRequest getUserInsertRequest(Context context) {
        UserInsertRequest userInsertRequest = new UserInsertRequest();
        // Settings.Secure.getString returns null when the setting is missing, hence the empty
        // fallback.
        userInsertRequest.setAndroidId(emptyIfNull(
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        userInsertRequest.setCellphoneBrand(Build.BRAND);
        userInsertRequest.setCellphoneModel(Build.MODEL);
        // Volley rejects null parameter values, and a side-loaded app has no installer.
        userInsertRequest.setInstallationSource(emptyIfNull(
                context.getPackageManager().getInstallerPackageName(context.getPackageName())));
        // BuildConfig.VERSION_CODE, fixed at build time.
        userInsertRequest.setApplicationVersionCode(getApplicationVersionCode(context));
        userInsertRequest.setPackageName(context.getPackageName());
        userInsertRequest.setLocale(DeviceHelper.getLocale(context));
        userInsertRequest.setLocaleCountryCode(DeviceHelper.getLocaleCountryCode(context));
        // Separate from the locale country code above: that one comes from device settings, while
        // this one comes from ShitCountrySaver.
        userInsertRequest.setCountryCode(ShitCountrySaver.getRealUserCountryCode(context));
        userInsertRequest.setSimCardName(DeviceHelper.getSimCardOperatorNames(context));
        return userInsertRequest;
    }

    public static int getApplicationVersionCode(Context context) {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * Turns null into an empty string, so the field it fills is never null.
     */
    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
