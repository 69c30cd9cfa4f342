/*
 * Persists ad configuration in one private preferences file through static helpers. Objects go in
 * and out as Gson JSON strings, and every write uses apply(), which is asynchronous. The
 * canShowAds* checks reload and reparse the saved details on each call, so they reflect the latest
 * save.
 */
package com.lemon.vpnable.Saver;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lemon.vpnable.Model.AdmobDetails;

import java.util.ArrayList;

/**
 * Keeps the AdMob details, the details list (Gson JSON) and the ad threshold in minutes.
 */
public class AdmobDetailsSaver {

    private static final String PREF_NAME = "AdmobDetailsManager";

    private static final String KEY_ADMOB_DETAILS = "KEY_ADMOB_DETAILS";
    private static final String KEY_ADMOB_DETAILS_LIST = "KEY_ADMOB_DETAILS_LIST";
    private static final String KEY_ADMOB_THRESHOLD = "KEY_ADMOB_THRESHOLD";

    /**
     * Gson is thread-safe, so this one instance is shared by every method.
     */
    private static Gson gson = new Gson();

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    /**
     * A null argument is stored as the JSON string "null", which getAdmobDetails turns back into
     * an empty AdmobDetails.
     */
    public static void saveAdmobDetails(Context context, AdmobDetails admobDetails) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(KEY_ADMOB_DETAILS, gson.toJson(admobDetails));
        editor.apply();
    }

    /**
     * Never null: with nothing (or null) saved, an empty AdmobDetails is returned, in which every
     * placement is off and GDPR is disabled.
     */
    public static AdmobDetails getAdmobDetails(Context context) {
        String json = getSharedPreferences(context).getString(KEY_ADMOB_DETAILS, null);
        AdmobDetails admobDetails = (json == null) ? null : gson.fromJson(json, AdmobDetails.class);
        return admobDetails == null ? new AdmobDetails() : admobDetails;
    }

    /**
     * The list is saved under its own key, so it does not replace the single details written by
     * saveAdmobDetails.
     */
    public static void saveAdmobDetailsList(Context context, ArrayList<AdmobDetails> admobDetailsList) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(KEY_ADMOB_DETAILS_LIST, gson.toJson(admobDetailsList));
        editor.apply();
    }

    /**
     * The threshold is stored as whole minutes.
     */
    public static void saveAdmobThreshold(Context context, int thresholdInMinutes) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_ADMOB_THRESHOLD, thresholdInMinutes);
        editor.apply();
    }

    public static int getAdmobThreshold(Context context) {
        // Returns 0 when nothing was saved, so a loaded ad counts as expired at once.
        return getSharedPreferences(context).getInt(KEY_ADMOB_THRESHOLD, 0);
    }

    /**
     * Example: with SP saved as an empty string, isValid returns false and the splash placement is
     * off.
     */
    public static boolean canShowAdsOnSplash(Context context) {
        return isValid(getAdmobDetails(context).getSP());
    }

    public static boolean canShowAdsOnBeforeConnect(Context context) {
        return isValid(getAdmobDetails(context).getBC());
    }

    public static boolean canShowAdsOnAfterConnect(Context context) {
        return isValid(getAdmobDetails(context).getAC());
    }

    public static boolean canShowAdsOnAfterDisconnect(Context context) {
        return isValid(getAdmobDetails(context).getAD());
    }

    /**
     * This is the shared test for the four placement checks. null and "" both mean off, while an
     * id of only spaces is non-empty and counts as on.
     */
    private static boolean isValid(String adUnitId) {
        return adUnitId != null && !adUnitId.isEmpty();
    }

}
