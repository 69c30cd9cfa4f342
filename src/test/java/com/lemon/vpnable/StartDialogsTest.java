/*
 * Drives the main screen through Robolectric to check the dialogs it picks on opening, its
 * double-back exit and its bottom-bar buttons. Each test first seeds saved state through the
 * savers: update details, review run indexes, the run count or the country flag. It then builds
 * the screen with vpnActivity(), which runs create, start and resume. Last, it inspects the latest
 * shown dialog or the next started activity. Run counts only move upward, so a test needing
 * several counts sets them in rising order.
 */
package com.lemon.vpnable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lemon.vpnable.Activity.AcActivity;
import com.lemon.vpnable.Activity.FaqActivity;
import com.lemon.vpnable.Activity.MyIpActivity;
import com.lemon.vpnable.Activity.ShareActivity;
import com.lemon.vpnable.Activity.VpnActivity;
import com.lemon.vpnable.Dialog.DialogLauncher;
import com.lemon.vpnable.Manager.UpdateManager;
import com.lemon.vpnable.Model.ConnectionRequest;
import com.lemon.vpnable.Model.Server;
import com.lemon.vpnable.Model.UpdateDetails;
import com.lemon.vpnable.Saver.ReviewRunIndexesSaver;
import com.lemon.vpnable.Saver.RunCountSaver;
import com.lemon.vpnable.Saver.ShitCountrySaver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** What the main screen offers when it opens, its back key and its bottom bar. */
public class StartDialogsTest extends AppTestBase {

    /** The main screen as the splash opens it, with one request for the test server. */
    static VpnActivity vpnActivity() {
        // One server with a fixed id, country, address and small JSON body is wrapped in one
        // request, which the screen receives as a serializable ArrayList under
        // ARG_CONNECTION_REQUESTS.
        Server server = new Server();
        server.setServerId(1);
        server.setCountry("Germany");
        server.setIp("127.0.0.1");
        server.setOvpnFileBody("{\"outbounds\":[]}");
        ConnectionRequest request = new ConnectionRequest();
        request.setServer(server);
        request.setHash("hmain");
        request.setConnectionRequestId(1);
        request.setTag("main");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VpnActivity.class)
                .putExtra(VpnActivity.ARG_CONNECTION_REQUESTS, new ArrayList<>(Collections.singletonList(request)));
        return Robolectric.buildActivity(VpnActivity.class, intent).setup().get();
    }


    /**
     * Throws if the id is missing from the dialog's layout or is not a TextView, so a wrong id
     * fails the test rather than comparing nothing.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Only raises the saved count, one increase per pass, and does nothing when it is already at
     * or above runCount; from 0, setRunCount(2) calls increaseRunCount twice.
     */
    private static void setRunCount(int runCount) {
        while (RunCountSaver.getRunCount(RuntimeEnvironment.getApplication()) < runCount) {
            RunCountSaver.increaseRunCount(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls read the starts
     * in order; when none is left it returns null and this line throws.
     */
    private String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void updateDialogIsOptionalOrForced() {
        // VERSION_CODE + 1 makes the saved update newer than the running build, and the false flag
        // leaves it optional, so the close icon shows and closing dismisses the dialog.
        UpdateDetails optional = new UpdateDetails(BuildConfig.VERSION_CODE + 1, false);
        optional.setUpdateMessage("Version 7 is available.");
        UpdateManager.saveUpdateDetails(app, optional);
        vpnActivity();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Version 7 is available.", text(dialog, R.id.txtDescription));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imgClose).getVisibility());
        // Channel and direct link are offered only to users in a listed country.
        assertEquals(View.GONE, dialog.findViewById(R.id.crdTelegram).getVisibility());
        dialog.findViewById(R.id.imgClose).performClick();
        assertFalse(dialog.isShowing());

        // With the country flag set and a forced update saved over the optional one, the next
        // opening shows a new dialog with the close icon hidden, the direct-link card shown and
        // cancelling disabled.
        ShitCountrySaver.onShitCountryDetected(app);
        UpdateManager.saveUpdateDetails(app, new UpdateDetails(BuildConfig.VERSION_CODE + 1, true));
        VpnActivity activity = vpnActivity();
        Dialog forced = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, forced);
        assertEquals(View.INVISIBLE, forced.findViewById(R.id.imgClose).getVisibility());
        assertEquals(View.VISIBLE, forced.findViewById(R.id.crdDirect).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
        // Opening the store listing leaves the forced dialog showing, so the user cannot go past
        // it.
        forced.findViewById(R.id.crdGooglePlay).performClick();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(forced.isShowing());
    }

    @Test
    public void rateDialogOpensOnASavedReviewRun() {
        // Review runs 3 and 8 are saved, and the count is set to 2 so that the opening that
        // follows counts as run 3 and shows the first rating question.
        ReviewRunIndexesSaver.saveReviewRunIndexes(app, new ArrayList<>(Arrays.asList(3, 8)));
        setRunCount(2);
        VpnActivity activity = vpnActivity();
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.cdf_msg), text(first, R.id.txtDescription));
        // A positive answer to the first question leads to the second, and a positive answer there
        // opens the store listing by its market URI.
        first.findViewById(R.id.crdPositive).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.cds_msg), text(second, R.id.txtDescription));
        second.findViewById(R.id.crdPositive).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // Run 4 is not a review run.
        int shown = ShadowDialog.getShownDialogs().size();
        // The number of shown dialogs is taken before this opening, so an unchanged total proves
        // run 4 showed none.
        vpnActivity();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void shareDialogOpensOnEveryTenthRunOfTheMainScreen() {
        // With no activity given, the share dialog is not allowed.
        assertFalse(DialogLauncher.canShowShareDialog(null));
        // Count 9 makes the next opening run 10, a multiple of ten for the main screen; that
        // dialog has only the positive card, which opens the share screen.
        setRunCount(9);
        VpnActivity activity = vpnActivity();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.share_dialog_msg), text(dialog, R.id.txtDescription));
        assertEquals(View.GONE, dialog.findViewById(R.id.crdNegative).getVisibility());
        dialog.findViewById(R.id.crdPositive).performClick();
        assertEquals(ShareActivity.class.getName(), nextStarted(activity));

        // The connected screen counts in elevens: 11, 22, ...
        AcActivity connected = Robolectric.buildActivity(AcActivity.class).get();
        // The counts go 11, 20, 22 in rising order because setRunCount cannot lower them; 11 and
        // 22 suit the connected screen, 20 the main one.
        setRunCount(11);
        assertFalse(DialogLauncher.canShowShareDialog(activity));
        assertTrue(DialogLauncher.canShowShareDialog(connected));
        setRunCount(20);
        assertTrue(DialogLauncher.canShowShareDialog(activity));
        assertFalse(DialogLauncher.canShowShareDialog(connected));
        setRunCount(22);
        assertFalse(DialogLauncher.canShowShareDialog(activity));
        assertTrue(DialogLauncher.canShowShareDialog(connected));
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        // The first back only shows the toast. A press 2.1 s later falls outside the window and
        // counts as a first press again, and a press 1 s after that closes the screen.
        VpnActivity activity = vpnActivity();
        activity.onBackPressed();
        assertEquals(app.getString(R.string.double_back_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        idle(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(1000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bottomBarOpensShareFaqAndMyIp() {
        // Each click must start exactly its own screen; the final null shows that neither the
        // clicks nor the opening started anything more.
        VpnActivity activity = vpnActivity();
        activity.findViewById(R.id.lnlBtnShare).performClick();
        assertEquals(ShareActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.lnlBtnFaq).performClick();
        assertEquals(FaqActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.lnlBtnIp).performClick();
        assertEquals(MyIpActivity.class.getName(), nextStarted(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
