/*
 * A single callback fired when an asynchronous step completes, as in AdServerLauncher.
 */
package com.lemon.vpnable.Interface;

public interface OnJobFinishedListener {
    void onJobFinished();
}
