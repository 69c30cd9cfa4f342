/*
 * A single callback fired when a retry is requested.
 */
package com.lemon.vpnable.Interface;

public interface OnRetryListener {
    void onRetry();
}
