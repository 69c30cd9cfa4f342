/*
 * Callback for BackendResistanceCaller: receives the first parsed configuration, or a failure
 * after every mirror has errored.
 */
package com.lemon.vpnable.BackendResistance;

import com.lemon.vpnable.Model.BackendResistance;

public interface OnBackendResistanceCallerResultListener {
    void onJobDone(BackendResistance backendResistance);
    void onJobFailed();
}
