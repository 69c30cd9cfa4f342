/*
 * Checks the rules the app's jobs depend on, one test per area. The areas are update detection
 * against BuildConfig.VERSION_CODE, the listed-country set, NetworkDetails fallbacks, IpApiCaller
 * fail-over across its saved URLs, AdsStateManager's tunnel-state check, Persian digits, QR code
 * generation and bold phrases from TextStyler. Most tests call static helpers directly on the app
 * context. progressText() builds a progress dialog so that two tests can read its styled text.
 */
package com.lemon.vpnable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lemon.vpnable.Dialog.DialogLauncher;
import com.lemon.vpnable.Helper.NumberConverter;
import com.lemon.vpnable.Helper.QRCodeHelper;
import com.lemon.vpnable.Manager.AdsStateManager;
import com.lemon.vpnable.Manager.UpdateManager;
import com.lemon.vpnable.Model.AdmobDetails;
import com.lemon.vpnable.Model.NetworkDetails;
import com.lemon.vpnable.Model.UpdateDetails;
import com.lemon.vpnable.Network.IpApiCaller;
import com.lemon.vpnable.Saver.AdmobDetailsSaver;
import com.lemon.vpnable.Saver.ShitCountrySaver;
import com.lemon.vpnable.Ui.TextStyler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import dev.dev7.lib.v2ray.V2rayController;

/** Rules the jobs rest on, related cases grouped. */
public class RulesTest extends AppTestBase {

    @Test
    public void updateIsNewAboveTheBuildsVersionAndForcedOnlyThen() {
        // Every case below is judged against this version code, so the test pins it first.
        assertEquals(6, BuildConfig.VERSION_CODE);
        assertFalse("nothing saved", UpdateManager.isNewUpdateAvailable(app));
        // Each row is {saved version, forced flag, expected new, expected forced}. For example, in
        // {7, 1, 1, 1} 7 is above 6 and forced, so both are true. {5, 1, 0, 0} shows that a forced
        // flag counts for nothing on an older or equal version.
        int[][] cases = {{6, 1, 0, 0}, {7, 0, 1, 0}, {7, 1, 1, 1}, {5, 1, 0, 0}};
        for (int[] c : cases) {
            UpdateManager.saveUpdateDetails(app, new UpdateDetails(c[0], c[1] == 1));
            assertEquals("new " + c[0], c[2] == 1, UpdateManager.isNewUpdateAvailable(app));
            assertEquals("forced " + c[0], c[3] == 1, UpdateManager.isNewForceUpdateAvailable(app));
        }
    }

    @Test
    public void countryListIgnoresCaseAndReplacesTheDefaults() {
        // With no saved list the defaults apply, and they hold IR and YE but not US.
        assertTrue(ShitCountrySaver.isShitCountry(app, "IR"));
        assertTrue(ShitCountrySaver.isShitCountry(app, "YE"));
        assertFalse(ShitCountrySaver.isShitCountry(app, "US"));
        ShitCountrySaver.saveShitCountries(app, new ArrayList<>(Arrays.asList("US", "De")));
        assertTrue(ShitCountrySaver.isShitCountry(app, "us"));
        assertTrue(ShitCountrySaver.isShitCountry(app, "DE"));
        // A saved list replaces the defaults rather than adding to them, so IR is no longer
        // listed. Case is ignored in both the saved codes and the queried one.
        assertFalse(ShitCountrySaver.isShitCountry(app, "IR"));
        ShitCountrySaver.saveShitCountries(app, new ArrayList<>());
        assertFalse("a saved empty list stays empty", ShitCountrySaver.isShitCountry(app, "IR"));
    }

    @Test
    public void networkDetailsFallBackForMissingFields() {
        // An empty code and a null country both count as missing, and each getter falls back to
        // its own placeholder: "Empty", "-" or "unknown".
        NetworkDetails details = new Gson().fromJson("{\"countryCode\":\"\",\"country\":null}", NetworkDetails.class);
        assertEquals("Empty", details.getCountry());
        assertEquals("-", details.getCountryName());
        assertEquals("Empty", details.getCountryCode());
        assertEquals("-", details.getCountryCodeName());
        assertEquals("unknown", details.getIsp());
        assertEquals("unknown", details.getOperatorName());
        assertEquals("unknown", details.getIp());
        assertEquals(app.getString(R.string.unknownCountry), details.getCountryTitle(app));
        assertEquals(R.drawable.flg_unknown, details.getFlag());
        // The "Empty" of a missing code is never a listed country.
        assertFalse(ShitCountrySaver.isShitCountry(app, details.getCountryCode()));

        details = new Gson().fromJson("{\"country\":\"united KINGDOM\"}", NetworkDetails.class);
        // The flag lookup ignores case, while the title returns the country exactly as received.
        assertEquals(R.drawable.flg_uk, details.getFlag());
        assertEquals("united KINGDOM", details.getCountryTitle(app));
        details.setCountry("Atlantis");
        // A name with no known flag falls back to flg_unknown.
        assertEquals(R.drawable.flg_unknown, details.getFlag());
    }

    @Test
    public void ipLookupFailsOverToTheNextUrlAndReportsWhenAllFail() {
        backend.respond("/broken", "<html>down</html>");
        // The first two URLs yield no details: nothing is expected to answer on port 1, and
        // /broken replies with HTML. Success therefore means the caller moved on to the third.
        IpApiCaller.setNetworkDetailsUrls(app, new ArrayList<>(Arrays.asList(
                "http://127.0.0.1:1/json", backend.base + "/broken", backend.base + "/json")));
        // Captured locals must be effectively final, so one-element arrays carry the listener's
        // results to the lambda given to waitUntil.
        NetworkDetails[] found = new NetworkDetails[1];
        boolean[] failed = new boolean[1];
        IpApiCaller.OnJobResultListener listener = new IpApiCaller.OnJobResultListener() {
            public void onJobDone(NetworkDetails networkDetails) {
                found[0] = networkDetails;
            }

            public void onJobFailed() {
                failed[0] = true;
            }
        };
        new IpApiCaller(app, 3000, listener).start();
        waitUntil(() -> found[0] != null || failed[0]);
        assertEquals("IR", found[0].getCountryCode());
        // /broken was tried exactly once before the caller moved on.
        assertEquals(1, backend.requestsTo("/broken").size());

        found[0] = null;
        IpApiCaller.setNetworkDetailsUrls(app, new ArrayList<>(Arrays.asList(
                "http://127.0.0.1:1/json", backend.base + "/broken", backend.base + "/missing")));
        new IpApiCaller(app, 3000, listener).start();
        waitUntil(() -> found[0] != null || failed[0]);
        assertTrue(failed[0]);
        assertNull(found[0]);
    }

    @Test
    public void adIsFollowedOnlyWhenTheTunnelStateIsUnchanged() {
        V2rayController.stopV2ray(app);
        idle(10);
        // onBeforeShowingAd records the tunnel state, and onAfterShowingAd is true only while the
        // state still matches that record. Trace: stopped then checked gives true; starting the
        // tunnel makes the record stale, so the next check gives false.
        AdsStateManager.onBeforeShowingAd();
        assertTrue(AdsStateManager.onAfterShowingAd());
        V2rayController.startV2ray(app, "main", "{}", new ArrayList<>());
        assertFalse(AdsStateManager.onAfterShowingAd());
        idle(500);
        // After idle(500) a fresh record matches the started tunnel; stopping it changes the state
        // again, so the last check is false.
        AdsStateManager.onBeforeShowingAd();
        assertTrue(AdsStateManager.onAfterShowingAd());
        V2rayController.stopV2ray(app);
        idle(10);
        assertFalse(AdsStateManager.onAfterShowingAd());
    }

    @Test
    @Config(qualifiers = "fa")
    public void digitsArePersianUnderAPersianLocale() {
        // Only the digits are swapped for Persian ones; letters, dots, spaces and the dash stay,
        // and null passes through as null.
        assertEquals("IP ۱۲۷.۰.۰.۱ - ۹۸", NumberConverter.convertToPersianNumber(app, "IP 127.0.0.1 - 98"));
        assertNull(NumberConverter.convertToPersianNumber(app, null));
        // The disconnect dialog shows the ad timeout in Persian digits.
        assertEquals("This can take up to ۵ seconds", progressText(false).toString());
    }

    @Test
    public void qrCodeIsNullForTextItCannotEncode() {
        assertNull(QRCodeHelper.generateQRCode(null, 200));
        assertNull(QRCodeHelper.generateQRCode("", 200));
        // 8000 characters exceed what one QR code holds, so generation returns null.
        assertNull("over a QR code's capacity", QRCodeHelper.generateQRCode("x".repeat(8000), 200));
        Bitmap bitmap = QRCodeHelper.generateQRCode(backend.base + "/", 200);
        assertEquals(200, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        int[] pixels = new int[200 * 200];
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        // A drawn code needs both dark modules and a light background, so both colours must appear
        // among the 200 by 200 pixels.
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p == Color.BLACK));
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p == Color.WHITE));
    }

    @Test
    public void foundPhrasesAreBold() {
        // The connect dialog shows the ad timeout plus five seconds, that phrase in bold.
        Spanned text = progressText(true);
        // With the saved timeout of 5, the connect dialog says 10.
        assertEquals("This can take up to 10 seconds", text.toString());
        StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals("up to 10 seconds", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        Spanned repeated = TextStyler.styleTextView("ab cd ab", new String[]{"ab", "zz", ""});
        StyleSpan[] both = repeated.getSpans(0, repeated.length(), StyleSpan.class);
        assertEquals(2, both.length);
        // Both occurrences of "ab" are bolded, at 0 and 6; "zz" never occurs and the empty phrase
        // adds no span, which leaves two.
        assertArrayEquals(new int[]{0, 6}, Arrays.stream(both).mapToInt(repeated::getSpanStart).sorted().toArray());
    }

    private Spanned progressText(boolean connect) {
        // The timeout of 5 is saved before the dialog is built, and the text shown depends on it
        // (5 or 10 seconds in these tests).
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdmobDetails details = new AdmobDetails();
        details.setSpTimeoutInSeconds(5);
        AdmobDetailsSaver.saveAdmobDetails(activity, details);
        android.app.Dialog dialog = connect ? DialogLauncher.getACProgressDialog(activity)
                : DialogLauncher.getDCProgressDialog(activity);
        // The cast to Spanned keeps the style spans that foundPhrasesAreBold inspects.
        return (Spanned) ((TextView) dialog.findViewById(R.id.txtItem3)).getText();
    }
}
