/*
 * Stand-in for the Google Mobile Ads SDK: not rebuilt; the callbacks of a shown ad; override the
 * ones needed.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
