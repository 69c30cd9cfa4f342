/*
 * Round-trips one NetworkDetails through Gson JSON in its own private preferences file. This file
 * is separate from NetworkDetailsSaver's, so the two saved views never overwrite each other.
 */
package com.lemon.vpnable.Saver;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lemon.vpnable.Model.NetworkDetails;

/**
 * Keeps the user's own network details (looked up at launch) as Gson JSON.
 */
public class NetworkSaver {

    private static final String PREF_NAME = "NetworkManager";

    private static final String KEY_NETWORK_DETAILS = "KEY_NETWORK_DETAILS";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Passing null stores "null", and getNetworkDetails then returns null, the same as never set.
     */
    public static void setNetworkDetails(Context context, NetworkDetails networkDetails) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(KEY_NETWORK_DETAILS, new Gson().toJson(networkDetails));
        editor.apply();
    }

    /**
     * Returns null until details have been set.
     */
    public static NetworkDetails getNetworkDetails(Context context) {
        String json = getSharedPreferences(context).getString(KEY_NETWORK_DETAILS, null);
        // Each call parses a new object, so edits to the returned value are not saved back.
        return json == null ? null : new Gson().fromJson(json, NetworkDetails.class);
    }

}
