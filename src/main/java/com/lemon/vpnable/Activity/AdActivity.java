/*
 * Shows the same kind of status screen as AcActivity, built from activity_ad, with ad data taken
 * from getAdAds instead. When a network lookup succeeds, it fills the country, IP and flag views
 * and then asks ShitCountrySaver whether the reported country code is on its list. If it is, the
 * saver's onShitCountryDetected handler runs. This screen has no backend resistance fetch and no
 * share dialog.
 */
package com.lemon.vpnable.Activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.lemon.vpnable.Ads.AdsHelper;
import com.lemon.vpnable.Animation.ViewSlider;
import com.lemon.vpnable.Dialog.DialogLauncher;
import com.lemon.vpnable.Helper.IntentHelper;
import com.lemon.vpnable.Helper.InternetChecker;
import com.lemon.vpnable.Model.Ads;
import com.lemon.vpnable.Model.NetworkDetails;
import com.lemon.vpnable.Network.IpApiCaller;
import com.lemon.vpnable.R;
import com.lemon.vpnable.Saver.ShitCountrySaver;

public class AdActivity extends BaseActivity {
    /**
     * View fields are assigned once in findViews, before initializeAds, applyAnimations or the
     * network callback read them.
     */
    private TextView txtCountry, txtIpAddress, txtTitle, txtDescription, txtCta;
    private ImageView imgFlag, imgReturn, imgIcon;
    private CardView crdStatusBox, crdCountry, crdIpBox, crdShareBox, crdShare, adsCardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before setContentView so the base class can request the no-title
        // feature while that is still allowed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        initUi();
        getNetworkDetailsFromIpApi();
    }

    /**
     * initializeAds must run before applyAnimations, because the animation target is chosen by the
     * visibility it sets.
     */
    private void initUi() {
        findViews();
        initializeAds();
        setupClickListeners();
        applyAnimations();
    }

    private void findViews() {
        // TextViews
        txtCountry = findViewById(R.id.txtCountryName);
        txtIpAddress = findViewById(R.id.txtIp);

        // ImageViews
        imgFlag = findViewById(R.id.imgCountryFlag);
        imgReturn = findViewById(R.id.imgReturn);

        // CardViews
        crdShare = findViewById(R.id.crdShare);
        crdStatusBox = findViewById(R.id.crdStatusBox);
        crdCountry = findViewById(R.id.crdCountryBox);
        crdIpBox = findViewById(R.id.crdIpBox);
        crdShareBox = findViewById(R.id.crdShareBox);

        // Ad Views
        adsCardView = findViewById(R.id.adsCardView);
        imgIcon = findViewById(R.id.imgIcon);
        txtTitle = findViewById(R.id.txtTitle);
        txtDescription = findViewById(R.id.txtDescription);
        txtCta = findViewById(R.id.txtCta);
    }

    private void setupClickListeners() {
        imgReturn.setOnClickListener(view -> onBackPressed());
        crdShare.setOnClickListener(view -> IntentHelper.goToShareActivity(AdActivity.this));
    }

    private void applyAnimations() {
        ViewSlider.slideInFromTop(crdStatusBox);
        ViewSlider.slideInFromStart(crdCountry);
        ViewSlider.slideInFromEnd(crdIpBox);

        // Check if share box is visible and apply animation
        if (crdShareBox.getVisibility() == View.VISIBLE) {
            ViewSlider.slideInFromBottom(crdShareBox);
        } else {
            // Slide in the ads card
            ViewSlider.slideInFromBottom(adsCardView);
        }
    }

    private void getNetworkDetailsFromIpApi() {
        // When offline, the alert's retry action calls this method again, so no request starts
        // until the connectivity check passes.
        if (!InternetChecker.isNetworkConnected()) {
            showInternetAlert();
            return;
        }

        IpApiCaller caller = createIpApiCaller();
        caller.start();
    }

    private void showInternetAlert() {
        DialogLauncher.popInternetAlertUp(this, this::getNetworkDetailsFromIpApi);
    }

    private IpApiCaller createIpApiCaller() {
        // Only a successful result is acted on. A failure does nothing, so the views keep their
        // layout defaults.
        return new IpApiCaller(this, 10000, new IpApiCaller.OnJobResultListener() {
            @Override
            public void onJobDone(NetworkDetails networkDetails) {
                updateUiWithNetworkDetails(networkDetails);
                // The UI is filled first, and then the country check runs, so the details are on
                // screen before any detection handling.
                handleShitCountry(networkDetails);
            }

            @Override
            public void onJobFailed() {
            }
        });
    }

    private void updateUiWithNetworkDetails(NetworkDetails networkDetails) {
        txtCountry.setText(networkDetails.getCountryTitle(this));
        txtIpAddress.setText(networkDetails.getIp());
        imgFlag.setImageResource(networkDetails.getFlag());
    }

    /**
     * Uses the country code from the lookup result. When the saver reports a match, its detection
     * handler runs with this activity.
     */
    private void handleShitCountry(NetworkDetails networkDetails) {
        if (ShitCountrySaver.isShitCountry(this, networkDetails.getCountryCode())) {
            ShitCountrySaver.onShitCountryDetected(this);
        }
    }

    // Fill the ad card from the app's own ad data, or show the share box if there is none
    private void initializeAds() {
        AdsHelper adsHelper = new AdsHelper();
        // A null result from getAdAds means there is no ad for this screen, and the share box is
        // shown instead.
        Ads ads = adsHelper.getAdAds(this);

        if (ads == null) {
            // If no ad data is available
            crdShareBox.setVisibility(View.VISIBLE); // Show a box to ask for user shares
            adsCardView.setVisibility(View.GONE);    // Hide the ads card
            return;
        }

        // Set visibility based on ad availability
        crdShareBox.setVisibility(View.GONE);
        adsCardView.setVisibility(View.VISIBLE);

        // Apply ad styles and data
        adsCardView.setCardBackgroundColor(Color.parseColor(ads.getBackgroundColor()));

        // Each colour goes through Color.parseColor, so an ad colour string it cannot read, such
        // as one missing the leading '#', throws IllegalArgumentException.
        txtTitle.setText(ads.getTitle());
        txtTitle.setTextColor(Color.parseColor(ads.getTitleTextColor()));

        txtDescription.setText(ads.getDescription());
        txtDescription.setTextColor(Color.parseColor(ads.getDescriptionTextColor()));

        txtCta.setText(ads.getCtaTitle());
        txtCta.setTextColor(Color.parseColor(ads.getCtaTextColor()));
        changeDrawableBackgroundColor(txtCta, ads.getCtaBackgroundColor());

        // Set up click listener
        View.OnClickListener clickListener = view -> {
            // The id check limits the action to clicks on the call-to-action view.
            if (view.getId() == R.id.txtCta) {
                AdsHelper.HandleClick(AdActivity.this, ads);  // Use the helper class for handling clicks
            }
        };
        txtCta.setOnClickListener(clickListener);

        // Load ad icon using Glide
        Glide.with(this)
                .load(ads.getIconUrl())
                .placeholder(R.drawable.ph_square)
                .into(imgIcon);

        // Track the ad impression
        AdsHelper.increaseShowCount(this, ads.getHash());
    }

    /**
     * Tints the existing background drawable so its layout shape stays and only its colour follows
     * the ad.
     */
    private void changeDrawableBackgroundColor(View v, String color) {
        Drawable drawable = v.getBackground();
        DrawableCompat.setTint(DrawableCompat.wrap(drawable), Color.parseColor(color));
    }
}
