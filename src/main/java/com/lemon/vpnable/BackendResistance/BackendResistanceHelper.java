/*
 * Keeps a cached BackendResistance configuration and a chosen backend URL in SharedPreferences,
 * and runs the two-stage startup check. backendResistanceCheck first refreshes the configuration
 * from the resistance URLs when it is missing or expired. checkBackendUrls then probes the
 * configured backend URLs and stores the first one that answers. The runnable runs after the probe
 * ends either way, or straight away if the refresh fails. A save time of 0 marks a configuration
 * that was never fetched, and in that case the URL getters fall back to built-in default lists.
 */
package com.lemon.vpnable.BackendResistance;

import android.content.Context;

import com.google.gson.Gson;
import com.lemon.vpnable.Helper.SharedPreferencesHelper;
import com.lemon.vpnable.Model.BackendResistance;

import java.util.ArrayList;
import java.util.Random;

public class BackendResistanceHelper {
    private static final String SHP_NAME = "BackendResistanceHelper";
    private static final String KEY_BACKEND_RESISTANCE = "KEY_BACKEND_RESISTANCE";
    private static final String KEY_CHOSEN_BACKEND_URL = "KEY_CHOSEN_BACKEND_URL";

    public static void setBackendResistances(Context context, BackendResistance backendResistance) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context, SHP_NAME);
        if (backendResistance != null) {
            // Stamping the save time here starts the validity window that
            // shouldFetchBackendResistanceData checks.
            backendResistance.setSaveTimeInMillis(System.currentTimeMillis());
            sharedPreferencesHelper.putString(KEY_BACKEND_RESISTANCE, new Gson().toJson(backendResistance));
        } else {
            // A null result stores a fresh model with no save time stamped, so later reads fall
            // back to the defaults.
            sharedPreferencesHelper.putString(KEY_BACKEND_RESISTANCE, new Gson().toJson(new BackendResistance()));
        }
    }

    public static BackendResistance getBackendResistances(Context context) {
        String str = new SharedPreferencesHelper(context, SHP_NAME).getString(KEY_BACKEND_RESISTANCE);
        if (str == null || str.isEmpty()) {
            return new BackendResistance();
        }
        return new Gson().fromJson(str, BackendResistance.class);
    }

    public static boolean shouldFetchBackendResistanceData(Context context) {
        BackendResistance backendResistance = getBackendResistances(context);
        if (backendResistance.getSaveTimeInMillis() == 0) {
            return true;
        } else {
            // The cache stays valid while saveTime + validationPeriod is in the future. For
            // example, saved at 1,000,000 ms with a period of 3,600,000 ms, no fetch is needed
            // until 4,600,000 ms.
            if (backendResistance.getSaveTimeInMillis() + backendResistance.getValidationPeriod() > System.currentTimeMillis()) {
                return false;
            }
        }
        return true;
    }

    public static ArrayList<String> getResistanceUrls(Context context) {
        BackendResistance backendResistance = getBackendResistances(context);
        if (backendResistance.getSaveTimeInMillis() == 0) {
            return getDefaultResistanceUrls();
        } else {
            // Once a configuration has been saved, its list is returned as stored. An empty list
            // makes the caller report failure at once.
            return backendResistance.getResistanceUrl();
        }
    }

    private static ArrayList<String> getDefaultResistanceUrls() {
        ArrayList<String> defaultUrlList = new ArrayList<>();
        defaultUrlList.add("https://backend-one.example/lemon.json");
        defaultUrlList.add("https://backend-two.example/lemon.json");
        defaultUrlList.add("https://backend-three.example/lemon.json");
        defaultUrlList.add("https://raw.githubusercontent.com/example-user/example-repo/main/config.json");
        return defaultUrlList;
    }

    private static void setChosenBackendUrl(Context context, String backendUrl) {
        new SharedPreferencesHelper(context, SHP_NAME).putString(KEY_CHOSEN_BACKEND_URL, backendUrl);
    }

    public static String getChosenBackendUrl(Context context) {
        String backendUrl = new SharedPreferencesHelper(context, SHP_NAME).getString(KEY_CHOSEN_BACKEND_URL);

        // An unset or empty stored value falls back to a random default backend, so a URL is
        // returned even before any probe has succeeded.
        if (!isValid(backendUrl)) {
            backendUrl = getDefaultChosenBackendUrls();
        }

        return backendUrl;
    }

    public static ArrayList<String> getBackendUrls(Context context) {
        BackendResistance backendResistance = getBackendResistances(context);
        if (backendResistance.getSaveTimeInMillis() == 0) {
            return getDefaultBackendUrls();
        } else {
            return backendResistance.getBackendUrls();
        }
    }

    private static ArrayList<String> getDefaultBackendUrls() {
        ArrayList<String> defaultUrlList = new ArrayList<>();
        defaultUrlList.add("https://backend-one.example");
        defaultUrlList.add("https://backend-two.example");
        defaultUrlList.add("https://backend-three.example");
        return defaultUrlList;
    }

    private static String getDefaultChosenBackendUrls() {
        ArrayList<String> defaultBackendUrlList = getDefaultBackendUrls();
        // nextInt(3) yields 0 to 2, picking one of the three defaults uniformly. A new pick is
        // made on every call until a URL is stored.
        int randomNumber = new Random().nextInt(defaultBackendUrlList.size());
        return defaultBackendUrlList.get(randomNumber);
    }

    public static void backendResistanceCheck(Context context, Runnable runnable) {
        if (shouldFetchBackendResistanceData(context)) {
            new BackendResistanceCaller(context, getResistanceUrls(context), 10000, new OnBackendResistanceCallerResultListener() {
                @Override
                public void onJobDone(BackendResistance backendResistance) {
                    setBackendResistances(context, backendResistance);
                    // The probe reads getBackendUrls after the save above, so it uses the freshly
                    // fetched list.
                    checkBackendUrls(context, runnable);
                }

                @Override
                public void onJobFailed() {
                    // A failed refresh skips the probe entirely and leaves the previously chosen
                    // URL in place.
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }).start();
        } else {
            checkBackendUrls(context, runnable);
        }
    }

    public static void checkBackendUrls(Context context, Runnable runnable) {
        new BackendCaller(context, getBackendUrls(context), 10000, new OnBackendCallerResultListener() {
            @Override
            public void onJobDone(String backendUrl) {
                // This is the base URL with the check path already stripped by BackendCaller.
                setChosenBackendUrl(context, backendUrl);
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onJobFailed() {
                // On failure nothing is stored, so the earlier choice, or a random default,
                // remains in effect.
                if (runnable != null) {
                    runnable.run();
                }
            }
        }).start();
    }

    public static boolean isValid(String str) {
        return str != null && !str.isEmpty();
    }
}
