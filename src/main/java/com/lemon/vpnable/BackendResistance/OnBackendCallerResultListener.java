/*
 * Callback for BackendCaller: receives the first base URL that answered, or a failure if none did.
 */
package com.lemon.vpnable.BackendResistance;

public interface OnBackendCallerResultListener {
    void onJobDone(String backendUrl);
    void onJobFailed();
}
