/*
 * Stores three values in one private preferences file: a set of country codes, a flag, and a
 * country code string. saveShitCountries lowercases the list before writing it. getShitCountries
 * reads the set back and falls back to getDefaultShitCountries while no set has been saved.
 * isShitCountry lowercases its argument before matching, so a match ignores case. The flag is only
 * ever set to true here and is never cleared.
 */
package com.lemon.vpnable.Saver;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ShitCountrySaver {

    private static final String PREF_NAME = "ShitCountryManager";

    private static final String KEY_SHIT_COUNTRIES = "KEY_SHIT_COUNTRIES";
    private static final String KEY_CURRENT_USER_IN_SHIT_COUNTRY = "KEY_CURRENT_USER_IN_SHIT_COUNTRY";
    private static final String KEY_REAL_USER_COUNTRY_CODE = "KEY_REAL_USER_COUNTRY_CODE";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    /**
     * Lowercasing with Locale.ROOT gives the same result whatever the device locale is. Converting
     * to a HashSet drops duplicates, so ["IR", "ir"] is stored as the single entry "ir". A null
     * list or a null element throws NullPointerException.
     */
    public static void saveShitCountries(Context context, ArrayList<String> shit_countries) {
        ArrayList<String> temp_list = new ArrayList<>();
        for (String current_shit_country : shit_countries) {
            temp_list.add(current_shit_country.toLowerCase(Locale.ROOT));
        }
        SharedPreferences.Editor editor = getEditor(context);
        editor.putStringSet(KEY_SHIT_COUNTRIES, new HashSet<>(temp_list));
        editor.apply();
    }

    public static ArrayList<String> getShitCountries(Context context) {
        Set<String> set = getSharedPreferences(context).getStringSet(KEY_SHIT_COUNTRIES, null);
        // Only a missing key gives null and so the defaults. A saved empty set returns an empty
        // list, not the defaults. The set has no defined order, so the order of the returned list
        // can vary.
        return set == null ? getDefaultShitCountries() : new ArrayList<>(set);
    }

    public static boolean isShitCountry(Context context, String country_code) {
        // For example, "IQ" becomes "iq" and matches the default list. A null country_code throws
        // NullPointerException.
        return getShitCountries(context).contains(country_code.toLowerCase(Locale.ROOT));
    }

    /**
     * Builds a new list on each call, so a caller can change the result without affecting later
     * calls.
     */
    public static ArrayList<String> getDefaultShitCountries() {
        ArrayList<String> shit_countries = new ArrayList<>();

        // IR , TM , YE , AF , IQ
        shit_countries.add("ir");
        shit_countries.add("tm");
        shit_countries.add("ye");
        shit_countries.add("af");
        shit_countries.add("iq");

        return shit_countries;
    }

    public static void onShitCountryDetected(Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        // Nothing in this class writes false, so once set, the flag stays true.
        editor.putBoolean(KEY_CURRENT_USER_IN_SHIT_COUNTRY, true);
        editor.apply();
    }

    public static boolean isCurrentUserInShitCountry(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_CURRENT_USER_IN_SHIT_COUNTRY, false);
    }

    public static void setRealUserCountryCode(Context context, String country_code) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(KEY_REAL_USER_COUNTRY_CODE, country_code);
        editor.apply();
    }

    public static String getRealUserCountryCode(Context context) {
        // Returns "unknown" until setRealUserCountryCode has stored a value.
        return getSharedPreferences(context).getString(KEY_REAL_USER_COUNTRY_CODE, "unknown");
    }

}
