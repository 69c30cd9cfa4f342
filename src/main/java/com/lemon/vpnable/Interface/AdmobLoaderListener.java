/*
 * Callbacks for loading and showing an interstitial ad: load start, success with the loaded ad,
 * load failure, timeout, close, and failure to show.
 */
package com.lemon.vpnable.Interface;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public interface AdmobLoaderListener {
    void onLoadStart();

    void onAdLoaded(InterstitialAd interstitialAd);

    void onAdFailedToLoad();

    void onTimeout();

    void onAdClosed();

    void onAdFailedToShow();
}
