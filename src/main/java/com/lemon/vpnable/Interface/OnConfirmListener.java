/*
 * Callbacks for a yes/no choice, one for confirm and one for reject.
 */
package com.lemon.vpnable.Interface;

public interface OnConfirmListener {
    void onConfirmClicked();

    void onRejectClicked();
}
