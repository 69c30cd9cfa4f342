/*
 * Tests how BackendResistanceHelper refreshes its saved backend settings. A saved record with a
 * validation period decides whether a fetch is due. The check then walks the resistance URLs,
 * saves the fetched backend list and picks a backend that answers, and ApiConstants builds its
 * endpoint URLs from the chosen one. Each test starts with the base class's backend already
 * chosen, overwrites the saved record through save(), then runs the asynchronous check through
 * runCheck().
 */
package com.lemon.vpnable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lemon.vpnable.BackendResistance.BackendResistanceHelper;
import com.lemon.vpnable.Model.BackendResistance;
import com.lemon.vpnable.Network.ApiConstants;
import com.lemon.vpnable.Saver.AppSettingSaver;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** Stale settings are fetched, a reachable backend is chosen, the API URLs follow it. */
public class BackendResistanceTest extends AppTestBase {
    /**
     * The assertions treat this address as unreachable; it is used both as a dead backend and as a
     * dead resistance URL.
     */
    private static final String DEAD = "http://127.0.0.1:1";

    @Test
    public void staleSettingsAreFetchedAndTheReachableBackendIsUsed() throws Exception {
        FakeBackend next = new FakeBackend();
        try {
            // The dead address comes first in the reply, so ending up with next.base shows that
            // the check passes over a backend that does not answer; respond() fills {base} with
            // this backend's own address.
            backend.respond("/resistance.json", "{\"backendUrls\":[\"" + DEAD + "\",\"" + next.base
                    + "\"],\"resistanceUrl\":[\"{base}/resistance.json\"],\"validationPeriod\":3600000}");
            // A validation period of 0 makes the record stale at once; the first resistance URL
            // fails, so the single request to the second one shows that the check falls through to
            // the next URL.
            save(0, DEAD + "/resistance.json", backend.base + "/resistance.json");

            runCheck();

            assertEquals(1, backend.requestsTo("/resistance.json").size());
            assertEquals(Arrays.asList(DEAD, next.base), BackendResistanceHelper.getBackendUrls(app));
            // The fetched record's validation period of 3600000 ms makes the settings fresh again.
            assertFalse(BackendResistanceHelper.shouldFetchBackendResistanceData(app));
            // The chosen backend received exactly one touch request.
            assertEquals(1, next.requestsTo("/ClientV3/touch").size());
            assertEquals(next.base, BackendResistanceHelper.getChosenBackendUrl(app));
            assertEquals(next.base + "/ClientV3/GetServers", ApiConstants.GET_SERVERS());
            assertEquals(next.base + "/ClientV3/ConnectedToServerReport", ApiConstants.CONNECTED_TO_SERVER_REPORT());
            assertEquals(next.base + "/ClientV3/CanNotConnectToServerReport",
                    ApiConstants.CAN_NOT_CONNECT_TO_SERVER_REPORT());
            assertEquals(next.base + "/ClientV3/CanNotConnectToAdServerReport",
                    ApiConstants.CAN_NOT_CONNECT_TO_AD_SERVER_REPORT());
            // The IP check is the backend's own until GetServers saves an ipCheckUrl.
            assertEquals(next.base + "/ClientV3/GetIpDetails", ApiConstants.GET_IP_DETAILS());
            // A saved ipCheckUrl takes precedence over the chosen backend's own GetIpDetails path.
            AppSettingSaver.saveIpCheckUrl(app, backend.base + "/ip");
            assertEquals(backend.base + "/ip", ApiConstants.GET_IP_DETAILS());
        } finally {
            next.stop();
        }
    }

    @Test
    public void fetchRules() {
        // With no saved record the helper falls back to its built-in URLs, and a fetch is due.
        BackendResistanceHelper.setBackendResistances(app, null);
        assertTrue("never saved", BackendResistanceHelper.shouldFetchBackendResistanceData(app));
        // The built-in addresses that the settings are first fetched from are all HTTPS.
        for (String url : BackendResistanceHelper.getResistanceUrls(app)) {
            assertTrue(url, url.startsWith("https://"));
        }
        for (String url : BackendResistanceHelper.getBackendUrls(app)) {
            assertTrue(url, url.startsWith("https://"));
        }
        // 3600000 ms counts as fresh, while -1 expires the record at once.
        save(3600000, backend.base + "/resistance.json");
        assertFalse("fresh", BackendResistanceHelper.shouldFetchBackendResistanceData(app));
        save(-1, backend.base + "/resistance.json");
        assertTrue("expired", BackendResistanceHelper.shouldFetchBackendResistanceData(app));

        // No resistance URL answers: the check still finishes and the chosen backend stays.
        save(0, DEAD + "/resistance.json");
        runCheck();
        assertEquals(backend.base, BackendResistanceHelper.getChosenBackendUrl(app));
        // A check that fetched nothing leaves the record stale, so the next check fetches again.
        assertTrue(BackendResistanceHelper.shouldFetchBackendResistanceData(app));
    }

    /**
     * Replaces the saved record with one that lists only the test backend plus the given
     * resistance URLs.
     */
    private void save(long validationPeriod, String... resistanceUrls) {
        BackendResistance stale = new BackendResistance();
        stale.setBackendUrls(new ArrayList<>(Arrays.asList(backend.base)));
        stale.setResistanceUrl(new ArrayList<>(Arrays.asList(resistanceUrls)));
        stale.setValidationPeriod(validationPeriod);
        BackendResistanceHelper.setBackendResistances(app, stale);
    }

    /**
     * Starts the check and pumps the main looper until its completion callback sets the flag; the
     * one-element array lets the lambda write to it.
     */
    private void runCheck() {
        boolean[] done = {false};
        BackendResistanceHelper.backendResistanceCheck(app, () -> done[0] = true);
        waitUntil(() -> done[0]);
    }
}
