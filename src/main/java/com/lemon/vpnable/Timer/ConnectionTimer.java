/*
 * Limits a connection's length using the saved maximum connection duration, in minutes. When the
 * countdown ends, it acts only if the app is in the background and V2ray reports a connected
 * state. It then calls eksvdurb, adds a wywlksc call 500 ms later when silence disconnect is
 * enabled, and closes the application.
 */
package com.lemon.vpnable.Timer;

import android.content.Context;
import android.os.CountDownTimer;

import com.lemon.vpnable.Application.MainApplication;
import com.lemon.vpnable.Manager.AppStateManager;
import com.lemon.vpnable.Manager.LastLaunchActivityManager;
import com.lemon.vpnable.Saver.ConnectionSettingsSaver;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.AppConfigs;

public class ConnectionTimer {

    public static CountDownTimer countDownTimer;

    public static void startTimer(Context context) {

        if (countDownTimer == null) {
            // The duration is converted from minutes to milliseconds, so 15 becomes 15 * 60 *
            // 1000L = 900000 ms. The timer is built once, so later changes to the setting are
            // ignored while it exists.
            long mills = ConnectionSettingsSaver.getMaxConnectionDuration(context) * 60 * 1000L;
            countDownTimer = new CountDownTimer(mills, 1000) {
                @Override
                public void onTick(long l) {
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

    private static void onFinished() {

        // The connection state is read when the countdown finishes, not when it starts, so a
        // disconnect during the countdown leads to no action.
        boolean isConnected = (V2rayController.getConnectionState() == AppConfigs.V2RAY_STATES.V2RAY_CONNECTED);

        // If App isn't in background or current status is Disconnected : do nothing
        if (!AppStateManager.isInBackground() || !isConnected) {
            return;
        }

        // Reads from MainApplication.context, because startTimer does not keep the Context it was
        // given.
        boolean silenceDisconnect = ConnectionSettingsSaver.getIsSilenceDisconnect(MainApplication.context);

        // If silence disconnect option enabled
        if (silenceDisconnect) {
            MainApplication.eksvdurb();
            // Both branches call eksvdurb. The silence branch only adds a wywlksc call scheduled
            // through delayRunner 500 ms later.
            MainApplication.delayRunner(new Runnable() {
                @Override
                public void run() {
                    wywlksc();
                }
            }, 500L);
        } else {
            MainApplication.eksvdurb();
        }

        // Reached in both branches, so the application is closed whether or not silence disconnect
        // is enabled.
        LastLaunchActivityManager.closeApplication();

    }

    /**
     * Declared native, so it is bound through JNI at runtime. Calling it before the library that
     * implements it is loaded throws UnsatisfiedLinkError.
     */
    public static native void wywlksc();

}
