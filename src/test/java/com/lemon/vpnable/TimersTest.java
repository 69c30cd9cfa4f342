/*
 * Checks the three countdown timers by sending a FAQ screen to the background and reading the
 * tunnel controller's state. Before every test, resetState cancels and clears each timer's static
 * instance, clears the ad-server purpose flag and sets the saved connection request, so each timer
 * is rebuilt with the durations the test saves. connect() starts the tunnel and waits past its 500
 * ms delay for CONNECTED. Each test saves very long timeouts for the timers it does not check,
 * keeping them out of the measured window.
 */
package com.lemon.vpnable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.google.gson.Gson;
import com.lemon.vpnable.Activity.FaqActivity;
import com.lemon.vpnable.Application.MainApplication;
import com.lemon.vpnable.Manager.AdServerConnectionManager;
import com.lemon.vpnable.Manager.AdServerDisconnectionPurposeManager;
import com.lemon.vpnable.Manager.AppStateManager;
import com.lemon.vpnable.Model.ConnectionRequest;
import com.lemon.vpnable.Saver.BackgroundTimeoutSaver;
import com.lemon.vpnable.Saver.ConnectionSettingsSaver;
import com.lemon.vpnable.Timer.AddServerTimer;
import com.lemon.vpnable.Timer.AppBackgroundedTimer;
import com.lemon.vpnable.Timer.ConnectionTimer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.AppConfigs.V2RAY_STATES;

public class TimersTest extends AppTestBase {

    @Before
    public void resetState() {
        // Clears the purpose that the ad-server test sets, so the ad timer's expiry stops the
        // tunnel again instead of reconnecting.
        AdServerDisconnectionPurposeManager.onDisconnectedToAdServerForDisconnecting();
        // The timers read their duration when first built: drop ones built by earlier tests.
        AppBackgroundedTimer.dismissTimer();
        AppBackgroundedTimer.countDownTimer = null;
        ConnectionTimer.dismissTimer();
        ConnectionTimer.countDownTimer = null;
        AddServerTimer.dismissTimer();
        AddServerTimer.countDownTimer = null;
        // connectToLastServer reads this request; its server, id and hash match the main-screen
        // request in StartDialogsTest.
        MainApplication.connectionRequest = new Gson().fromJson("{\"connectionRequestId\":1,\"hash\":\"hmain\","
                + "\"server\":{\"serverId\":1,\"country\":\"Germany\",\"ip\":\"127.0.0.1\",\"ovpnFileBody\":\"{}\"}}",
                ConnectionRequest.class);
    }

    private static ActivityController<FaqActivity> openScreen() {
        return Robolectric.buildActivity(FaqActivity.class).setup();
    }

    /**
     * The tunnel reports CONNECTING at once and CONNECTED 500 ms later, so waiting 600 ms is
     * enough to reach it.
     */
    private static void connect() {
        MainApplication.connectToLastServer();
        idle(600);
        assertEquals(V2RAY_STATES.V2RAY_CONNECTED, V2rayController.getConnectionState());
    }

    @Test
    public void backgroundTimerClosesTheAppUnlessItComesBackFirst() {
        // A timeout of 5 counts in seconds: the screen is still open 4 s into the background and
        // finishing by 5.5 s.
        BackgroundTimeoutSaver.saveAppInBackgroundTimeout(app, 5);
        ActivityController<FaqActivity> screen = openScreen();

        screen.pause().stop();
        assertTrue(AppStateManager.isInBackground());
        idle(4000);
        // Coming back within the timeout cancels the countdown, so 5 s more in the foreground
        // leaves the screen open.
        screen.restart().resume();
        assertFalse(AppStateManager.isInBackground());
        idle(5000);
        assertFalse(screen.get().isFinishing());

        // A new backgrounding starts a fresh 5 s count from zero.
        screen.pause().stop();
        idle(4000);
        assertFalse(screen.get().isFinishing());
        idle(1500);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void connectionTimerDisconnectsAfterTheMaxDurationAndTheSilentOptionEndsTheProcess() {
        // The hour-long background timeout keeps the background timer out of the way. A max
        // duration of 1 counts in minutes: the tunnel is still up at 59 s and down by 60.1 s, and
        // the screen finishes with it.
        BackgroundTimeoutSaver.saveAppInBackgroundTimeout(app, 3600);
        ConnectionSettingsSaver.saveMaxConnectionDuration(app, 1);
        connect();
        ActivityController<FaqActivity> screen = openScreen();
        screen.pause().stop();
        idle(59_000);
        assertEquals(V2RAY_STATES.V2RAY_CONNECTED, V2rayController.getConnectionState());
        idle(1_100);
        assertEquals(V2RAY_STATES.V2RAY_DISCONNECTED, V2rayController.getConnectionState());
        assertTrue(screen.get().isFinishing());
        // Without the silent option, the process is still alive 1 s after the disconnect.
        idle(1000);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // With the silent option, the same expiry also ends the process, 500 ms after the screen
        // has finished.
        ConnectionSettingsSaver.saveIsSilenceDisconnect(app, true);
        connect();
        ActivityController<FaqActivity> next = openScreen();
        next.pause().stop();
        idle(60_000);
        // The disconnect is reported from a posted step, so the test waits for it before checking
        // the screen.
        waitUntil(() -> V2rayController.getConnectionState() == V2RAY_STATES.V2RAY_DISCONNECTED);
        assertTrue(next.get().isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        idle(500);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void adServerTimerStopsTheAdServerTunnelOrReturnsToTheChosenServer() {
        BackgroundTimeoutSaver.saveAppInBackgroundTimeout(app, 3600);
        // The 30 s ad timeout fires first, since the connection limit is 60 minutes and the
        // background timeout is an hour.
        BackgroundTimeoutSaver.saveAdInBackgroundTimeout(app, 30);
        ConnectionSettingsSaver.saveMaxConnectionDuration(app, 60);
        // The splash left the ad-server tunnel up.
        AdServerConnectionManager.onConnectedToAdServer();
        connect();
        ActivityController<FaqActivity> screen = openScreen();
        screen.pause().stop();
        // With the tunnel marked as the ad server's, the 30 s expiry stops it: up at 29 s, down by
        // 30.1 s.
        idle(29_000);
        assertEquals(V2RAY_STATES.V2RAY_CONNECTED, V2rayController.getConnectionState());
        idle(1_100);
        assertEquals(V2RAY_STATES.V2RAY_DISCONNECTED, V2rayController.getConnectionState());

        // The tunnel went to the ad server only for the disconnect ad: back to the chosen server.
        AdServerConnectionManager.onDisconnectedToAdServer();
        AdServerDisconnectionPurposeManager.onConnectedToAdServerForDisconnecting();
        // Resuming and backgrounding again restarts the 30 s count. With the disconnect purpose
        // set, its expiry starts a connection instead, seen as CONNECTING until the 500 ms connect
        // delay passes.
        screen.restart().resume();
        screen.pause().stop();
        idle(30_100);
        assertEquals(V2RAY_STATES.V2RAY_CONNECTING, V2rayController.getConnectionState());
        idle(600);
        assertEquals(V2RAY_STATES.V2RAY_CONNECTED, V2rayController.getConnectionState());
    }
}
