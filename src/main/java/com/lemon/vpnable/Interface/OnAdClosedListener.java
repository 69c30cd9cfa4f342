/*
 * Callbacks for the two ways showing an ad ends: it was closed or it failed to show.
 */
package com.lemon.vpnable.Interface;

public interface OnAdClosedListener {
    void onAdClosed();

    void onAdFailedToShow();
}
