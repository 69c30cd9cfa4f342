/*
 * Both lists share one private file and the same saveList/getList pair, differing only in key, so
 * the two never mix. Each read parses a fresh ArrayList, so changes to a returned list are not
 * stored until it is passed back to a save method.
 */
package com.lemon.vpnable.Saver;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Package names kept out of the tunnel: one list for the chosen servers and one for the ad
 * servers, each stored as a Gson JSON string.
 */
public class BlockedPackageNamesSaver {

    private static final String PREF_NAME = "BlockedPackageNamesManager";

    private static final String KEY_BLOCKED_PACKAGE_NAMES = "KEY_BLOCKED_PACKAGE_NAMES";
    private static final String KEY_BLOCKED_PACKAGE_NAMES_AD_SERVER = "KEY_BLOCKED_PACKAGE_NAMES_AD_SERVER";

    private static Gson gson = new Gson();

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null list is written as "null", which getList later maps to an empty list. Order and
     * duplicates are kept as given.
     */
    private static void saveList(Context context, String key, ArrayList<String> packageNames) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, gson.toJson(packageNames));
        editor.apply();
    }

    /**
     * Returns a new empty list when nothing (or null) has been saved.
     */
    private static ArrayList<String> getList(Context context, String key) {
        String json = getSharedPreferences(context).getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // The TypeToken carries the generic element type, so Gson builds an ArrayList<String>
        // rather than a raw list.
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        ArrayList<String> packageNames = gson.fromJson(json, type);
        return packageNames == null ? new ArrayList<>() : packageNames;
    }

    public static void saveBlockedPackageNames(Context context, ArrayList<String> packageNames) {
        saveList(context, KEY_BLOCKED_PACKAGE_NAMES, packageNames);
    }

    public static ArrayList<String> getBlockedPackageNames(Context context) {
        return getList(context, KEY_BLOCKED_PACKAGE_NAMES);
    }

    public static void saveBlockedPackageNamesAdServer(Context context, ArrayList<String> packageNames) {
        saveList(context, KEY_BLOCKED_PACKAGE_NAMES_AD_SERVER, packageNames);
    }

    public static ArrayList<String> getAdServerBlockedPackageNames(Context context) {
        return getList(context, KEY_BLOCKED_PACKAGE_NAMES_AD_SERVER);
    }

}
