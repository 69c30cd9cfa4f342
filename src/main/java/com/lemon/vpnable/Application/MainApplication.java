/*
 * Process-wide setup and shared state. onCreate stores the application context in a static field
 * that helpers such as InternetChecker and AdServerLauncher read, and it registers lifecycle
 * callbacks that count started activities to tell when the whole app goes to the background or
 * comes back. Going to the background sets the AppStateManager flag and starts three timers, and
 * the next return clears the flag and dismisses them. connectionRequest holds the current server,
 * which connectToLastServer hands to the V2Ray controller along with the saved blocked package
 * names.
 */
package com.lemon.vpnable.Application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lemon.vpnable.Manager.AppStateManager;
import com.lemon.vpnable.Model.ConnectionRequest;
import com.lemon.vpnable.Saver.BlockedPackageNamesSaver;
import com.lemon.vpnable.Timer.AddServerTimer;
import com.lemon.vpnable.Timer.AppBackgroundedTimer;
import com.lemon.vpnable.Timer.ConnectionTimer;

import dev.dev7.lib.v2ray.V2rayController;

public class MainApplication extends Application {

    /**
     * Set in onCreate and null before then, so static users of it must not run earlier.
     */
    public static Context context;
    /**
     * The server the user is connected to; null after a disconnect.
     */
    public static ConnectionRequest connectionRequest;

    static {
        // Runs when the class is initialized, so the native method is bound before any caller can
        // reach it; without the library, calling eksvdurb throws UnsatisfiedLinkError.
        System.loadLibrary("vpnable");
    }

    /**
     * Counts activities that are started but not yet stopped. Going from screen A to screen B
     * starts B before A is stopped, so the count goes 1, 2, 1 and never reaches 0; in-app
     * navigation therefore never counts as going to the background.
     */
    private int startedActivityCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The first started activity brings the app back to the foreground.
                if (startedActivityCount++ == 0) {
                    AppStateManager.setInBackground(false);
                    AppBackgroundedTimer.dismissTimer();
                    ConnectionTimer.dismissTimer();
                    AddServerTimer.dismissTimer();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The last stopped activity sends the app to the background.
                if (--startedActivityCount == 0) {
                    AppStateManager.setInBackground(true);
                    // The activity that was just stopped is passed to each timer as its context.
                    AppBackgroundedTimer.startTimer(activity);
                    ConnectionTimer.startTimer(activity);
                    AddServerTimer.startTimer(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Posts to the main looper, so the runnable runs on the UI thread whichever thread calls. A
     * new Handler is made each time and not kept, so the caller has no handle to cancel the post.
     */
    public static void delayRunner(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * Starts the tunnel again for the last chosen server. Does nothing without one.
     */
    public static void connectToLastServer() {
        if (connectionRequest == null) {
            return;
        }
        // The server's country and config and the blocked package list are read at call time, so
        // changes to the saved list apply on reconnect.
        V2rayController.startV2ray(
                context,
                connectionRequest.getServer().getCountry(),
                connectionRequest.getServer().getConfig(),
                BlockedPackageNamesSaver.getBlockedPackageNames(context)
        );
    }

    // Stops the VPN connection (implemented in native code)
    public static native void eksvdurb();
}
