/*
 * Stand-in for the Google User Messaging Platform (consent) SDK: not rebuilt; only the dismissal
 * callback of the consent form.
 */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
