/*
 * Callback for when a local ad closes or none is shown.
 */
package com.lemon.vpnable.Ads;

public interface LocalAdListener {
    public void onAdClosed();
}
