/*
 * Persists the ad list as one Gson JSON string in SharedPreferences; each save replaces the whole
 * stored list.
 */
package com.lemon.vpnable.Ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lemon.vpnable.Model.Ads;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AdsSaver {
    private static final String PREF_NAME = "ads_prefs";
    private static final String KEY_ADS_LIST = "ads_list";

    private static Gson gson = new Gson();

    private AdsSaver() {}

    public static void saveAdsList(Context context, ArrayList<Ads> adsList) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String json = gson.toJson(adsList);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_ADS_LIST, json);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // an immediate getAdsList sees the new list.
        editor.apply();
    }

    public static ArrayList<Ads> getAdsList(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(KEY_ADS_LIST, null);
        // With nothing saved yet, an empty list is returned so callers can loop without a null
        // check.
        if (json != null) {
            // The TypeToken keeps the generic element type, so Gson builds Ads objects instead of
            // maps.
            Type type = new TypeToken<ArrayList<Ads>>() {}.getType();
            return gson.fromJson(json, type);
        } else {
            return new ArrayList<>();
        }
    }
}
