/*
 * Chooses which locally stored Ads entry to show and tracks how often each has been shown.
 * getFirstAds scans the list from AdsSaver in stored order and returns the first entry that
 * matches a position or type and passes run-count, show-count, country and locale checks.
 * showFirstOnMainActivityOpenedAds uses it and renders only the GIF popup type. Show counts live
 * in the SharedPreferences file SHP_NAME keyed by each ad's hash; they rise on display and
 * HandleClick sets them to the ad's limit for non-fixed ads.
 */
package com.lemon.vpnable.Ads;

import android.app.Activity;
import android.content.Context;

import com.lemon.vpnable.Helper.IntentHelper;
import com.lemon.vpnable.Helper.SharedPreferencesHelper;
import com.lemon.vpnable.Model.Ads;
import com.lemon.vpnable.Saver.RunCountSaver;
import com.lemon.vpnable.Saver.ShitCountrySaver;

import java.util.List;

public class AdsHelper {

    // 1 => GifPopup
    // 2 => ImagePopup
    // 3 => UnderToolbar
    // 4 => ActivityTypeOne
    // 5 => FullImagePopup
    // 6 => ActivityTypeTwo
    private static final int ADS_TYPE_GIF_POPUP = 1;
    private static final int ADS_TYPE_IMAGE_POPUP = 2;
    private static final int ADS_TYPE_UNDER_TOOLBAR = 3;
    private static final int ADS_TYPE_ACTIVITY_TYPE_ONE = 4;
    private static final int ADS_TYPE_FULL_IMAGE_POPUP = 5;
    private static final int ADS_TYPE_ACTIVITY_TYPE_TWO = 6;
    private static final int ADS_TYPE_ONN_BOTTOM_OF_SCREEN = 7;

    /**
     * Matched against each ad's getAdsShowPositionId in getFirstAds.
     */
    private static final int ADS_POSITION_ON_MAIN_ACTIVITY_OPENED = 2;
    private static final int ADS_POSITION_ON_SPLASH_ADMOB_ADS_FAILED_TO_LOAD = 3;
    private static final int ADS_POSITION_ON_AC_ADMOB_ADS_FAILED_TO_LOAD = 4;
    private static final int ADS_POSITION_ON_AD_ADMOB_ADS_FAILED_TO_LOAD = 5;
    private static final int ADS_POSITION_ON_BC_ADMOB_ADS_FAILED_TO_LOAD = 6;

    private static final int ADS_REPORT_TYPE_IMPRESSION = 1;
    private static final int ADS_REPORT_TYPE_ON_CLOSED_CLICKED = 2;
    private static final int ADS_REPORT_TYPE_ON_CTA_CLICKED = 3;

    public static final String SHP_NAME = "ADS";

    public void showFirstOnMainActivityOpenedAds(Activity activity, LocalAdListener listener) {

        // Every early exit still calls onAdClosed so the caller's flow continues as if an ad had
        // closed.
        if (activity == null) {
            if (listener != null) {
                listener.onAdClosed();
            }
            return;
        }

        Ads ads = getFirstAds(activity, ADS_POSITION_ON_MAIN_ACTIVITY_OPENED);

        if (ads == null) {
            if (listener != null) {
                listener.onAdClosed();
            }
            return;
        }

        // Ads of any other type close at once and their show count is not increased.
        if (ads.getAdsTypeId() == ADS_TYPE_GIF_POPUP) {

            AdsGifPopup popup = new AdsGifPopup(activity, ads, listener);
            popup.show();

            // Counted when shown, not when closed, so a popup left open still uses up one show.
            increaseShowCount(activity, ads.getHash());
        } else {
            if (listener != null) {
                listener.onAdClosed();
            }
        }

    }

    public Ads getFirstAds(Context context, int position) {

        // A language code such as "en", compared with the ad's locale below.
        String locale = context.getResources().getConfiguration().locale.getLanguage();
        int runCount = RunCountSaver.getRunCount(context);
        boolean isShitCountry = ShitCountrySaver.isCurrentUserInShitCountry(context);

        List<Ads> adsList = AdsSaver.getAdsList(context);
        for (Ads ads : adsList) {
            // With runCount 3, an ad whose minimum run count is 5 is skipped.
            if (ads.getAdsShowPositionId() == position &&
                    ads.getMinimumRunCount() <= runCount) {

                // With a limit of 2, stored counts 0 and 1 pass and 2 fails; a limit of 0 never
                // passes.
                boolean isShowCountIsValid = getShowCount(context, ads.getHash()) < ads.getShowCount();
                // Unflagged ads pass for everyone; flagged ones pass only when
                // isCurrentUserInShitCountry is true.
                boolean isShitCountryIsValid = (!ads.isJustShowToIranianUser()) || (ads.isJustShowToIranianUser() && isShitCountry);
                // A null or empty ad locale matches every language.
                boolean isLocalIsValid = (!isValid(ads.getLocale())) || (isValid(ads.getLocale()) && ads.getLocale().equals(locale));

                if (isShowCountIsValid && isShitCountryIsValid && isLocalIsValid) {
                    return ads;
                }
            }
        }

        return null;
    }
    /**
     * Same checks as the position overload but filters by ads type; the argument order tells the
     * two overloads apart.
     */
    public Ads getFirstAds(int type, Context context) {

        String locale = context.getResources().getConfiguration().locale.getLanguage();
        int runCount = RunCountSaver.getRunCount(context);
        boolean isShitCountry = ShitCountrySaver.isCurrentUserInShitCountry(context);

        List<Ads> adsList = AdsSaver.getAdsList(context);
        for (Ads ads : adsList) {
            if (ads.getAdsTypeId() == type &&
                    ads.getMinimumRunCount() <= runCount) {

                boolean isShowCountIsValid = getShowCount(context, ads.getHash()) < ads.getShowCount();
                boolean isShitCountryIsValid = (!ads.isJustShowToIranianUser()) || (ads.isJustShowToIranianUser() && isShitCountry);
                boolean isLocalIsValid = (!isValid(ads.getLocale())) || (isValid(ads.getLocale()) && ads.getLocale().equals(locale));

                if (isShowCountIsValid && isShitCountryIsValid && isLocalIsValid) {
                    return ads;
                }
            }
        }

        return null;
    }

    public static void increaseShowCount(Context context, String hash) {
        SharedPreferencesHelper prefsHelper = new SharedPreferencesHelper(context, SHP_NAME);
        // A hash never stored counts as 0, so the first show stores 1.
        prefsHelper.putInt(hash, prefsHelper.getInt(hash, 0) + 1);
    }

    private int getShowCount(Context context, String hash) {
        return new SharedPreferencesHelper(context, SHP_NAME).getInt(hash, 0);
    }

    private static boolean isValid(String val) {
        return val != null && !val.isEmpty();
    }

    public static void HandleClick(Context context, Ads ads) {
        if (context == null || ads == null)
            return;

        // Setting the stored count to the limit makes getFirstAds's show-count check fail, so a
        // tapped non-fixed ad is not offered again.
        if (!ads.isFixed()) {
            SharedPreferencesHelper prefsHelper = new SharedPreferencesHelper(context, SHP_NAME);
            prefsHelper.putInt(ads.getHash(), ads.getShowCount());
        }

        // 1 => install app
        // 3 => open link

        switch (ads.getAdsActionTypeId()){
            case 1:{
                IntentHelper.openPlayStoreAppPage(context, ads.getAdsActionData());
            } break;

            case 3:{
                IntentHelper.openUrl(context, ads.getAdsActionData());
            } break;
        }
    }

    public Ads getAcAds(Context context) {
        return getFirstAds(context, ADS_POSITION_ON_AC_ADMOB_ADS_FAILED_TO_LOAD);
    }

    public Ads getAdAds(Context context) {
        return getFirstAds(context, ADS_POSITION_ON_AD_ADMOB_ADS_FAILED_TO_LOAD);
    }
}
