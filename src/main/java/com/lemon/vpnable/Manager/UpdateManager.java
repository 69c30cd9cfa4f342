/*
 * saveUpdateDetails turns UpdateDetails into JSON with Gson and getUpdateDetails parses it back,
 * so both checks compare the stored final version code with this build's VERSION_CODE.
 */
package com.lemon.vpnable.Manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lemon.vpnable.BuildConfig;
import com.lemon.vpnable.Model.UpdateDetails;

/**
 * Keeps the backend's update details as one Gson JSON string in private preferences.
 */
public class UpdateManager {

    private static final String PREF_NAME = "UpdateManager";
    private static final String KEY_UPDATE_DETAILS = "KEY_UPDATE_DETAILS";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveUpdateDetails(Context context, UpdateDetails updateDetails) {
        // apply writes in the background, but a read right after still sees the new value from
        // memory.
        getSharedPreferences(context).edit()
                .putString(KEY_UPDATE_DETAILS, new Gson().toJson(updateDetails))
                .apply();
    }

    /**
     * Never null: empty details (version 0, not forced) until some are saved.
     */
    public static UpdateDetails getUpdateDetails(Context context) {
        String json = getSharedPreferences(context).getString(KEY_UPDATE_DETAILS, null);
        UpdateDetails updateDetails = json == null ? null : new Gson().fromJson(json, UpdateDetails.class);
        // A stored JSON literal null also parses to null, which likewise falls back to empty
        // details.
        return updateDetails == null ? new UpdateDetails() : updateDetails;
    }

    public static boolean isNewUpdateAvailable(Context context) {
        // A stored 42 with a build of 40 counts as newer; equal codes do not.
        return getUpdateDetails(context).getFinalVersionCode() > BuildConfig.VERSION_CODE;
    }

    public static boolean isNewForceUpdateAvailable(Context context) {
        // A forced flag alone gives false unless the stored version is also newer; the stored
        // details are read and parsed twice here.
        return isNewUpdateAvailable(context) && getUpdateDetails(context).isForce();
    }
}
