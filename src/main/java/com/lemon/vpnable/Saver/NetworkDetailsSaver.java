package com.lemon.vpnable.Saver;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lemon.vpnable.Model.GetNetworkDetails;

/**
 * Keeps the backend's view of the user's network (from the server-list response) as Gson JSON.
 */
public class NetworkDetailsSaver {

    private static final String PREF_NAME = "NetworkDetailsManager";

    private static final String KEY_NETWORK_DETAILS = "KEY_NETWORK_DETAILS";

    public static void saveNetworkDetails(Context context, GetNetworkDetails networkDetails) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_NETWORK_DETAILS, new Gson().toJson(networkDetails));
        editor.apply();
    }

}
