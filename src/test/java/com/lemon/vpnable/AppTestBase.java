package com.lemon.vpnable;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lemon.vpnable.Application.MainApplication;
import com.lemon.vpnable.BackendResistance.BackendResistanceHelper;
import com.lemon.vpnable.Manager.AdServerConnectionManager;
import com.lemon.vpnable.Manager.AdServerLauncher;
import com.lemon.vpnable.Manager.AppStateManager;
import com.lemon.vpnable.Model.BackendResistance;
import com.lemon.vpnable.Network.IpApiCaller;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import dev.dev7.lib.v2ray.V2rayController;

/**
 * Starts the tests' backend and points the app at it by its settings, as the start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected FakeBackend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Frames run only as idle() moves the clock: endless animations would otherwise move it
        // by twice their duration inside one idle().
        ShadowChoreographer.setPaused(true);
        // Earlier tests' flows may have left the tunnel up and the app's static state set.
        MainApplication.eksvdurb();
        MainApplication.connectionRequest = null;
        AdServerLauncher.initialize();
        AdServerConnectionManager.onDisconnectedToAdServer();
        AppStateManager.setInBackground(false);
        backend = new FakeBackend();
        pointAppAt(app, backend.base);
        // The user has granted the VPN permission.
        ShadowVpnService.setPrepareResult(null);
        BackendResistanceHelper.checkBackendUrls(app, null);
        waitUntil(() -> backend.base.equals(BackendResistanceHelper.getChosenBackendUrl(app)));
    }

    @After
    public void stopBackend() {
        idle(1000);
        V2rayController.stopV2ray(app);
        backend.stop();
    }

    /** Backend and lookup URLs of the app set to base, by the app's own settings. */
    public static void pointAppAt(Context context, String base) {
        BackendResistance backendResistance = new BackendResistance();
        backendResistance.setBackendUrls(new ArrayList<>(Collections.singletonList(base)));
        backendResistance.setResistanceUrl(new ArrayList<>(Collections.singletonList(base + "/resistance.json")));
        backendResistance.setValidationPeriod(3600000);
        BackendResistanceHelper.setBackendResistances(context, backendResistance);
        IpApiCaller.setNetworkDetailsUrls(context, new ArrayList<>(Collections.singletonList(base + "/json")));
    }

    /** Runs the main looper, with its clock, for the given milliseconds. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper in small steps, letting real network threads answer, until done. */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(10);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the next activity the app starts and creates it, as the system would. */
    protected <T extends Activity> T waitForStarted(Class<T> type) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && type.getName().equals(next[0].getComponent().getClassName()));
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }
}
