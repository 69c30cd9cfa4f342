/*
 * Reports whether the active network is connected, using the system ConnectivityManager on the
 * application context.
 */
package com.lemon.vpnable.Helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lemon.vpnable.Application.MainApplication;

public class InternetChecker {
    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MainApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active network, for example in airplane mode, the result is null, which is read
        // as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
