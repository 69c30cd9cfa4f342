/*
 * Builds and shows the app's custom dialogs, each a title-less Dialog with a transparent window
 * background over its own layout, wired to shared click listeners that dismiss first and then
 * branch on the clicked view id. Most pop methods show the dialog at once and report choices
 * through OnRetryListener or OnConfirmListener; the get methods return unshown progress dialogs,
 * so the caller must show and dismiss them. Whether the share and rating prompts appear depends on
 * the stored run count from RunCountSaver. The rating prompt chains two yes/no dialogs through
 * popYesOrNoAlertUp before opening the store page.
 */
package com.lemon.vpnable.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lemon.vpnable.Activity.AcActivity;
import com.lemon.vpnable.Activity.SplashActivity;
import com.lemon.vpnable.Activity.VpnActivity;
import com.lemon.vpnable.Helper.IntentHelper;
import com.lemon.vpnable.Helper.InternetChecker;
import com.lemon.vpnable.Helper.NumberConverter;
import com.lemon.vpnable.Interface.OnConfirmListener;
import com.lemon.vpnable.Interface.OnRetryListener;
import com.lemon.vpnable.Manager.UpdateManager;
import com.lemon.vpnable.Model.AdmobDetails;
import com.lemon.vpnable.Model.UpdateDetails;
import com.lemon.vpnable.R;
import com.lemon.vpnable.Saver.AdmobDetailsSaver;
import com.lemon.vpnable.Saver.AppSettingSaver;
import com.lemon.vpnable.Saver.ReviewRunIndexesSaver;
import com.lemon.vpnable.Saver.RunCountSaver;
import com.lemon.vpnable.Saver.ShitCountrySaver;
import com.lemon.vpnable.Ui.TextStyler;

import java.util.ArrayList;

public class DialogLauncher {

    /**
     * Blocking no-connection alert. The positive button checks the network again: if it is
     * connected, onRetry runs (when a listener was given); if not, this method calls itself and a
     * fresh copy of the same dialog appears, so the user stays in the loop until a connection
     * exists or they pick the negative button, which ends the process with System.exit(0).
     */
    public static void popInternetAlertUp(Activity activity, OnRetryListener onRetryListener) {

        // An activity that is already finishing gets no dialog; it is finished and the method
        // returns, so the retry listener is never called in that case.
        if (activity.isFinishing()) {
            activity.finish();
            return;
        }

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back and outside touches do nothing; only the two buttons close this
        // dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_yes_or_no_neutral);
        // The transparent window background lets the layout's own card shape show without the
        // default dialog frame; every dialog here does the same.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtDescription = dialog.findViewById(R.id.txtDescription);

        TextView txtPositiveLabel = dialog.findViewById(R.id.txtPositiveLabel);
        TextView txtNegativeLabel = dialog.findViewById(R.id.txtNegativeLabel);

        CardView crdPositive = dialog.findViewById(R.id.crdPositive);
        CardView crdNegative = dialog.findViewById(R.id.crdNegative);

        txtTitle.setText(R.string.id_titl);
        txtDescription.setText(R.string.id_msg);

        txtPositiveLabel.setText(R.string.id_pstv_label);
        txtNegativeLabel.setText(R.string.id_ngtv_label);

        View.OnClickListener onClickListener = v -> {

            // Dismissing before the switch matters for the retry branch, which may open a new copy
            // of this dialog; otherwise the old one would stay underneath.
            dialog.dismiss();

            switch (v.getId()) {
                case R.id.crdPositive:

                    if (InternetChecker.isNetworkConnected()) {
                        if (onRetryListener != null)
                            onRetryListener.onRetry();
                    } else
                        popInternetAlertUp(activity, onRetryListener);

                    break;
                case R.id.crdNegative:

                    System.exit(0);

                    break;
            }

        };

        crdNegative.setOnClickListener(onClickListener);
        crdPositive.setOnClickListener(onClickListener);

        dialog.show();
    }

    /**
     * Returns true only when the stored run count is positive and a multiple of the period for
     * this activity type. VpnActivity and any other activity use 10, AcActivity uses 11. Example:
     * a count of 20 gives true from VpnActivity but false from AcActivity (20 % 11 = 9); a count
     * of 22 gives true only from AcActivity. A null activity gives false.
     */
    public static boolean canShowShareDialog(Activity activity) {

        if (activity == null) return false;

        int period;

        if (activity instanceof VpnActivity) period = 10;

        else if (activity instanceof AcActivity) period = 11;

        else period = 10;

        // The count > 0 check keeps a count of 0 from passing, since 0 % period is 0.
        if (RunCountSaver.getRunCount(activity) % period == 0 && RunCountSaver.getRunCount(activity) > 0)
            return true;

        return false;
    }

    /**
     * Cancelable share prompt with only one visible button; tapping it dismisses the dialog and
     * opens the share flow through IntentHelper.goToShareActivity.
     */
    public static void popShareDialogUp(Activity activity) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_yes_or_no_neutral);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtDescription = dialog.findViewById(R.id.txtDescription);

        TextView txtPositiveLabel = dialog.findViewById(R.id.txtPositiveLabel);
        TextView txtNegativeLabel = dialog.findViewById(R.id.txtNegativeLabel);

        CardView crdPositive = dialog.findViewById(R.id.crdPositive);
        CardView crdNegative = dialog.findViewById(R.id.crdNegative);

        LinearLayout lnlFreeSpace = dialog.findViewById(R.id.lnlFreeSpace);

        // The negative card and the spacer beside it are both hidden, so the positive button
        // stands alone in the shared yes/no layout.
        crdNegative.setVisibility(View.GONE);
        lnlFreeSpace.setVisibility(View.GONE);

        txtTitle.setText(R.string.share);
        txtDescription.setText(R.string.share_dialog_msg);

        txtPositiveLabel.setText(R.string.share_box_cta);

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                switch (v.getId()) {
                    case R.id.crdPositive:

                        IntentHelper.goToShareActivity(activity);

                        break;
                    case R.id.crdNegative:

                        break;
                }

            }
        };

        crdNegative.setOnClickListener(onClickListener);
        crdPositive.setOnClickListener(onClickListener);

        dialog.show();

    }

    /**
     * Permission prompt; the positive button calls onConfirmClicked and the negative one
     * onRejectClicked, each only when a listener was passed. Because the dialog is not cancelable,
     * one of the two always runs when the listener is non-null.
     */
    public static void popPermissionGrantAlertUp(Activity activity, OnConfirmListener onConfirmListener) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_yes_or_no_neutral);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtDescription = dialog.findViewById(R.id.txtDescription);

        CardView crdPositive = dialog.findViewById(R.id.crdPositive);
        CardView crdNegative = dialog.findViewById(R.id.crdNegative);

        TextView txtPositiveLabel = dialog.findViewById(R.id.txtPositiveLabel);
        TextView txtNegativeLabel = dialog.findViewById(R.id.txtNegativeLabel);

        txtTitle.setText(R.string.pgp_title);
        txtDescription.setText(R.string.pgp_msg);
        txtPositiveLabel.setText(R.string.pgp_allow);
        txtNegativeLabel.setText(R.string.pgp_deny);

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                switch (v.getId()) {
                    case R.id.crdPositive:

                        if (onConfirmListener != null) onConfirmListener.onConfirmClicked();

                        break;
                    case R.id.crdNegative:

                        if (onConfirmListener != null) onConfirmListener.onRejectClicked();

                        break;
                }
            }
        };

        crdNegative.setOnClickListener(onClickListener);
        crdPositive.setOnClickListener(onClickListener);

        dialog.show();
    }

    /**
     * Update dialog driven by UpdateDetails, read once when the dialog is built: its message fills
     * the description, and isForce decides whether the dialog can ever close.
     */
    public static void popUpdateDialogUp(Activity activity) {

        UpdateDetails updateDetails = UpdateManager.getUpdateDetails(activity);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_update);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView imgClose = dialog.findViewById(R.id.imgClose);

        TextView txtDescription = dialog.findViewById(R.id.txtDescription);

        CardView crdGooglePlay = dialog.findViewById(R.id.crdGooglePlay);
        CardView crdTelegram = dialog.findViewById(R.id.crdTelegram);
        CardView crdDirect = dialog.findViewById(R.id.crdDirect);

        txtDescription.setText(updateDetails.getMessage());

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The close icon matches no case here, so a tap on it reaches only the dismiss
                // check below.
                switch (v.getId()) {
                    case R.id.crdGooglePlay:
                        IntentHelper.openPlayStoreAppPage(activity, activity.getPackageName());
                        break;
                    case R.id.crdTelegram:
                        // The Telegram channel name is a fixed string passed to IntentHelper.
                        IntentHelper.openTelegramChannel(activity, "sample_channel");
                        break;
                    case R.id.crdDirect:
                        // The direct link is read from AppSettingSaver at click time, not when the
                        // dialog is built, so a setting saved while the dialog is open is the one
                        // used.
                        String directLink = AppSettingSaver.getDirectLink(activity);
                        IntentHelper.openUrl(activity, directLink);
                        break;
                }

                // With a forced update the dialog never dismisses, so after opening the store,
                // channel or link the user comes back to the same dialog; otherwise any tap,
                // including the close icon, closes it.
                if (!updateDetails.isForce()) dialog.dismiss();
            }
        };

        imgClose.setOnClickListener(onClickListener);
        crdGooglePlay.setOnClickListener(onClickListener);
        crdTelegram.setOnClickListener(onClickListener);
        crdDirect.setOnClickListener(onClickListener);

        // The Telegram and direct download buttons are shown only when
        // ShitCountrySaver.isCurrentUserInShitCountry returns true; otherwise only the store
        // button is available.
        crdTelegram.setVisibility(ShitCountrySaver.isCurrentUserInShitCountry(activity) ?
                View.VISIBLE : View.GONE);

        crdDirect.setVisibility(ShitCountrySaver.isCurrentUserInShitCountry(activity) ?
                View.VISIBLE : View.GONE);

        // INVISIBLE rather than GONE hides the close icon on forced updates but keeps its space in
        // the layout.
        imgClose.setVisibility(updateDetails.isForce() ? View.INVISIBLE : View.VISIBLE);

        dialog.show();

    }

    /**
     * Alert with a single visible button built on the danger layout. Its texts come from one of
     * two string sets, chosen by whether the caller is SplashActivity. Tapping the button
     * dismisses the dialog and calls onConfirmClicked.
     */
    public static void popServerNotFoundAlertUp(Activity activity, OnConfirmListener onConfirmListener) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_yes_or_no_danger);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtDescription = dialog.findViewById(R.id.txtDescription);

        TextView txtPositiveLabel = dialog.findViewById(R.id.txtPositiveLabel);
        TextView txtNegativeLabel = dialog.findViewById(R.id.txtNegativeLabel);

        CardView crdPositive = dialog.findViewById(R.id.crdPositive);
        CardView crdNegative = dialog.findViewById(R.id.crdNegative);

        LinearLayout lnlFreeSpace = dialog.findViewById(R.id.lnlFreeSpace);

        // Hiding the negative card leaves onRejectClicked with no visible button to trigger it.
        crdNegative.setVisibility(View.GONE);
        lnlFreeSpace.setVisibility(View.GONE);

        if (activity instanceof SplashActivity) {
            txtTitle.setText(R.string.server_not_found_title);
            txtDescription.setText(R.string.server_not_found_mesg);
            txtPositiveLabel.setText(R.string.close_the_application);
        } else {
            txtTitle.setText(R.string.server_not_found_title_ma);
            txtDescription.setText(R.string.server_not_found_mesg_ma);
            txtPositiveLabel.setText(R.string.close_the_application_ma);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                switch (v.getId()) {
                    case R.id.crdPositive:

                        if (onConfirmListener != null) onConfirmListener.onConfirmClicked();

                        break;
                    case R.id.crdNegative:

                        if (onConfirmListener != null) onConfirmListener.onRejectClicked();

                        break;
                }
            }
        };

        crdNegative.setOnClickListener(onClickListener);
        crdPositive.setOnClickListener(onClickListener);

        dialog.show();
    }

    /**
     * Shows the rating prompt when the current run count is one of the stored review run indexes,
     * and returns whether it did, so a caller can avoid stacking another dialog on the same run.
     */
    public static boolean popCommentDialogUp(Activity activity) {

        if (canPopCommentDialog(activity)) {

            showRateDialog(activity);

            return true;
        }

        return false;
    }

    /**
     * Linear scan comparing the run count with each stored index. An empty list always gives
     * false, and duplicate indexes change nothing. Example: indexes [3, 10] with run count 10 give
     * true; run count 4 gives false.
     */
    private static boolean canPopCommentDialog(Context context) {

        int runCount = RunCountSaver.getRunCount(context);

        ArrayList<Integer> reviewRunIndexes = ReviewRunIndexesSaver.getReviewRunIndexes(context);

        for (int i = 0; i < reviewRunIndexes.size(); i++)
            if (runCount == reviewRunIndexes.get(i)) return true;

        return false;
    }

    /**
     * Two-step rating flow: a yes on the first question opens a second yes/no dialog, and a yes on
     * that one opens the app's store page. A no at either step does nothing more.
     */
    private static void showRateDialog(Activity activity) {

        DialogLauncher.popYesOrNoAlertUp(
                activity,
                activity.getString(R.string.cdf_title),
                activity.getString(R.string.cdf_msg),
                activity.getString(R.string.cdf_positive_lbl),
                activity.getString(R.string.cdf_negative_lbl),
                new OnConfirmListener() {
                    @Override
                    public void onConfirmClicked() {

                        // This nested call works because popYesOrNoAlertUp dismisses its own
                        // dialog before calling the listener, so the second dialog replaces the
                        // first.
                        popYesOrNoAlertUp(
                                activity,
                                activity.getString(R.string.cdf_title),
                                activity.getString(R.string.cds_msg),
                                activity.getString(R.string.cds_positive_lbl),
                                activity.getString(R.string.cds_negative_lbl),
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirmClicked() {

                                        String appPackageName = activity.getPackageName();

                                        try {

                                            // First tries the store app directly, using a market
                                            // scheme URI with the package set to
                                            // com.android.vending.
                                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id=" + appPackageName));

                                            intent.setPackage("com.android.vending");
                                            activity.startActivity(intent);

                                        } catch (ActivityNotFoundException anfe) {

                                            // If no activity handles that intent, startActivity
                                            // throws ActivityNotFoundException, and the same
                                            // details page is opened as a web address, usually in
                                            // a browser.
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                                            activity.startActivity(i);

                                        }
                                    }

                                    @Override
                                    public void onRejectClicked() {

                                    }
                                });
                    }

                    @Override
                    public void onRejectClicked() {

                    }
                });
    }

    /**
     * Generic blocking yes/no dialog on the neutral layout with caller-supplied texts. Dismissal
     * happens before the listener runs, so a listener may safely open another dialog; a null
     * listener makes both buttons only close the dialog.
     */
    public static void popYesOrNoAlertUp(Activity activity, String title, String description, String positiveLabel, String negativeLabel, OnConfirmListener onConfirmListener) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_yes_or_no_neutral);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtDescription = dialog.findViewById(R.id.txtDescription);

        CardView crdPositive = dialog.findViewById(R.id.crdPositive);
        CardView crdNegative = dialog.findViewById(R.id.crdNegative);

        TextView txtPositiveLabel = dialog.findViewById(R.id.txtPositiveLabel);
        TextView txtNegativeLabel = dialog.findViewById(R.id.txtNegativeLabel);

        txtTitle.setText(title);
        txtDescription.setText(description);
        txtPositiveLabel.setText(positiveLabel);
        txtNegativeLabel.setText(negativeLabel);

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                switch (v.getId()) {
                    case R.id.crdPositive:

                        if (onConfirmListener != null) onConfirmListener.onConfirmClicked();

                        break;
                    case R.id.crdNegative:

                        if (onConfirmListener != null) onConfirmListener.onRejectClicked();

                        break;
                }
            }
        };

        crdNegative.setOnClickListener(onClickListener);
        crdPositive.setOnClickListener(onClickListener);

        dialog.show();
    }

    /**
     * Returns the connect progress dialog without showing it; the caller shows and dismisses it.
     * The third item's text is a string resource where each asterisk is replaced with a timeout of
     * getSpTimeoutInSeconds() + 5. Example: a stored value of 10 shows 15.
     */
    public static Dialog getACProgressDialog(Activity activity) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_progress_ac);

        TextView txtItem3 = dialog.findViewById(R.id.txtItem3);

        AdmobDetails details = AdmobDetailsSaver.getAdmobDetails(activity);

        String s = activity.getString(R.string.ac_prg_item3);

        // The extra 5 seconds is added only here; getDCProgressDialog shows the stored value
        // unchanged.
        String timeout = String.valueOf(details.getSpTimeoutInSeconds() + 5);

        // The number goes through NumberConverter.convertToPersianNumber before it is placed in
        // the text, and the highlight phrases below use this converted form too, so the two stay
        // the same.
        timeout = NumberConverter.convertToPersianNumber(activity, timeout);

        // String.replace swaps every asterisk in the resource text, not only the first one.
        s = s.replace("*", timeout);

        // TextStyler receives two candidate phrases, one per language, each built from the same
        // timeout, so the styling lines up with whichever phrase the localized string contains.
        txtItem3.setText(TextStyler.styleTextView(s,
                new String[]{"up to " + timeout + " seconds", "حداکثر " + timeout + " ثانیه"}));

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        return dialog;
    }

    /**
     * Unshown, non-cancelable dialog for the finished connect state, with no dynamic text; the
     * caller controls its lifetime.
     */
    public static Dialog getACFinishedProgressDialog(Activity activity) {

        Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_progress_ac_finished);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        return dialog;

    }

    /**
     * Disconnect confirmation on the danger layout. It is cancelable, so dismissing it with back
     * or an outside tap calls neither listener method; only the yes and no buttons report a
     * choice.
     */
    public static void popConfirmDisconnectAlertUp(Activity activity, OnConfirmListener onConfirmListener) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_yes_or_no_danger);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtDescription = dialog.findViewById(R.id.txtDescription);

        TextView txtPositiveLabel = dialog.findViewById(R.id.txtPositiveLabel);
        TextView txtNegativeLabel = dialog.findViewById(R.id.txtNegativeLabel);

        CardView crdPositive = dialog.findViewById(R.id.crdPositive);
        CardView crdNegative = dialog.findViewById(R.id.crdNegative);

        txtTitle.setText(R.string.disconnect);
        txtDescription.setText(R.string.connection_close_confirm);

        txtPositiveLabel.setText(R.string.yes);
        txtNegativeLabel.setText(R.string.no);

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                switch (v.getId()) {
                    case R.id.crdPositive:

                        if (onConfirmListener != null) onConfirmListener.onConfirmClicked();

                        break;
                    case R.id.crdNegative:

                        if (onConfirmListener != null) onConfirmListener.onRejectClicked();

                        break;
                }
            }
        };

        crdNegative.setOnClickListener(onClickListener);
        crdPositive.setOnClickListener(onClickListener);

        dialog.show();
    }

    /**
     * Like getACProgressDialog, but the timeout shown is the stored getSpTimeoutInSeconds() value
     * with nothing added. It reuses the same ac_prg_item3 string and highlight phrases, and the
     * caller must show it.
     */
    public static Dialog getDCProgressDialog(Activity activity) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_progress_dc);

        TextView txtItem3 = dialog.findViewById(R.id.txtItem3);

        AdmobDetails details = AdmobDetailsSaver.getAdmobDetails(activity);

        String s = activity.getString(R.string.ac_prg_item3);

        String timeout = String.valueOf(details.getSpTimeoutInSeconds());

        timeout = NumberConverter.convertToPersianNumber(activity, timeout);

        s = s.replace("*", timeout);

        txtItem3.setText(TextStyler.styleTextView(s,
                new String[]{"up to " + timeout + " seconds", "حداکثر " + timeout + " ثانیه"}));

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        return dialog;
    }

    /**
     * Shows a cancelable dialog with the given bitmap in the QR image view; the close icon, back
     * or an outside tap dismisses it.
     */
    public static void launchQrCodeDialog(Activity activity, Bitmap bitmap) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_qr_code);

        ImageView imgQrCode = dialog.findViewById(R.id.imgQrCode);
        ImageView imgClose = dialog.findViewById(R.id.imgClose);

        imgQrCode.setImageBitmap(bitmap);

        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();
    }

    /**
     * Same dialog as the bitmap overload, but the image comes from a drawable resource id.
     */
    public static void launchQrCodeDialog(Activity activity, int resId) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_qr_code);

        ImageView imgQrCode = dialog.findViewById(R.id.imgQrCode);
        ImageView imgClose = dialog.findViewById(R.id.imgClose);

        imgQrCode.setImageResource(resId);

        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();
    }

}
