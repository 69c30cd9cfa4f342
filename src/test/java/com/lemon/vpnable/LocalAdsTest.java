/*
 * Checks how AdsHelper picks the app's own saved ads, how screens show them and how their shows
 * are counted. ad() builds an ad with a cap of three shows, and saveAds() stores the ads through
 * AdsSaver. shown() reads the per-hash show counts that AdsHelper keeps in its SharedPreferences.
 * The tests cover the popup before the connected screen, the cards on the connected and
 * disconnected screens, and the rules getFirstAds applies: show cap, minimum run count, locale and
 * listed-country restriction.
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
import android.widget.TextView;

import com.lemon.vpnable.Activity.AcActivity;
import com.lemon.vpnable.Activity.AdActivity;
import com.lemon.vpnable.Activity.VpnActivity;
import com.lemon.vpnable.Ads.AdsHelper;
import com.lemon.vpnable.Ads.AdsSaver;
import com.lemon.vpnable.Model.Ads;
import com.lemon.vpnable.Saver.RunCountSaver;
import com.lemon.vpnable.Saver.ShitCountrySaver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The app's own ads, picked by AdsHelper. */
public class LocalAdsTest extends AppTestBase {

    /** A local ad with every colour set, shown at most 3 times. */
    static Ads ad(int type, int position, int action, String data, String hash) {
        // The title is derived from the hash, so a test can tell which ad a screen picked by
        // reading "Offer <hash>".
        Ads ads = new Ads();
        ads.setAdsTypeId(type);
        ads.setAdsShowPositionId(position);
        ads.setAdsActionTypeId(action);
        ads.setAdsActionData(data);
        ads.setHash(hash);
        ads.setShowCount(3);
        ads.setTitle("Offer " + hash);
        ads.setCtaTitle("Open");
        ads.setHasCloseButton(true);
        ads.setTitleTextColor("#052738");
        ads.setDescriptionTextColor("#052738");
        ads.setCtaTextColor("#052738");
        ads.setCtaBackgroundColor("#B7EC51");
        ads.setCloseButtonBackgroundColor("#FF5252");
        ads.setBackgroundColor("#FFFFFF");
        return ads;
    }

    static void saveAds(Context context, Ads... ads) {
        // The varargs are wrapped in a mutable ArrayList for saveAdsList; calling this with no ads
        // saves an empty list, which replaces any earlier ads.
        AdsSaver.saveAdsList(context, new ArrayList<>(Arrays.asList(ads)));
    }

    private int shown(String hash) {
        // A hash that was never shown reads as 0.
        return app.getSharedPreferences(AdsHelper.SHP_NAME, Context.MODE_PRIVATE).getInt(hash, 0);
    }

    @Test
    public void gifPopupShowsWhenTheConnectedScreenOpensWithoutAnAdmobAd() {
        saveAds(app, ad(1, 2, 1, "com.example.partner", "gif"));
        VpnActivity activity = StartDialogsTest.vpnActivity();
        activity.findViewById(R.id.rltConnectionButton).performClick();

        // No after-connect AdMob unit is saved, so the popup comes before the connected screen.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.cardView) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Offer gif", ((TextView) popup.findViewById(R.id.txtTitle)).getText().toString());
        // Showing the popup counted one show for "gif", and the connection was already reported
        // once, yet no screen is started while the popup is up.
        assertEquals(1, shown("gif"));
        assertEquals(1, backend.requestsTo("/ClientV3/ConnectedToServerReport").size());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Closing the popup is what lets AcActivity start; idle(100) gives the dismissal time to
        // run before the checks.
        popup.findViewById(R.id.imgClose).performClick();
        idle(100);
        assertFalse(popup.isShowing());
        assertEquals(AcActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adCardClicksOpenTheStorePageOrTheLinkAndCountShows() {
        Ads link = ad(4, 4, 3, "https://example.com/offer", "link");
        Ads store = ad(4, 5, 1, "com.example.partner", "store");
        store.setFixed(true);
        saveAds(app, link, store);

        AcActivity connected = Robolectric.buildActivity(AcActivity.class).setup().get();
        // Opening the connected screen alone counts one show of the position-4 ad.
        assertEquals(1, shown("link"));
        connected.findViewById(R.id.txtCta).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/offer", open.getDataString());
        // A click uses up an ad that is not fixed.
        assertEquals(3, shown("link"));
        // With "link" at 3 of its 3 shows, getAcAds has nothing left to offer and returns null.
        assertNull(new AdsHelper().getAcAds(app));

        AdActivity disconnected = Robolectric.buildActivity(AdActivity.class).setup().get();
        assertEquals(1, shown("store"));
        disconnected.findViewById(R.id.txtCta).performClick();
        // The store ad's data is a package name, which the click turns into a market details URI;
        // the link ad's data was opened as given.
        assertEquals("market://details?id=com.example.partner",
                shadowOf(app).getNextStartedActivity().getDataString());
        // A fixed ad keeps its count.
        assertEquals(1, shown("store"));
    }

    @Test
    public void firstAdsSkipsAdsTheRulesExclude() {
        AdsHelper helper = new AdsHelper();
        Ads exhausted = ad(4, 4, 3, "https://a/", "exhausted");
        exhausted.setShowCount(1);
        Ads laterRun = ad(4, 4, 3, "https://b/", "laterRun");
        laterRun.setMinimumRunCount(2);
        Ads persian = ad(4, 4, 3, "https://c/", "persian");
        persian.setLocale("fa");
        Ads iranianOnly = ad(4, 4, 3, "https://d/", "iranianOnly");
        iranianOnly.setJustShowToIranianUser(true);
        Ads english = ad(4, 4, 3, "https://e/", "english");
        english.setLocale("en");
        saveAds(app, exhausted, laterRun, persian, iranianOnly, english);

        // Trace with five ads at position 4: "exhausted" comes first and has 0 of its 1 show, so
        // it wins. Nothing is saved at position 5, so that call returns null.
        assertEquals("exhausted", helper.getFirstAds(app, 4).getHash());
        assertNull(helper.getFirstAds(app, 5));
        AdsHelper.increaseShowCount(app, "exhausted");
        // At 1 of 1, "exhausted" is skipped. "laterRun" lacks runs, "persian" wants locale fa and
        // "iranianOnly" wants a listed country, which leaves "english".
        assertEquals("english", helper.getFirstAds(app, 4).getHash());

        ShitCountrySaver.onShitCountryDetected(app);
        // Once the user is flagged as in a listed country, "iranianOnly" is eligible, and it comes
        // before "english" in the list.
        assertEquals("iranianOnly", helper.getFirstAds(app, 4).getHash());

        RunCountSaver.increaseRunCount(app);
        RunCountSaver.increaseRunCount(app);
        // Two more counted runs meet the minimum of 2, and "laterRun" is earlier still.
        assertEquals("laterRun", helper.getFirstAds(app, 4).getHash());

        // Run out the ads ahead of "english"; "persian" never matches an English device.
        for (String hash : new String[]{"laterRun", "iranianOnly", "laterRun", "iranianOnly",
                "laterRun", "iranianOnly"}) {
            // Three shows each bring both ads to the cap of 3 set by ad().
            AdsHelper.increaseShowCount(app, hash);
        }
        assertEquals("english", helper.getFirstAds(app, 4).getHash());
    }
}
