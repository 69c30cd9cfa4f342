/*
 * Starts the app at NetworkActivity and checks that it opens SplashActivity with the looked-up
 * country code IR saved and the user flagged as in a listed country.
 */
package com.lemon.vpnable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lemon.vpnable.Activity.NetworkActivity;
import com.lemon.vpnable.Activity.SplashActivity;
import com.lemon.vpnable.Saver.NetworkSaver;
import com.lemon.vpnable.Saver.ShitCountrySaver;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

    @Test
    public void launchLooksTheNetworkUpAndOpensTheSplash() {
        Robolectric.buildActivity(NetworkActivity.class).setup();
        SplashActivity splash = waitForStarted(SplashActivity.class);
        assertNotNull(splash);
        assertEquals("IR", NetworkSaver.getNetworkDetails(app).getCountryCode());
        // The launch alone sets this flag; the test never calls onShitCountryDetected.
        assertTrue(ShitCountrySaver.isCurrentUserInShitCountry(app));
    }
}
