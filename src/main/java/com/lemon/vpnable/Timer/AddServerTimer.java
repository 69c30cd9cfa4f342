/*
 * Runs a one-shot countdown whose length comes from the saved ad-in-background timeout, in
 * seconds. When it ends while the app is still in the background, it calls
 * MainApplication.eksvdurb if connected to the ad server. Otherwise, if the ad-server connection
 * was made for disconnecting, it reconnects to the last server. dismissTimer cancels a pending
 * countdown.
 */
package com.lemon.vpnable.Timer;

import android.content.Context;
import android.os.CountDownTimer;

import com.lemon.vpnable.Application.MainApplication;
import com.lemon.vpnable.Manager.AdServerConnectionManager;
import com.lemon.vpnable.Manager.AdServerDisconnectionPurposeManager;
import com.lemon.vpnable.Manager.AppStateManager;
import com.lemon.vpnable.Saver.BackgroundTimeoutSaver;

public class AddServerTimer {

    public static CountDownTimer countDownTimer;

    public static void startTimer(Context context) {

        // The timer is built only once, so a later change to the saved timeout has no effect while
        // countDownTimer is non-null. A saved 30 gives 30 * 1000L = 30000 ms.
        if(countDownTimer == null) {
            long mills = BackgroundTimeoutSaver.getAdInBackgroundTimeout(context) * 1000L;
            countDownTimer = new CountDownTimer(mills, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }
                @Override
                public void onFinish() {
                    onFinished();
                }
            };
        }
        // Restarts from the full duration. With a duration of zero or less, CountDownTimer calls
        // onFinish immediately.
        countDownTimer.start();

    }

    public static void dismissTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The checks run in order and the first match returns, so when both connection checks hold,
     * only eksvdurb runs.
     */
    private static void onFinished() {

        // If App is in ForeGround => Do Nothing
        if (!AppStateManager.isInBackground()) {
            return;
        }

        // If user's device connected to Ad Server
        if (AdServerConnectionManager.isConnectedToAdServer()) {
            MainApplication.eksvdurb();
            return;
        }

        // If user's device is connected to Ad Server for disconnecting
        if (AdServerDisconnectionPurposeManager.isConnectedToAdServerForDisconnecting()) {
            MainApplication.connectToLastServer(); // connect to old server again
            return;
        }

    }

}
