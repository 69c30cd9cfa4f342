/*
 * Stand-in for the Google User Messaging Platform (consent) SDK: not rebuilt; nothing is asked of
 * a server. An update always succeeds on the main looper; ads may be requested once consent was
 * obtained, until reset.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private boolean isConsentObtained;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                successListener.onConsentInfoUpdateSuccess();
            }
        });
    }

    public boolean canRequestAds() {
        return isConsentObtained;
    }

    public void reset() {
        isConsentObtained = false;
    }

    void setConsentObtained(boolean isConsentObtained) {
        this.isConsentObtained = isConsentObtained;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
