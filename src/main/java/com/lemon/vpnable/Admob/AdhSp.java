/*
 * Keeps one Google Mobile Ads interstitial in static state shared by every caller. setActivity
 * sets the activity, ad unit and timeout, load requests an ad and posts a main-thread timeout
 * check, and show displays the cached ad only while isAdReadyToShow holds. The load callbacks, the
 * full-screen callbacks and the delayed check all write the same static fields, and isLoading
 * decides which of onAdLoaded, onAdFailedToLoad or onTimeout reaches the listener. setActivity
 * must run before load or show, since both read activity, adUnitId and timeout.
 */
package com.lemon.vpnable.Admob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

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

public class AdhSp {

    private static String TAG = "AdhSp";
    /**
     * Seconds from the saved Admob details, turned into milliseconds for postDelayed in load.
     */
    private static int timeout;
    private static String adUnitId;
    private static InterstitialAd interstitialAd;
    private static Activity activity;
    private static boolean isLoading;
    /**
     * Counts load calls so each delayed timeout check can tell whether it still belongs to the
     * latest load.
     */
    private static int loadCount;
    /**
     * Zero after a dismissal, a failed show or invalidateCache, which makes the ad's age the whole
     * epoch time so isTimeValid fails.
     */
    private static long loadTimeInMillis;
    private static AdmobLoaderListener admobListener;
    private static OnAdClosedListener onAdClosedListener;

    public static void setActivity(Activity activity, String adUnitId) {
        AdhSp.activity = activity;
        AdhSp.adUnitId = adUnitId;
        // This overload clears any listener left by an earlier caller, so that caller gets no
        // callbacks for this load.
        admobListener = null;
        timeout = AdmobDetailsSaver.getAdmobDetails(activity).getSpTimeoutInSeconds();
    }

    public static void setActivity(Activity activity, String adUnitId, AdmobLoaderListener listener) {
        AdhSp.activity = activity;
        AdhSp.adUnitId = adUnitId;
        admobListener = listener;
        timeout = AdmobDetailsSaver.getAdmobDetails(activity).getSpTimeoutInSeconds();
    }

    public static void setAdmobListener(AdmobLoaderListener admobListener, OnAdClosedListener listener) {
        AdhSp.admobListener = admobListener;
        AdhSp.onAdClosedListener = listener;
    }

    public static void load() {
        // While a load is running isAdReadyToShow is false, so calling load again starts a second
        // request and bumps loadCount.
        if (isAdReadyToShow())
            return;

        MobileAds.initialize(activity);

        isLoading = true;
        if (admobListener != null) {
            admobListener.onLoadStart();
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // The ad is stored even when the timeout already fired; only the listener callback
                // is skipped.
                interstitialAd = ad;
                loadTimeInMillis = System.currentTimeMillis();

                // isLoading is false here only if the timeout check ran first, so a late ad is not
                // reported as loaded.
                if (admobListener != null && isLoading) {
                    admobListener.onAdLoaded(interstitialAd);
                }
                isLoading = false;

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the ad makes isLoaded and isAdReadyToShow false, so the next
                        // load fetches a new ad.
                        loadTimeInMillis = 0;
                        interstitialAd = null;

                        if (admobListener != null) {
                            admobListener.onAdClosed();
                        }

                        if (onAdClosedListener != null) {
                            onAdClosedListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        loadTimeInMillis = 0;
                        interstitialAd = null;

                        if (admobListener != null) {
                            admobListener.onAdFailedToShow();
                        }

                        if (onAdClosedListener != null) {
                            onAdClosedListener.onAdFailedToShow();
                        }
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failure that arrives after the timeout is not reported, so the listener hears
                // one outcome per load.
                if (isLoading) {
                    isLoading = false;
                    if (admobListener != null) {
                        admobListener.onAdFailedToLoad();
                    }
                }
            }
        });


        // With a timeout of 8 seconds this check runs after 8000 ms. It does nothing if the load
        // already finished or a later load is under way.
        final int thisLoad = ++loadCount;
        // If loads 1 and 2 both started, load 1's check sees thisLoad 1 against loadCount 2 and
        // does nothing.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isLoading && thisLoad == loadCount) {
                isLoading = false;
                if (admobListener != null) {
                    admobListener.onTimeout();
                }
            }
        }, timeout * 1000);

    }

    public static void show(Activity activity, OnAdClosedListener listener) {
        // The listener is kept even when no ad is ready; in that case nothing is shown.
        onAdClosedListener = listener;
        if (isAdReadyToShow()) {
            interstitialAd.show(activity);
        }
    }

    public static boolean isAdReadyToShow() {
        // A ready ad must be loaded, no older than the threshold, and not overlapped by a running
        // load.
        return interstitialAd != null && isTimeValid() && !isLoading;
    }

    public static boolean isLoaded() {
        return interstitialAd != null;
    }

    public static boolean isLoading() {
        return isLoading;
    }

    private static boolean isTimeValid() {

        int minute = AdmobDetailsSaver.getAdmobThreshold(activity);
        // A threshold of 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms.
        long adThresholdInMillis = minute * 60 * 1000;

        return ((System.currentTimeMillis() - loadTimeInMillis) <= adThresholdInMillis);
    }

    public static void invalidateCache() {
        // The ad object is kept, so isLoaded stays true while isAdReadyToShow turns false.
        loadTimeInMillis = 0;
    }

}
