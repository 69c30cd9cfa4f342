/*
 * Counts down the saved app-in-background timeout, in seconds. If the app is still in the
 * background when the countdown ends, it closes the application through LastLaunchActivityManager.
 * The timer is built once on the first startTimer call and reused afterwards, so its duration
 * stays fixed after that call.
 */
package com.lemon.vpnable.Timer;

import android.content.Context;
import android.os.CountDownTimer;

import com.lemon.vpnable.Manager.AppStateManager;
import com.lemon.vpnable.Manager.LastLaunchActivityManager;
import com.lemon.vpnable.Saver.BackgroundTimeoutSaver;

public class AppBackgroundedTimer {

    public static CountDownTimer countDownTimer;

    public static void startTimer(Context context) {

        if(countDownTimer == null) {
            long mills = BackgroundTimeoutSaver.getAppInBackgroundTimeout(context) * 1000L;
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
        countDownTimer.start();

    }

    public static void dismissTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The state is checked again at finish time, because the app may have returned to the
     * foreground without dismissTimer being called. In that case nothing happens.
     */
    private static void onFinished() {

        // Is in background yet?
        if (AppStateManager.isInBackground()) {
            LastLaunchActivityManager.closeApplication();
        }

    }

}
