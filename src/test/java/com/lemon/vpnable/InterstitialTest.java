package com.lemon.vpnable;

import static com.lemon.vpnable.AppTestBase.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lemon.vpnable.Admob.AdhAc;
import com.lemon.vpnable.Admob.AdhAd;
import com.lemon.vpnable.Admob.AdhBc;
import com.lemon.vpnable.Admob.AdhSp;
import com.lemon.vpnable.Interface.AdmobLoaderListener;
import com.lemon.vpnable.Interface.OnAdClosedListener;
import com.lemon.vpnable.Model.AdmobDetails;
import com.lemon.vpnable.Saver.AdmobDetailsSaver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The four interstitial slots load, show, time out and expire through the ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private static final Class<?>[] SLOTS = {AdhSp.class, AdhBc.class, AdhAc.class, AdhAd.class};
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        AdmobDetails details = new AdmobDetails();
        details.setSpTimeoutInSeconds(5);
        AdmobDetailsSaver.saveAdmobDetails(host, details);
        AdmobDetailsSaver.saveAdmobThreshold(host, 30);
        // Slots are static: show and close any ad still ready from an earlier test.
        for (Class<?> slot : SLOTS) {
            call(slot, "setActivity", host, "unit");
            call(slot, "setAdmobListener", null, null);
            call(slot, "show", host, null);
        }
        idle(1);
    }

    @Test
    public void eachSlotLoadsShowsAndCloses() {
        for (Class<?> slot : SLOTS) {
            Events loader = new Events();
            call(slot, "setActivity", host, "unit-" + slot.getSimpleName(), loader);
            call(slot, "load");
            assertEquals(slot + " still loading", false, call(slot, "isAdReadyToShow"));
            idle(1);
            assertEquals(Arrays.asList("start", "loaded"), loader.seen);
            assertEquals(slot + " ready", true, call(slot, "isAdReadyToShow"));

            // As the screens do: drop the loader listener, show with a close listener.
            Events closed = new Events();
            call(slot, "setAdmobListener", null, null);
            call(slot, "show", host, closed);
            idle(1);
            assertEquals(slot + " closed", Arrays.asList("closed"), closed.seen);
            assertEquals(slot + " shown once", false, call(slot, "isLoaded"));
            assertEquals(Arrays.asList("start", "loaded"), loader.seen);
        }
    }

    @Test
    public void failureTimeoutAndExpiryRules() {
        for (Class<?> slot : SLOTS) {
            // An empty or missing ad unit id fails, and the timeout stays silent afterwards.
            for (String badId : new String[]{"", null}) {
                Events failing = new Events();
                call(slot, "setActivity", host, badId, failing);
                call(slot, "load");
                idle(5000);
                assertEquals(slot + " " + badId, Arrays.asList("start", "failed"), failing.seen);
                assertEquals(false, call(slot, "isAdReadyToShow"));
            }

            // A load answered in time is never reported as timed out after spTimeoutInSeconds.
            Events loader = new Events();
            call(slot, "setActivity", host, "unit", loader);
            call(slot, "load");
            idle(5001);
            assertEquals(Arrays.asList("start", "loaded"), loader.seen);

            // Within the 30-minute threshold the ad is reused: load() requests nothing.
            call(slot, "load");
            idle(1);
            assertEquals(Arrays.asList("start", "loaded"), loader.seen);
            assertEquals(true, call(slot, "isAdReadyToShow"));

            // Older than the threshold (0 minutes here; the slots read the wall clock): held but
            // not ready, not shown, and load() fetches a new one.
            AdmobDetailsSaver.saveAdmobThreshold(host, 0);
            waitOneMillisecond();
            assertEquals(slot + " expired", false, call(slot, "isAdReadyToShow"));
            assertEquals(true, call(slot, "isLoaded"));
            Events closed = new Events();
            call(slot, "show", host, closed);
            idle(1);
            assertTrue(closed.seen.isEmpty());
            call(slot, "load");
            idle(1);
            assertEquals(Arrays.asList("start", "loaded", "start", "loaded"), loader.seen);
            AdmobDetailsSaver.saveAdmobThreshold(host, 30);
        }
        // The splash drops its cached ad before loading another one.
        AdhSp.invalidateCache();
        assertFalse(AdhSp.isAdReadyToShow());
        assertTrue(AdhSp.isLoaded());
    }

    @Test
    public void anEarlierLoadsTimeoutLeavesALaterLoadAlone() {
        for (Class<?> slot : SLOTS) {
            Events later = new Events();
            // Posted first, so it runs just before the first load's 5 s timeout falls due.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                call(slot, "setActivity", host, "unit", later);
                call(slot, "load");
            }, 5000);
            call(slot, "setActivity", host, "", new Events());
            call(slot, "load");
            idle(5000);
            assertEquals(slot.getSimpleName(), Arrays.asList("start", "loaded"), later.seen);
            call(slot, "setAdmobListener", null, null);
            call(slot, "show", host, null);
            idle(1);
        }
    }

    private static void waitOneMillisecond() {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() <= start) {
            Thread.onSpinWait();
        }
    }

    private static Object call(Class<?> slot, String name, Object... args) {
        try {
            for (Method method : slot.getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    return method.invoke(null, args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError(slot + " has no " + name);
    }

    /** Records what the app's listeners hear, in order. */
    private static class Events implements AdmobLoaderListener, OnAdClosedListener {
        final List<String> seen = new ArrayList<>();

        public void onLoadStart() {
            seen.add("start");
        }

        public void onAdLoaded(InterstitialAd interstitialAd) {
            seen.add("loaded");
        }

        public void onAdFailedToLoad() {
            seen.add("failed");
        }

        public void onTimeout() {
            seen.add("timeout");
        }

        public void onAdClosed() {
            seen.add("closed");
        }

        public void onAdFailedToShow() {
            seen.add("failedToShow");
        }
    }
}
