/*
 * Runs SplashActivity against the stub backend's GetServers reply and checks what it sends, what
 * it saves and which screen it opens next. resetState saves the network details that
 * NetworkActivity would have left, so the splash has a country to report. The tests cover the
 * normal path to VpnActivity and replies that hold no usable servers. They also cover the extra
 * ad-server connection a listed-country user gets, including when its checks fail. getServersReply
 * loads the stub's reply so a test can change one field.
 */
package com.lemon.vpnable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lemon.vpnable.Activity.SplashActivity;
import com.lemon.vpnable.Activity.VpnActivity;
import com.lemon.vpnable.Manager.AdServerConnectionManager;
import com.lemon.vpnable.Manager.UpdateManager;
import com.lemon.vpnable.Model.ConnectionRequest;
import com.lemon.vpnable.Model.NetworkDetails;
import com.lemon.vpnable.Saver.AdmobDetailsSaver;
import com.lemon.vpnable.Saver.BackgroundTimeoutSaver;
import com.lemon.vpnable.Saver.NetworkSaver;
import com.lemon.vpnable.Saver.ShitCountrySaver;
import com.lemon.vpnable.Saver.TrafficSettingsSaver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.AppConfigs;

public class SplashTest extends AppTestBase {

    @Before
    public void resetState() {
        // What NetworkActivity saves before it opens the splash.
        NetworkDetails network = new NetworkDetails();
        // Only network details are saved; the listed-country flag stays unset, so the form below
        // says IsIranian=false despite the IR code.
        network.setCountry("Iran");
        network.setCountryCode("IR");
        NetworkSaver.setNetworkDetails(app, network);
    }

    @Test
    public void postsDeviceParametersSavesSettingsAndOpensVpnActivity() {
        // A fixed ANDROID_ID makes the posted form checkable.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
        Robolectric.buildActivity(SplashActivity.class).setup();
        VpnActivity vpn = waitForStarted(VpnActivity.class);

        // The first GetServers request is a form whose parameters carry the device id, package
        // name, saved country name and listed-country flag.
        String form = backend.requestsTo("/ClientV3/GetServers").get(0);
        assertTrue(form, form.contains("AndroidId=android-7"));
        assertTrue(form, form.contains("PackageName=" + app.getPackageName()));
        assertTrue(form, form.contains("sh=Iran"));
        assertTrue(form, form.contains("IsIranian=false"));

        // These values come from the stub's GetServers reply: ad-server timeout 5, traffic check
        // tries 3, background timeout 120, and an update that is newer but not forced.
        assertEquals(5, TrafficSettingsSaver.getAdServerTimeout(app));
        assertEquals(3, TrafficSettingsSaver.getTrafficCheckTryCount(app));
        assertEquals("stub-interstitial-after-connect", AdmobDetailsSaver.getAdmobDetails(app).getAC());
        assertEquals(120, BackgroundTimeoutSaver.getAppInBackgroundTimeout(app));
        assertTrue(UpdateManager.isNewUpdateAvailable(app));
        assertFalse(UpdateManager.isNewForceUpdateAvailable(app));

        @SuppressWarnings("unchecked")
        List<ConnectionRequest> requests = (List<ConnectionRequest>) vpn.getIntent().getSerializableExtra("ACR");
        assertEquals(1, requests.size());
        assertEquals("hmain", requests.get(0).getHash());
        assertEquals("127.0.0.1", requests.get(0).getServer().getIp());
        // A user outside the listed countries gets no ad-server tunnel.
        assertEquals(AppConfigs.V2RAY_STATES.V2RAY_DISCONNECTED, V2rayController.getConnectionState());
        // No /ip request was made, matching the disconnected tunnel above.
        assertTrue(backend.requestsTo("/ip").isEmpty());
    }

    @Test
    public void emptyOrMalformedReplyShowsServerNotFound() {
        JsonObject noServers = getServersReply();
        noServers.add("connectionRequests", new com.google.gson.JsonArray());
        // There are three bad replies: valid JSON with an empty connectionRequests array,
        // truncated JSON and an empty body. Each must end the same way.
        for (String reply : new String[]{noServers.toString(), "{", ""}) {
            // Dialogs from the previous round are cleared, so getLatestDialog can only find this
            // round's.
            ShadowDialog.reset();
            backend.respond("/ClientV3/GetServers", reply);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(splash.getString(R.string.server_not_found_title),
                    ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
            // A second of idling with no started activity shows that the dialog halts the launch
            // instead of going on to VpnActivity.
            idle(1000);
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void listedCountryUserIsConnectedToTheAdServerAndItIsReported() {
        ShitCountrySaver.onShitCountryDetected(app);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waiting for the connection report gives the ad-server steps time to run before the
        // checks.
        waitUntil(() -> !backend.requestsTo("/ClientV3/ConnectedToServerReport").isEmpty());

        assertEquals(AppConfigs.V2RAY_STATES.V2RAY_CONNECTED, V2rayController.getConnectionState());
        assertTrue(AdServerConnectionManager.isConnectedToAdServer());
        // One /ip check was enough here, and the report then names the stub's server 101 and hash
        // had.
        assertEquals(1, backend.requestsTo("/ip").size());
        String report = backend.requestsTo("/ClientV3/ConnectedToServerReport").get(0);
        assertTrue(report, report.contains("serverId=101"));
        assertTrue(report, report.contains("hash=had"));
        waitForStarted(VpnActivity.class);
    }

    @Test
    public void unreadableIpCheckAndReportRepliesGoOnToTheMainScreen() {
        ShitCountrySaver.onShitCountryDetected(app);
        // Both endpoints answer with an empty body, which the splash cannot read.
        backend.respond("/ip", "");
        backend.respond("/ClientV3/CanNotConnectToAdServerReport", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitForStarted(VpnActivity.class);
        // Each empty reply counts as a failed check, up to the splash's try count of 2. The
        // report names no next server, so the app goes on without the ad server.
        assertEquals(2, backend.requestsTo("/ip").size());
        assertEquals(1, backend.requestsTo("/ClientV3/CanNotConnectToAdServerReport").size());
    }

    /** The GetServers reply of backend-test.json, to change a field of. */
    static JsonObject getServersReply() {
        // The resource is read whole as UTF-8, and a fresh copy of the object under the
        // "/ClientV3/GetServers" key is returned on each call.
        try (InputStream in = SplashTest.class.getResourceAsStream("/backend-test.json")) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("/ClientV3/GetServers");
        } catch (Exception e) {
            // Any read or parse failure becomes unchecked, so tests need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
