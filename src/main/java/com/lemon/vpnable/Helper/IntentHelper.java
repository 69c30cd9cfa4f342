/*
 * Central place for starting screens and outside apps. The navigation methods open this app's
 * activities, while the store and Telegram methods first try an app-specific URI and fall back to
 * a web link when no app handles it. A missing handler is caught as ActivityNotFoundException
 * instead of crashing, and openUrl ignores null or empty links. Sharing builds a plain-text
 * message that ends with the store link and shows a chooser.
 */
package com.lemon.vpnable.Helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lemon.vpnable.Activity.AcActivity;
import com.lemon.vpnable.Activity.AdActivity;
import com.lemon.vpnable.Activity.FaqActivity;
import com.lemon.vpnable.Activity.MyIpActivity;
import com.lemon.vpnable.Activity.NetworkActivity;
import com.lemon.vpnable.Activity.ShareActivity;
import com.lemon.vpnable.Activity.SplashActivity;
import com.lemon.vpnable.R;
import com.lemon.vpnable.Saver.AppSettingSaver;

public class IntentHelper {
    /**
     * Appending a package name to this prefix gives the web store page, used both for sharing and
     * as the market fallback.
     */
    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";

    public static void goToShareActivity(Context context) {
        context.startActivity(new Intent(context, ShareActivity.class));
    }

    public static void goToFaqActivity(Context context) {
        context.startActivity(new Intent(context, FaqActivity.class));
    }

    public static void goToMyIpActivity(Context context) {
        context.startActivity(new Intent(context, MyIpActivity.class));
    }

    public static void goToConnectedActivity(Context context) {
        context.startActivity(new Intent(context, AcActivity.class));
    }

    public static void goToDisconnectedActivity(Context context) {
        context.startActivity(new Intent(context, AdActivity.class));
    }

    // The launcher screen is not kept behind the splash.
    public static void startSplashActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SplashActivity.class));
        activity.finish();
    }

    // Starts the launcher screen in a new task that replaces the current one.
    public static void restartApplication(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage returns null when the package has no launcher activity, so
        // NetworkActivity is started instead.
        if (intent == null) {
            intent = new Intent(context, NetworkActivity.class);
        }
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK removes every
        // activity already in that task, so Back cannot return to the old screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void openPlayStoreAppPage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrl(context, PLAY_STORE_URL + packageName);
        }
    }

    public static void openUrl(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // When no browser exists either, the failure is only logged and the call returns
            // without any effect.
            e.printStackTrace();
        }
    }

    public static void openTelegramChannel(Context context, String channelId) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=" + channelId)));
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://t.me/" + channelId);
        }
    }

    public static void shareApplicationUrl(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The message text, a newline, then this package's store URL.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text_message) + "\n" + getPlayStoreUrl(context));
        // createChooser makes the user pick a target on each share.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_with)));
    }

    public static String getPlayStoreUrl(Context context) {
        return PLAY_STORE_URL + context.getPackageName();
    }

    public static String getDirectUrl(Context context) {
        // Returns whatever AppSettingSaver last stored; openUrl skips it when it is null or empty.
        return AppSettingSaver.getDirectLink(context);
    }
}
