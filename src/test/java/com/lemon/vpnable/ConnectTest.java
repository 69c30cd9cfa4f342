/*
 * Drives the connect flow end to end on Robolectric against the fake backend. SplashActivity
 * fetches GetServers and opens VpnActivity; the tests then press the connection button and watch
 * the status text, dialogs, backend requests and the V2ray controller state. The flows covered are
 * a successful connect that hops to AcActivity, failed IP checks that report and switch server, an
 * empty failure report, disconnecting while connected, the no-internet dialog, and de-duplication
 * of repeated state broadcasts. resetState runs after the base class's setup, since JUnit runs
 * superclass @Before methods first.
 */
package com.lemon.vpnable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lemon.vpnable.Activity.AcActivity;
import com.lemon.vpnable.Activity.AdActivity;
import com.lemon.vpnable.Activity.SplashActivity;
import com.lemon.vpnable.Activity.VpnActivity;
import com.lemon.vpnable.Application.MainApplication;
import com.lemon.vpnable.Interface.OnVpnStateChangeListener;
import com.lemon.vpnable.Manager.AdServerConnectionManager;
import com.lemon.vpnable.Manager.AdServerDisconnectionPurposeManager;
import com.lemon.vpnable.Manager.AdServerLauncher;
import com.lemon.vpnable.Manager.VpnStateHandler;
import com.lemon.vpnable.Manager.VpnStateManager;
import com.lemon.vpnable.Model.ConnectionRequest;
import com.lemon.vpnable.Model.NetworkDetails;
import com.lemon.vpnable.Saver.NetworkSaver;
import com.lemon.vpnable.Saver.ShitCountrySaver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.AppConfigs.V2RAY_STATES;

public class ConnectTest extends AppTestBase {
    /**
     * Set by openVpnScreen; status is the status-details text that statusIs reads.
     */
    private VpnActivity vpn;
    private TextView status;

    @Before
    public void resetState() {
        // Static managers and saved settings outlive a single test, so both are reset before each
        // one.
        AdServerDisconnectionPurposeManager.onDisconnectedToAdServerForDisconnecting();
        NetworkSaver.setNetworkDetails(app, new NetworkDetails());
    }

    /**
     * Splash, then the main screen it opens with "ACR". No local ads (LocalAdsTest covers those)
     * in the settings, and a before-connect ad only where asked for.
     */
    private void openVpnScreen(boolean withBeforeConnectAd) {
        // The shared GetServers reply from SplashTest, adjusted for each test before the backend
        // serves it.
        JsonObject reply = SplashTest.getServersReply();
        if (!withBeforeConnectAd) {
            // Blanking the BC unit id is how the before-connect ad is left out.
            reply.getAsJsonObject("admob").addProperty("BC", "");
        }
        // An empty adsList keeps local ads out of the flow.
        reply.add("adsList", new JsonArray());
        backend.respond("/ClientV3/GetServers", reply.toString());
        // The splash opens VpnActivity on its own, so the activity is taken from the next started
        // intent rather than built here.
        Robolectric.buildActivity(SplashActivity.class).setup();
        vpn = waitForStarted(VpnActivity.class);
        status = vpn.findViewById(R.id.txtStatusDetails);
    }

    private void pressConnectionButton() {
        vpn.findViewById(R.id.rltConnectionButton).performClick();
    }

    /**
     * Compares the status text with the string resource as resolved by the activity.
     */
    private boolean statusIs(int stringId) {
        return status.getText().toString().equals(vpn.getString(stringId));
    }

    @Test
    public void connectChecksTheIpReportsHopsToTheAdServerAndOpensAcActivity() {
        // A user in a listed country: the splash leaves the ad-server tunnel up.
        ShitCountrySaver.onShitCountryDetected(app);
        openVpnScreen(true);
        assertTrue(AdServerConnectionManager.isConnectedToAdServer());
        assertTrue(statusIs(R.string.status_disconnected));

        // One press: the before-connect ad shows and closes, then the connection starts.
        pressConnectionButton();
        // The ad shows and closes before the connection starts, so connecting appears only after
        // the looper has run for a while.
        waitUntil(() -> statusIs(R.string.status_connecting));
        ImageView imgStatus = vpn.findViewById(R.id.imgStatus);
        assertEquals(R.drawable.ic_stats_connecting, shadowOf(imgStatus.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, vpn.findViewById(R.id.recyclerView).getVisibility());

        // The second report is the one checked for the main server, by its serverId and hash.
        waitUntil(() -> backend.requestsTo("/ClientV3/ConnectedToServerReport").size() == 2);
        String report = backend.requestsTo("/ClientV3/ConnectedToServerReport").get(1);
        assertTrue(report, report.contains("serverId=1&"));
        assertTrue(report, report.contains("hash=hmain"));
        assertTrue(statusIs(R.string.status_connected));
        assertEquals(2, backend.requestsTo("/ip").size());
        waitUntil(AdServerLauncher::isActive);

        // The launcher was active after the connection and is no longer active once AcActivity has
        // started.
        waitForStarted(AcActivity.class);
        assertFalse(AdServerLauncher.isActive());
        assertEquals(V2RAY_STATES.V2RAY_CONNECTED, V2rayController.getConnectionState());
        // The saved connection request is still the main one after the hop.
        assertEquals("hmain", MainApplication.connectionRequest.getHash());
    }

    @Test
    public void failedIpCheckReportsAndConnectsToTheNextServer() {
        // Every IP check returns the next server's IP, so the checks on the first server fail and
        // the check on the server from the failure reply passes.
        backend.respond("/ip", "{\"ip\":\"192.0.2.1\"}");
        // The failure report is answered with a new connection request, and the screen switches to
        // it.
        backend.respond("/ClientV3/CanNotConnectToServerReport", "{\"userId\":7,\"userHash\":\"u7\","
                + "\"connectionRequests\":[{\"connectionRequestId\":2,\"hash\":\"hnext\",\"tag\":\"main\","
                + "\"server\":{\"serverId\":2,\"country\":\"United States\",\"ip\":\"192.0.2.1\",\"ovpnFileBody\":\"{}\"}}]}");
        openVpnScreen(false);
        pressConnectionButton();

        // This card is visible while a replacement server is being fetched and turns invisible
        // again once the switch is made.
        View newServerCard = vpn.findViewById(R.id.crdNewServer);
        waitUntil(() -> newServerCard.getVisibility() == View.VISIBLE);
        // The saved try count: three checks of the public IP, all of them failed.
        assertEquals(3, backend.requestsTo("/ip").size());
        waitUntil(() -> !backend.requestsTo("/ClientV3/CanNotConnectToServerReport").isEmpty());
        String report = backend.requestsTo("/ClientV3/CanNotConnectToServerReport").get(0);
        assertTrue(report, report.contains("ConnectionRequestGroupHash=hmain"));

        TextView serverIndex = vpn.findViewById(R.id.txtServerIndex);
        // An index of "2" together with the hidden card means the switch to the replied server has
        // happened.
        waitUntil(() -> serverIndex.getText().toString().equals("2") && newServerCard.getVisibility() == View.INVISIBLE);
        assertTrue(statusIs(R.string.status_connecting));
        // The new server's IP matches the check, so this connection goes through.
        waitUntil(() -> backend.requestsTo("/ClientV3/ConnectedToServerReport").size() == 1);
        assertTrue(backend.requestsTo("/ClientV3/ConnectedToServerReport").get(0).contains("hash=hnext"));
    }

    @Test
    public void unreadableIpRepliesCountAsFailedChecksAndAnEmptyReportShowsServerNotFound() {
        // An empty JSON object has no ip field, so each check counts as failed.
        backend.respond("/ip", "{}");
        // An empty report reply carries no new server, which leads to the server-not-found dialog.
        backend.respond("/ClientV3/CanNotConnectToServerReport", "");
        openVpnScreen(false);
        pressConnectionButton();
        waitUntil(() -> !backend.requestsTo("/ClientV3/CanNotConnectToServerReport").isEmpty());
        // Three failed checks come before the report, as in the previous test.
        assertEquals(3, backend.requestsTo("/ip").size());
        String title = vpn.getString(R.string.server_not_found_title_ma);
        // The dialog is matched by its title, since another dialog may be the latest one during
        // the wait.
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txtTitle) != null
                    && title.equals(((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        });
    }

    @Test
    public void pressWhileConnectedConfirmsDisconnectsAndOpensAdActivity() {
        // The tunnel is already up when the app opens.
        MainApplication.connectionRequest = mainRequest();
        // The tunnel is started before any screen exists; idle(600) lets the main looper process
        // the start before the splash opens.
        MainApplication.connectToLastServer();
        idle(600);
        openVpnScreen(false);
        assertTrue(statusIs(R.string.status_connected));

        pressConnectionButton();
        // The first press while connected only opens a confirmation; the tunnel stays up until the
        // positive button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(vpn.getString(R.string.disconnect),
                ((TextView) confirm.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(V2RAY_STATES.V2RAY_CONNECTED, V2rayController.getConnectionState());
        confirm.findViewById(R.id.crdPositive).performClick();

        // Confirming opens AdActivity, stops the tunnel and clears the saved connection request.
        waitForStarted(AdActivity.class);
        waitUntil(() -> V2rayController.getConnectionState() == V2RAY_STATES.V2RAY_DISCONNECTED);
        assertNull(MainApplication.connectionRequest);
        waitUntil(() -> statusIs(R.string.status_disconnected));
    }

    @Test
    public void withoutInternetTheButtonShowsTheInternetDialogAndRetryConnects() {
        openVpnScreen(false);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so connectivity can be restored before the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The active network is replaced with a disconnected Wi-Fi one, which the button treats as
        // having no internet.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));

        pressConnectionButton();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(vpn.getString(R.string.id_titl),
                ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        // After a second of looper time the tunnel has still not been started.
        idle(1000);
        assertEquals(V2RAY_STATES.V2RAY_DISCONNECTED, V2rayController.getConnectionState());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Retry closes the dialog and, with the network back, starts connecting.
        dialog.findViewById(R.id.crdPositive).performClick();
        assertFalse(dialog.isShowing());
        waitUntil(() -> statusIs(R.string.status_connecting));
    }

    @Test
    public void repeatedStateBroadcastsAreReportedOnce() {
        // Built directly with an ACR list of one request, skipping the splash, because only the
        // state handlers are exercised here.
        vpn = Robolectric.buildActivity(VpnActivity.class, new Intent(app, VpnActivity.class)
                .putExtra("ACR", new ArrayList<>(Arrays.asList(mainRequest())))).setup().get();
        // Counts for connecting, connected and disconnected, in that order.
        int[] handlerCounts = new int[3];
        VpnStateHandler.initialize(vpn, counting(handlerCounts));
        String connecting = V2RAY_STATES.V2RAY_CONNECTING.name();
        String connected = V2RAY_STATES.V2RAY_CONNECTED.name();
        String disconnected = V2RAY_STATES.V2RAY_DISCONNECTED.name();
        // Each state is sent twice in a row, yet only one call per state reaches the listener,
        // giving [1, 1, 1].
        for (String state : new String[]{connecting, connecting, connected, connected, disconnected, disconnected}) {
            VpnStateHandler.updateState(state);
        }
        assertEquals("[1, 1, 1]", Arrays.toString(handlerCounts));
        // A new start reports even a state equal to the last one.
        VpnStateHandler.onStartVpnCalled();
        VpnStateHandler.updateState(disconnected);
        assertEquals("[1, 1, 2]", Arrays.toString(handlerCounts));

        int[] splashCounts = new int[3];
        VpnStateManager.initialize(counting(splashCounts));
        // Connected before the splash started the tunnel: not its connection.
        VpnStateManager.updateState(connected);
        // Only states after the start count: the earlier connected is ignored and the repeats
        // collapse to one call each, giving [1, 1, 1].
        VpnStateManager.onStartVpnCalled();
        for (String state : new String[]{connecting, connecting, connected, connected, disconnected}) {
            VpnStateManager.updateState(state);
        }
        assertEquals("[1, 1, 1]", Arrays.toString(splashCounts));
    }

    /** Counts onConnecting, onConnected and onDisconnected calls into counts[0..2]. */
    private static OnVpnStateChangeListener counting(int[] counts) {
        return new OnVpnStateChangeListener() {
            @Override
            public void onConnecting() {
                counts[0]++;
            }

            @Override
            public void onConnected() {
                counts[1]++;
            }

            @Override
            public void onDisconnected() {
                counts[2]++;
            }
        };
    }

    private static ConnectionRequest mainRequest() {
        // Parses the first connectionRequests entry of SplashTest's GetServers reply into the
        // app's model.
        return new Gson().fromJson(SplashTest.getServersReply().getAsJsonArray("connectionRequests").get(0),
                ConnectionRequest.class);
    }
}
