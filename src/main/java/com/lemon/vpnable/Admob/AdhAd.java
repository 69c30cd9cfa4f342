/*
 * Holds one interstitial ad in static state that every caller shares, along with its listeners and
 * loading flags. setActivity must come first to supply the activity, the ad unit id and the
 * timeout in seconds. load requests an ad and arms a timeout, and show displays the ad only when
 * isAdReadyToShow passes. A loaded ad stays usable until the saved threshold in minutes passes, or
 * until it is dismissed or fails to show, which clears it.
 */
package com.lemon.vpnable.Admob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lemon.vpnable.Interface.AdmobLoaderListener;
import com.lemon.vpnable.Interface.OnAdClosedListener;
import com.lemon.vpnable.Saver.AdmobDetailsSaver;

public class AdhAd {

    private static String TAG = "AdhAd";

    /**
     * Both load and isTimeValid read this field, and it remains null until setActivity is called.
     */
    private static Activity activity;
    private static String adUnitId;
    private static InterstitialAd interstitialAd;
    private static AdmobLoaderListener admobListener;
    private static OnAdClosedListener onAdClosedListener;
    private static long loadTimeInMillis;
    private static int timeout;

    private static boolean isLoading;
    /**
     * Incremented on each load call. A timeout compares its captured number with this field, so
     * only the newest load's timeout reports.
     */
    private static int loadCount;

    public static void setActivity(Activity activity, String adUnitId) {
        AdhAd.activity = activity;
        AdhAd.adUnitId = adUnitId;
        // This overload drops any earlier loader listener. A listener set before it survives only
        // if setAdmobListener runs afterwards.
        AdhAd.admobListener = null;
        AdhAd.timeout = AdmobDetailsSaver.getAdmobDetails(activity).getSpTimeoutInSeconds();
    }

    public static void setActivity(Activity activity, String adUnitId, AdmobLoaderListener admobListener) {
        AdhAd.activity = activity;
        AdhAd.adUnitId = adUnitId;
        AdhAd.admobListener = admobListener;
        AdhAd.timeout = AdmobDetailsSaver.getAdmobDetails(activity).getSpTimeoutInSeconds();
    }

    public static void setAdmobListener(AdmobLoaderListener admobListener, OnAdClosedListener onAdClosedListener) {
        AdhAd.admobListener = admobListener;
        AdhAd.onAdClosedListener = onAdClosedListener;
    }

    // region Public

    public static void load() {
        // Returns early only for a fresh ad with no load in progress. A stale or missing ad, or a
        // load already under way, leads to a new request.
        if (isAdReadyToShow()) return;
        MobileAds.initialize(activity);
        isLoading = true;
        if (admobListener != null) admobListener.onLoadStart();
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd _interstitialAd) {
                interstitialAd = _interstitialAd;
                loadTimeInMillis = System.currentTimeMillis();
                // The ad is kept even when it arrives after the timeout, so it can still be shown.
                // The listener hears of it only while isLoading is still true.
                if (admobListener != null && isLoading) admobListener.onAdLoaded(interstitialAd);
                isLoading = false;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // With the ad and its time cleared, isAdReadyToShow stays false until the
                        // next load completes.
                        loadTimeInMillis = 0;
                        interstitialAd = null;
                        if (admobListener != null) admobListener.onAdClosed();
                        if (onAdClosedListener != null) onAdClosedListener.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError e) {
                        loadTimeInMillis = 0;
                        interstitialAd = null;
                        if (admobListener != null) admobListener.onAdFailedToShow();
                        if (onAdClosedListener != null) onAdClosedListener.onAdFailedToShow();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError e) {
                // A failure reported after the timeout has already cleared isLoading is ignored.
                if (isLoading) {
                    isLoading = false;
                    if (admobListener != null) admobListener.onAdFailedToLoad();
                }
            }
        });

        // Give up waiting for the ad after the configured timeout
        Handler handler = new Handler(Looper.getMainLooper());
        // Not removed when the load succeeds; it then finds isLoading false, or a later load
        // under way, and does nothing. A timeout of 10 seconds gives 10000 ms.
        final int thisLoad = ++loadCount;
        handler.postDelayed(() -> {
            if (isLoading && thisLoad == loadCount) {
                isLoading = false;
                if (admobListener != null) admobListener.onTimeout();
            }
        }, timeout * 1000);
    }

    public static void show(Activity activity, OnAdClosedListener onAdClosedListener) {
        AdhAd.onAdClosedListener = onAdClosedListener;
        if (isAdReadyToShow()) {
            // When the check fails, nothing is shown and neither listener is called. The closed
            // listener remains stored for a later show.
            interstitialAd.show(activity);
        }
    }

    // endregion Public

    // region Helpers

    public static boolean isAdReadyToShow() {
        // Three conditions must hold: an ad exists, it loaded within the threshold, and no load is
        // in progress.
        return interstitialAd != null && isTimeValid() && !isLoading;
    }

    public static boolean isLoaded() {
        return interstitialAd != null;
    }

    public static boolean isLoading() {
        return isLoading;
    }

    private static boolean isTimeValid() {
        int admobThreshold = AdmobDetailsSaver.getAdmobThreshold(activity);
        // The threshold is in minutes: 30 gives 30 * 60 * 1000 = 1,800,000 ms, so an ad loaded 31
        // minutes ago (1,860,000 ms) is rejected.
        return System.currentTimeMillis() - loadTimeInMillis <= admobThreshold * 60 * 1000;
    }

    // endregion Helpers

}
