/*
 * Opens each secondary screen with Robolectric and checks what it shows from saved state and from
 * the stub backend's IP lookup. Small helpers read a view's text, visibility or flag resource.
 * assertLookupShown waits for a screen's lookup result, then checks it against the backend's /json
 * reply. Saved ads decide whether the connected and disconnected screens show an ad card or the
 * share box. The listed-country flag decides the extra parts of the share screen, and the locale
 * picks the FAQ language.
 */
package com.lemon.vpnable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lemon.vpnable.Activity.AcActivity;
import com.lemon.vpnable.Activity.AdActivity;
import com.lemon.vpnable.Activity.FaqActivity;
import com.lemon.vpnable.Activity.MyIpActivity;
import com.lemon.vpnable.Activity.ShareActivity;
import com.lemon.vpnable.Content.FaqContent;
import com.lemon.vpnable.Model.NetworkDetails;
import com.lemon.vpnable.Saver.AppSettingSaver;
import com.lemon.vpnable.Saver.NetworkSaver;
import com.lemon.vpnable.Saver.ShitCountrySaver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The connected, disconnected, share, FAQ and my-IP screens. */
public class ScreensTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static int flagOf(Activity activity, int id) {
        // The drawable's shadow records the resource it was created from, so a flag is compared by
        // resource id rather than by pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Waits for the lookup and checks country, IP and flag as the backend's /json gives them. */
    private void assertLookupShown(Activity activity, int flagId) {
        waitUntil(() -> text(activity, R.id.txtIp).equals("127.0.0.1"));
        assertEquals("Iran", text(activity, R.id.txtCountryName));
        assertEquals(R.drawable.flg_iran, flagOf(activity, flagId));
        // A non-empty /json request log shows that the values came from a live lookup, not from
        // saved details.
        assertFalse(backend.requestsTo("/json").isEmpty());
    }

    @Test
    public void connectedScreenShowsLookupAndTheAdCardOrTheShareBox() {
        LocalAdsTest.saveAds(app, LocalAdsTest.ad(4, 4, 3, "https://example.com/", "ac"));
        AcActivity withAd = Robolectric.buildActivity(AcActivity.class).setup().get();
        assertLookupShown(withAd, R.id.imgCountryFlag);
        assertEquals(View.VISIBLE, visibility(withAd, R.id.adsCardView));
        // A saved ad shows the card and hides the share box; with no ad the two swap.
        assertEquals(View.GONE, visibility(withAd, R.id.crdShareBox));
        assertEquals("Offer ac", text(withAd, R.id.txtTitle));

        // Saving no ads replaces the earlier list, so the next screen finds none and shows the
        // share box instead.
        LocalAdsTest.saveAds(app);
        AcActivity withoutAd = Robolectric.buildActivity(AcActivity.class).setup().get();
        assertEquals(View.GONE, visibility(withoutAd, R.id.adsCardView));
        assertEquals(View.VISIBLE, visibility(withoutAd, R.id.crdShareBox));
        withoutAd.findViewById(R.id.crdShare).performClick();
        assertEquals(ShareActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disconnectedScreenShowsItsOwnAdAndFlagsAListedCountry() {
        // The connected screen's ad is not the disconnected screen's.
        LocalAdsTest.saveAds(app, LocalAdsTest.ad(4, 4, 3, "https://example.com/", "ac"),
                LocalAdsTest.ad(4, 5, 1, "com.example.partner", "ad"));
        // Nothing has flagged the user yet; the flag is set only by this screen's lookup.
        assertFalse(ShitCountrySaver.isCurrentUserInShitCountry(app));
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        assertEquals(View.VISIBLE, visibility(activity, R.id.adsCardView));
        assertEquals(View.GONE, visibility(activity, R.id.crdShareBox));
        assertEquals("Offer ad", text(activity, R.id.txtTitle));
        assertLookupShown(activity, R.id.imgCountryFlag);
        // The lookup says IR, one of the listed codes.
        assertTrue(ShitCountrySaver.isCurrentUserInShitCountry(app));
    }

    private ShareActivity share(boolean listedCountry) {
        // Both settings are saved before the screen is built so its setup sees them; the direct
        // link is a backend URL.
        AppSettingSaver.saveDirectLink(app, backend.base + "/");
        if (listedCountry) {
            ShitCountrySaver.onShitCountryDetected(app);
        }
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    @Test
    public void shareScreenShowsQrCodesAndSharesTheLink() {
        ShareActivity activity = share(false);
        // Outside a listed country, the landing QR code, the VPN note and the channel card all
        // stay hidden.
        for (int id : new int[]{R.id.crdQrCodeLanding, R.id.txtRequiresVpn, R.id.crdTelegramChannel}) {
            assertEquals(View.GONE, visibility(activity, id));
        }
        assertEquals(View.VISIBLE, visibility(activity, R.id.crdQrCodePlayStore));
        assertNotNull(((ImageView) activity.findViewById(R.id.imgQrCodePlayStore)).getDrawable());

        // Clicking a QR card opens a dialog holding a QR code image, and its close icon hides it.
        activity.findViewById(R.id.crdQrCodePlayStore).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.imgQrCode)).getDrawable());
        dialog.findViewById(R.id.imgClose).performClick();
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.crdShareDownloadLink).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent as EXTRA_INTENT, and its text includes the Play
        // Store details URL of this package.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=" + app.getPackageName()));
    }

    @Test
    public void shareScreenShowsLandingQrNoteAndChannelToAListedCountry() {
        ShareActivity activity = share(true);
        // The same three parts all appear once the user is flagged as in a listed country.
        for (int id : new int[]{R.id.crdQrCodeLanding, R.id.txtRequiresVpn, R.id.crdTelegramChannel}) {
            assertEquals(View.VISIBLE, visibility(activity, id));
        }
        assertNotNull(((ImageView) activity.findViewById(R.id.imgQrCodeLanding)).getDrawable());
        activity.findViewById(R.id.crdQrCodeLanding).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String firstQuestion(FaqActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // idle(100) lets the RecyclerView lay out, so position 0 has a view holder.
        idle(100);
        // The adapter has one item more than the FAQ list.
        assertEquals(FaqContent.getFaqs().size() + 1, list.getAdapter().getItemCount());
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.txtQuestion)).getText().toString();
    }

    @Test
    public void faqScreenListsTheQuestionsAndReturns() {
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        assertEquals(FaqContent.getFaqs().get(0).getQuestion(), firstQuestion(activity));
        activity.findViewById(R.id.imgReturn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "fa")
    public void faqScreenIsPersianUnderAPersianLocale() {
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        // Under the fa qualifier, the first item shows the question's getQuestionFa text.
        assertEquals(FaqContent.getFaqs().get(0).getQuestionFa(), firstQuestion(activity));
    }

    @Test
    public void myIpScreenLooksUpWithoutSavedDetailsElseShowsThem() {
        MyIpActivity lookup = Robolectric.buildActivity(MyIpActivity.class).setup().get();
        assertLookupShown(lookup, R.id.imgFlag);
        // The ISP line joins ISP and operator with " , ", here from the backend's reply.
        assertEquals("Isp , Org", text(lookup, R.id.txtIsp));
        assertEquals(app.getString(R.string.ip_hint_vpn), text(lookup, R.id.txtHint));
        assertTrue(ShitCountrySaver.isCurrentUserInShitCountry(app));
        // The lookup's code IR also becomes the real user country code and sets the listed-country
        // flag.
        assertEquals("IR", ShitCountrySaver.getRealUserCountryCode(app));

        // The /json count taken here later shows that the second screen made no lookup.
        int lookups = backend.requestsTo("/json").size();
        NetworkDetails saved = new NetworkDetails();
        saved.setIp("10.1.2.3");
        saved.setCountry("Germany");
        saved.setIsp("IspX");
        saved.setOperator("OrgX");
        NetworkSaver.setNetworkDetails(app, saved);
        MyIpActivity activity = Robolectric.buildActivity(MyIpActivity.class).setup().get();
        assertEquals("10.1.2.3", text(activity, R.id.txtIp));
        assertEquals("Germany", text(activity, R.id.txtCountryName));
        assertEquals("IspX , OrgX", text(activity, R.id.txtIsp));
        assertEquals(R.drawable.flg_germany, flagOf(activity, R.id.imgFlag));
        // With details already saved, the screen shows them directly and the /json count does not
        // move.
        assertEquals(lookups, backend.requestsTo("/json").size());
    }
}
