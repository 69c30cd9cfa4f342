/*
 * Shows a status screen with the current country, IP address and flag, and below it either an
 * in-app ad card or a box asking the user to share. onCreate inflates the layout, then initUi
 * binds the views, fills the ad card or the share box, wires the clicks and starts the slide-in
 * animations. It then asks IpApiCaller for network details to fill the country, IP and flag views.
 * It also refreshes backend resistance data when BackendResistanceHelper says a fetch is due, and
 * offers the share dialog when DialogLauncher allows it.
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
import com.lemon.vpnable.BackendResistance.BackendResistanceCaller;
import com.lemon.vpnable.BackendResistance.BackendResistanceHelper;
import com.lemon.vpnable.BackendResistance.OnBackendResistanceCallerResultListener;
import com.lemon.vpnable.Dialog.DialogLauncher;
import com.lemon.vpnable.Helper.IntentHelper;
import com.lemon.vpnable.Helper.InternetChecker;
import com.lemon.vpnable.Model.Ads;
import com.lemon.vpnable.Model.BackendResistance;
import com.lemon.vpnable.Model.NetworkDetails;
import com.lemon.vpnable.Network.IpApiCaller;
import com.lemon.vpnable.R;

public class AcActivity extends BaseActivity {

    /**
     * All view fields are assigned once in findViews, and every later step reads them, so
     * findViews has to run before anything else touches them.
     */
    private TextView txtCountry, txtIpAddress,txtTitle, txtDescription, txtCta;
    private ImageView imgFlag, imgReturn,imgIcon;

    private CardView crdStatusBox, crdCountry, crdIpBox, crdShareBox, crdShare,adsCardView;

    /**
     * The order matters: findViews fills the fields the other steps use, and initializeAds must
     * run before applyAnimations because the animation picks its target from the visibility that
     * initializeAds sets.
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
        crdShare.setOnClickListener(view -> IntentHelper.goToShareActivity(AcActivity.this));
    }

    /**
     * Only one of the bottom boxes is animated, whichever one initializeAds left visible: the
     * share box when there is no ad, otherwise the ad card.
     */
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
        // When offline, no request is made. The alert's retry action calls this same method again,
        // so the user can keep retrying until the check passes.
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

    /**
     * IpApiCaller gets this activity, the value 10000 and a listener. Only a successful result
     * touches the UI.
     */
    private IpApiCaller createIpApiCaller() {
        return new IpApiCaller(this, 10000, new IpApiCaller.OnJobResultListener() {
            @Override
            public void onJobDone(NetworkDetails networkDetails) {
                updateUiWithNetworkDetails(networkDetails);
            }

            // A failed lookup is ignored here, with no alert and no retry, so the country, IP and
            // flag views keep whatever the layout shows.
            @Override
            public void onJobFailed() {
            }
        });
    }

    /**
     * getFlag returns a drawable resource id, so it is passed to setImageResource rather than
     * loaded as an image URL.
     */
    private void updateUiWithNetworkDetails(NetworkDetails networkDetails) {
        txtCountry.setText(networkDetails.getCountryTitle(this));
        txtIpAddress.setText(networkDetails.getIp());
        imgFlag.setImageResource(networkDetails.getFlag());
    }

    /**
     * DialogLauncher decides whether the share dialog may appear. This activity only asks and
     * shows it when the answer is yes.
     */
    private void checkShareDialog() {
        if (DialogLauncher.canShowShareDialog(this)) {
            DialogLauncher.popShareDialogUp(this);
        }
    }

    /**
     * A fetch starts only when the helper reports one is due. A good result is stored through
     * setBackendResistances, and on failure nothing is stored, so the saved data stays as it was.
     */
    private void callBackendResistanceIfNeeded() {
        if (BackendResistanceHelper.shouldFetchBackendResistanceData(this)) {
            BackendResistanceCaller caller = new BackendResistanceCaller(
                    this,
                    BackendResistanceHelper.getResistanceUrls(this),
                    10000,
                    new OnBackendResistanceCallerResultListener() {
                        @Override
                        public void onJobDone(BackendResistance backendResistance) {
                            BackendResistanceHelper.setBackendResistances(AcActivity.this, backendResistance);
                        }

                        @Override
                        public void onJobFailed() {
                        }
                    });
            caller.start();
        }
    }


    // Fill the ad card from the app's own ad data, or show the share box if there is none
    private void initializeAds() {
        AdsHelper adsHelper = new AdsHelper();
        // getAcAds yields null when there is no ad for this screen, and that case is handled first
        // with an early return.
        Ads ads = adsHelper.getAcAds(this);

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

        // Each colour string from the ad goes through Color.parseColor, which accepts forms such
        // as "#FF0000" (opaque red) or "#80FF0000" (half-transparent red) and throws
        // IllegalArgumentException for a string it cannot parse.
        txtTitle.setText(ads.getTitle());
        txtTitle.setTextColor(Color.parseColor(ads.getTitleTextColor()));

        txtDescription.setText(ads.getDescription());
        txtDescription.setTextColor(Color.parseColor(ads.getDescriptionTextColor()));

        txtCta.setText(ads.getCtaTitle());
        txtCta.setTextColor(Color.parseColor(ads.getCtaTextColor()));
        // The CTA keeps its layout background and only has that background tinted with the ad's
        // colour.
        changeDrawableBackgroundColor(txtCta, ads.getCtaBackgroundColor());

        // Set up click listener
        View.OnClickListener clickListener = view -> {
            // The listener checks the view id, so it acts only when the call-to-action view is
            // clicked.
            if (view.getId() == R.id.txtCta) {
                AdsHelper.HandleClick(AcActivity.this, ads);  // Use the helper class for handling clicks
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
     * The view's existing background is wrapped and tinted rather than replaced, so its shape and
     * bounds from the layout stay and only the colour changes.
     */
    private void changeDrawableBackgroundColor(View v,String color) {
        Drawable drawable = v.getBackground();

        DrawableCompat.setTint(
                DrawableCompat.wrap(drawable),
                Color.parseColor(color)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first: BaseActivity requests the no-title window feature there,
        // and that request is only allowed before setContentView adds content.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac);
        initUi();
        // The network lookup, the backend resistance fetch and the share dialog check run after
        // initUi, so the view fields they update are already bound.
        getNetworkDetailsFromIpApi();
        callBackendResistanceIfNeeded();
        checkShareDialog();

    }


}
