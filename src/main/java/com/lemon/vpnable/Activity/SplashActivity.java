/*
 * Runs the app's startup sequence. It posts device and user details to the backend and stores
 * every setting from the reply. It then either brings up a VPN link to the first ad server and
 * checks the public IP through it, or goes straight to loading ads, and in the usual course it
 * ends by opening VpnActivity. Control passes through asynchronous Volley and VPN-state callbacks:
 * getDataFromBackend, then onGetDataFinished, then either registerVpnStateReceiver with uidknjs,
 * checkTraffic, getNetworkDetails and onSuccessfullyConnected or onCannotConnectedToServer, or
 * loadAdmobAds followed by startMainActivity. The retry counters, the ad server list and
 * isDisconnectedForAdServer are fields shared by these callbacks, so each step depends on state
 * left by an earlier one.
 */
package com.lemon.vpnable.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lemon.vpnable.Admob.AdhBc;
import com.lemon.vpnable.Admob.AdhSp;
import com.lemon.vpnable.Ads.AdsSaver;
import com.lemon.vpnable.Application.MainApplication;
import com.lemon.vpnable.BackendResistance.BackendResistanceHelper;
import com.lemon.vpnable.Dialog.DialogLauncher;
import com.lemon.vpnable.Helper.DeviceHelper;
import com.lemon.vpnable.Helper.IntentHelper;
import com.lemon.vpnable.Helper.InternetChecker;
import com.lemon.vpnable.Helper.NumberConverter;
import com.lemon.vpnable.Interface.AdmobLoaderListener;
import com.lemon.vpnable.Interface.OnAdClosedListener;
import com.lemon.vpnable.Interface.OnConfirmListener;
import com.lemon.vpnable.Interface.OnDisconnectRequestListener;
import com.lemon.vpnable.Interface.OnRetryListener;
import com.lemon.vpnable.Interface.OnVpnStateChangeListener;
import com.lemon.vpnable.Manager.AdServerConnectionManager;
import com.lemon.vpnable.Manager.AdServerDisconnectionPurposeManager;
import com.lemon.vpnable.Manager.AdServerLauncher;
import com.lemon.vpnable.Manager.AdServerManager;
import com.lemon.vpnable.Manager.AdsStateManager;
import com.lemon.vpnable.Manager.AppStateManager;
import com.lemon.vpnable.Manager.UpdateManager;
import com.lemon.vpnable.Manager.UserInsertManager;
import com.lemon.vpnable.Manager.VpnStateHandler;
import com.lemon.vpnable.Manager.VpnStateManager;
import com.lemon.vpnable.Model.AdmobDetails;
import com.lemon.vpnable.Model.CanNotConnectToAdServerReportResponse;
import com.lemon.vpnable.Model.ConnectionRequest;
import com.lemon.vpnable.Model.GetServersResponse;
import com.lemon.vpnable.Model.NetworkDetails;
import com.lemon.vpnable.Model.UserInsertRequest;
import com.lemon.vpnable.Network.ApiConstants;
import com.lemon.vpnable.Network.IpApiCaller;
import com.lemon.vpnable.R;
import com.lemon.vpnable.Saver.AdmobDetailsSaver;
import com.lemon.vpnable.Saver.AppSettingSaver;
import com.lemon.vpnable.Saver.BackgroundTimeoutSaver;
import com.lemon.vpnable.Saver.BlockedPackageNamesSaver;
import com.lemon.vpnable.Saver.ConnectionSettingsSaver;
import com.lemon.vpnable.Saver.NetworkDetailsSaver;
import com.lemon.vpnable.Saver.NetworkSaver;
import com.lemon.vpnable.Saver.ReviewRunIndexesSaver;
import com.lemon.vpnable.Saver.RunCountSaver;
import com.lemon.vpnable.Saver.ShitCountrySaver;
import com.lemon.vpnable.Saver.TrafficSettingsSaver;
import com.lemon.vpnable.Saver.UserSessionSaver;
import com.lemon.vpnable.Vpn.DisconnectHandler;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.AppConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {
    /**
     * Shared ceiling for the backend-fetch and not-connected-report retries, and the base of their
     * delays; with 2, one NoConnectionError leaves a single retry after (2 - 1) * 3000 = 3000 ms,
     * and a second error shows a dialog instead.
     */
    private static final int MAX_RETRY_GET_DATA_FROM_BACKEND = 2;

    /**
     * Servers from the get-servers reply, passed to VpnActivity as a Serializable extra;
     * onGetDataFinished runs only after this list was found non-null and non-empty.
     */
    private ArrayList<ConnectionRequest> connectionRequests;
    /**
     * Ad server candidates; every read uses element 0, and a not-connected report reply can
     * replace the whole list with a new one.
     */
    private ArrayList<ConnectionRequest> adServerConnectionRequests;
    private TextView txtStepIndex;
    private TextView txtStepDetails;
    private ImageView imgStep1;
    private ImageView imgStep2;
    private ImageView imgStep3;
    private ImageView imgStep4;
    /**
     * Remaining IP-check attempts for the splash connection; checkTraffic reloads it from
     * TrafficSettingsSaver before each check sequence, and getNetworkDetails counts it down on
     * every mismatch or request error.
     */
    private int maxSendAndReceiveCheckTryCountSplash = MAX_RETRY_GET_DATA_FROM_BACKEND;
    /**
     * Remaining ad server attempts, read from the stored traffic settings once backend data
     * arrives; onCannotConnectedToServer decrements it, and at 0 or below the flow stops asking
     * for a further server.
     */
    private int adServerConnectTryCount;
    /**
     * Counts down only on NoConnectionError from the get-servers call and is not reset anywhere in
     * this class, so once it reaches 0 every later such error in this activity's life shows the
     * internet dialog at once.
     */
    private int getDataFromBackendRetryCount = MAX_RETRY_GET_DATA_FROM_BACKEND;
    /**
     * Budget for NoConnectionError retries of the not-connected report; it is reset to the maximum
     * before each new report sequence and whenever the user retries from the dialog.
     */
    private int reportNotConnectedRetryCount = MAX_RETRY_GET_DATA_FROM_BACKEND;
    /**
     * Set when AdServerManager.canStopForAdServer allowed the existing connection to be dropped
     * for the ad server; it later decides which manager hears about success and whether
     * MainApplication.connectToLastServer is called on give-up.
     */
    private boolean isDisconnectedForAdServer;
    /**
     * Kept as a field so onDestroy and the give-up paths can unregister it; it stays null unless
     * registerVpnStateReceiver ran.
     */
    private BroadcastReceiver v2rayBroadCastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are found before updateStepIndicators touches them, and AdServerLauncher is
        // initialized before onSuccessfullyConnected can later call setChosenAdServer; the backend
        // fetch starts last, once the screen is ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AdServerLauncher.initialize();
        initializeViews();
        initializeUi();
        updateStepIndicators(1);
        getDataFromBackend();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver may never have been registered, or already removed, hence the catch.
        try {
            unregisterReceiver(v2rayBroadCastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Initialize the animation and event listeners for the UI
    private void initializeUi() {
        LottieAnimationView lottieAnimationView = findLottieAnimationView();
        setupAnimationListener(lottieAnimationView);
    }

    // Find LottieAnimationView by ID
    private LottieAnimationView findLottieAnimationView() {
        return findViewById(R.id.lottieAnimationView);
    }

    // Set up animation listener to handle animation end event
    private void setupAnimationListener(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handleAnimationEnd(lottieAnimationView);
            }
        });
    }

    // Handle the end of animation
    private void handleAnimationEnd(LottieAnimationView lottieAnimationView) {
        // The first play uses the clip's own frame range; when it ends with a minimum frame below
        // 15, the range is narrowed and looped, and from then on getMinFrame returns 16, so later
        // ends do not restart it again.
        if (lottieAnimationView.getMinFrame() < 15) {
            restartAnimation(lottieAnimationView);
        }
    }

    // Restart the animation with specified frame range
    private void restartAnimation(LottieAnimationView lottieAnimationView) {
        // Frames 16 to 300 are replayed in a loop, leaving out the opening frames seen on the
        // first play.
        lottieAnimationView.setMinAndMaxFrame(16, 300);
        lottieAnimationView.playAnimation();
        lottieAnimationView.loop(true);
    }

    private void initializeViews() {
        txtStepIndex = findViewById(R.id.txtStepIndex);
        txtStepDetails = findViewById(R.id.txtStepDetails);
        imgStep1 = findViewById(R.id.imgStep1);
        imgStep2 = findViewById(R.id.imgStep2);
        imgStep3 = findViewById(R.id.imgStep3);
        imgStep4 = findViewById(R.id.imgStep4);
    }

    /**
     * Each case marks the earlier steps filled, gives the current step the gradient drawable and
     * leaves later steps unfilled; a value outside 1 to 4 changes nothing. Example: step 3 fills
     * imgStep1 and imgStep2, puts the gradient on imgStep3 and gives imgStep4 the dot colour.
     */
    private void updateStepIndicators(int step) {
        switch (step) {
            case 1:
                updateStepIndicator(imgStep1, R.drawable.l_shp_gradient, true);
                updateStepIndicator(imgStep2, 0, false);
                updateStepIndicator(imgStep3, 0, false);
                updateStepIndicator(imgStep4, 0, false);
                updateStepText("01", R.string.splash_step_1);
                break;
            case 2:
                updateStepIndicator(imgStep1, 0, true);
                updateStepIndicator(imgStep2, R.drawable.l_shp_gradient, false);
                updateStepIndicator(imgStep3, 0, false);
                updateStepIndicator(imgStep4, 0, false);
                updateStepText("02", R.string.splash_step_2);
                break;
            case 3:
                updateStepIndicator(imgStep1, 0, true);
                updateStepIndicator(imgStep2, 0, true);
                updateStepIndicator(imgStep3, R.drawable.l_shp_gradient, false);
                updateStepIndicator(imgStep4, 0, false);
                updateStepText("03", R.string.splash_step_3);
                break;
            case 4:
                updateStepIndicator(imgStep1, 0, true);
                updateStepIndicator(imgStep2, 0, true);
                updateStepIndicator(imgStep3, 0, true);
                updateStepIndicator(imgStep4, R.drawable.l_shp_gradient, false);
                updateStepText("04", R.string.splash_step_4);
                break;
        }
    }

    /**
     * The colour is applied first and then replaced by the drawable when an id above 0 is given,
     * so the current step shows the gradient whatever isFilled says; callers pass 0 to keep the
     * plain colour.
     */
    private void updateStepIndicator(ImageView imageView, int drawableResId, boolean isFilled) {
        int color = Color.parseColor("#b7ec51");
        int dotColor = Color.parseColor("#052738");

        if (isFilled) {
            imageView.setBackgroundColor(color);
        } else {
            imageView.setBackgroundColor(dotColor);
        }

        if (drawableResId > 0) {
            imageView.setBackgroundResource(drawableResId);
        }
    }

    private void updateStepText(String stepIndex, int detailsResId) {
        // The index arrives as a two-digit string such as "02" and is passed through
        // NumberConverter before display.
        txtStepIndex.setText(NumberConverter.convertToPersianNumber(this, stepIndex));
        txtStepDetails.setText(detailsResId);
    }

    // Start the main Vpn Activity, passing the received connection requests
    private void startMainActivity(boolean isFromSplash) {
        // Step 4 is shown first; the 500 ms delay lets it appear before VpnActivity opens, and
        // finish removes the splash so the back stack does not return to it.
        updateStepIndicators(4);
        MainApplication.delayRunner(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putSerializable(VpnActivity.ARG_CONNECTION_REQUESTS, connectionRequests);
                Intent intentToVpnActivity = new Intent(SplashActivity.this, VpnActivity.class);
                intentToVpnActivity.putExtras(bundle);
                startActivity(intentToVpnActivity);
                finish();
            }
        }, 500);
    }

    /**
     * Builds the get-servers form from the saved network details, the UserInsertRequest and the
     * current V2ray state; IsConnected is "true" only when V2rayController reports V2RAY_CONNECTED
     * at the moment this runs.
     */
    private Map<String, String> createParamsMap() {
        Map<String, String> params = new HashMap<>();
        NetworkDetails networkDetails = NetworkSaver.getNetworkDetails(SplashActivity.this);
        boolean isIranian = ShitCountrySaver.isCurrentUserInShitCountry(SplashActivity.this);
        int runCount = RunCountSaver.getRunCount(this);
        int userId = UserSessionSaver.getUserId(SplashActivity.this);
        boolean isConnected = V2rayController.getConnectionState() == AppConfigs.V2RAY_STATES.V2RAY_CONNECTED;
        final UserInsertRequest userInsertRequest = UserInsertManager.getUserInsertRequest(SplashActivity.this);

        params.put("AndroidId", userInsertRequest.getAndroidId());
        params.put("CellphoneBrand", userInsertRequest.getCellphoneBrand());
        params.put("CellphoneModel", userInsertRequest.getCellphoneModel());
        params.put("InstallationSource", userInsertRequest.getInstallationSource());
        params.put("Locale", userInsertRequest.getLocale());
        params.put("PackageName", userInsertRequest.getPackageName());
        params.put("ApplicationVersionCode", String.valueOf(userInsertRequest.getApplicationVersionCode()));
        params.put("IsIranian", String.valueOf(isIranian));
        params.put("runCount", String.valueOf(runCount));
        params.put("sh", networkDetails.getCountry());
        params.put("Oprtr", networkDetails.getOperator());
        params.put("Isp", networkDetails.getIsp());
        params.put("IsConnected", String.valueOf(isConnected));
        params.put("UserId", String.valueOf(userId));
        params.put("LocaleCountryCode", String.valueOf(userInsertRequest.getLocaleCountryCode()));
        params.put("CountryCode", String.valueOf(userInsertRequest.getCountryCode()));
        params.put("SimCardName", String.valueOf(userInsertRequest.getSimCardName()));
        return params;
    }

    // Fetch data from the backend and save settings
    private void getDataFromBackend() {
        // Check for update
        if (UpdateManager.isNewForceUpdateAvailable(SplashActivity.this)) {
            // A pending forced update stops the flow here: this method sends no request and
            // schedules no retry in that case.
            DialogLauncher.popUpdateDialogUp(SplashActivity.this);
        } else if (!InternetChecker.isNetworkConnected()) {
            // Without a network the dialog's retry calls this method again, so the forced-update
            // check runs again before any request.
            DialogLauncher.popInternetAlertUp(SplashActivity.this, new OnRetryListener() {
                @Override
                public void onRetry() {
                    getDataFromBackend();
                }
            });
        } else {
            // Params are rebuilt on every attempt, so a retry sends the current saved state rather
            // than the state of the first attempt.
            final Map<String, String> params = createParamsMap();
            StringRequest getServersRequest = new StringRequest(
                    Request.Method.POST,
                    ApiConstants.GET_SERVERS(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A parse failure leaves the reply null and is treated like a reply
                            // with no servers; both end in the server-not-found dialog.
                            GetServersResponse getServersResponse = null;
                            try {
                                getServersResponse = new Gson().fromJson(response, GetServersResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (getServersResponse == null) {
                                handleServerNotFound();
                            } else {
                                // Settings are stored before the server list is checked, so even a
                                // reply without servers updates every saved setting.
                                saveAllSettings(getServersResponse);
                                // Read back from storage just after saveAllSettings stored it, so
                                // the ad server attempt budget follows the latest reply.
                                adServerConnectTryCount = TrafficSettingsSaver.getAdServerConnectTryCount(SplashActivity.this);
                                connectionRequests = getServersResponse.getConnectionRequests();
                                // May be null here; it is only checked in onGetDataFinished, and
                                // only when the ad server prerequisites are met.
                                adServerConnectionRequests = getServersResponse.getAdServerConnectionRequests();
                                if (connectionRequests == null || connectionRequests.isEmpty()) {
                                    handleServerNotFound();
                                } else {
                                    onGetDataFinished();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            // On any request error an active VPN is disconnected first; when a
                            // disconnect happened, the fetch is retried after 1000 ms without
                            // spending getDataFromBackendRetryCount.
                            DisconnectHandler.disconnectVpnIfConnected(SplashActivity.this.getApplicationContext(), new OnDisconnectRequestListener() {
                                @Override
                                public void onDisconnectDone() {
                                    MainApplication.delayRunner(new Runnable() {
                                        @Override
                                        public void run() {
                                            getDataFromBackend();
                                        }
                                    }, 1000);
                                }

                                @Override
                                public void onNoNeedToDisconnect() {
                                    // Only NoConnectionError spends the retry budget, and other
                                    // errors go straight to the dialog. With the maximum of 2, the
                                    // first such error leaves 1 and retries after (2 - 1) * 3000 =
                                    // 3000 ms; the next leaves 0 and shows the dialog.
                                    if (error instanceof NoConnectionError) {
                                        getDataFromBackendRetryCount--;
                                        if (getDataFromBackendRetryCount > 0) {
                                            MainApplication.delayRunner(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getDataFromBackend();
                                                }
                                            }, (MAX_RETRY_GET_DATA_FROM_BACKEND - getDataFromBackendRetryCount) * 3000);
                                            // Returning here skips the dialog while a delayed
                                            // retry is pending.
                                            return;
                                        }
                                    }
                                    DialogLauncher.popInternetAlertUp(SplashActivity.this, new OnRetryListener() {
                                        @Override
                                        public void onRetry() {
                                            getDataFromBackend();
                                        }
                                    });
                                }
                            });
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };
            // 10 s per attempt with Volley's default retry count and backoff; these retries happen
            // inside Volley and are separate from the counters in this class.
            getServersRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // A new request queue is created for each call rather than shared between requests.
            Volley.newRequestQueue(SplashActivity.this).add(getServersRequest);
        }
    }

    /**
     * Copies each field of the reply to its saver in one pass and checks none of the values
     * itself; it must run before onResponse reads the ad server try count, which comes from what
     * was stored here.
     */
    private void saveAllSettings(GetServersResponse getServersResponse) {
        // Save update details
        UpdateManager.saveUpdateDetails(SplashActivity.this, getServersResponse.getUpdate());

        // Save user session data
        UserSessionSaver.saveUserData(SplashActivity.this, getServersResponse.getUserId(), getServersResponse.getUserHash());

        // Save network details
        NetworkDetailsSaver.saveNetworkDetails(SplashActivity.this, getServersResponse.getNetwork());

        // Save backend resistance settings
        BackendResistanceHelper.setBackendResistances(SplashActivity.this, getServersResponse.getBackendResistance());

        // Save review run indexes
        ReviewRunIndexesSaver.saveReviewRunIndexes(SplashActivity.this, getServersResponse.getReviewRunIndexes());

        // Save blocked package names
        BlockedPackageNamesSaver.saveBlockedPackageNames(SplashActivity.this, getServersResponse.getBlockedPackageNames());
        BlockedPackageNamesSaver.saveBlockedPackageNamesAdServer(SplashActivity.this, getServersResponse.getBlockedPackageNamesAdServer());

        // Save shit country codes
        ShitCountrySaver.saveShitCountries(SplashActivity.this, getServersResponse.getShitCountryCodes());

        // Set network details URLs
        IpApiCaller.setNetworkDetailsUrls(SplashActivity.this, getServersResponse.getNetworkDetailsUrls());

        // Save connection settings
        ConnectionSettingsSaver.saveIsSilenceDisconnect(SplashActivity.this, getServersResponse.isSilenceDisconnect());
        ConnectionSettingsSaver.saveMaxConnectionDuration(SplashActivity.this, getServersResponse.getMaxConnectionDuration());

        // Save background timeout settings
        BackgroundTimeoutSaver.saveAppInBackgroundTimeout(SplashActivity.this, getServersResponse.getAppInBackgroundTimeout());
        BackgroundTimeoutSaver.saveAdInBackgroundTimeout(SplashActivity.this, getServersResponse.getAdInBackgroundTimeout());

        // Save AdMob details
        AdmobDetailsSaver.saveAdmobDetails(SplashActivity.this, getServersResponse.getAdmob());
        AdmobDetailsSaver.saveAdmobDetailsList(SplashActivity.this, getServersResponse.getAdmobDetailsList());
        AdmobDetailsSaver.saveAdmobThreshold(SplashActivity.this, getServersResponse.getAdmobThreshold());

        // Save traffic settings
        TrafficSettingsSaver.saveAdServerConnectTryCount(SplashActivity.this, getServersResponse.getAdServerConnectTryCount());
        TrafficSettingsSaver.saveAdServerTimeout(SplashActivity.this, getServersResponse.getAdServerTimeout());
        TrafficSettingsSaver.saveIsDisconnectOnSplashAllowed(SplashActivity.this, getServersResponse.isDisconnectOnSplashAllowed());

        // Save traffic check settings
        TrafficSettingsSaver.saveIsTrafficCheckEnable(SplashActivity.this, getServersResponse.isTrafficCheckEnable());
        TrafficSettingsSaver.saveTrafficCheckTimeout(SplashActivity.this, getServersResponse.getTrafficCheckTimeout());
        TrafficSettingsSaver.saveTrafficCheckTryCount(SplashActivity.this, getServersResponse.getTrafficCheckTryCount());

        // Save foreign ad load settings
        TrafficSettingsSaver.saveIsForeignAdLoadEnable(SplashActivity.this, getServersResponse.isForeignAdLoadEnable());

        // Save traffic check settings for splash
        TrafficSettingsSaver.saveIsTrafficCheckEnableSplash(SplashActivity.this, getServersResponse.isTrafficCheckEnableSplash());
        TrafficSettingsSaver.saveTrafficCheckTimeoutSplash(SplashActivity.this, getServersResponse.getTrafficCheckTimeoutSplash());
        TrafficSettingsSaver.saveTrafficCheckTryCountSplash(SplashActivity.this, getServersResponse.getTrafficCheckTryCountSplash());

        // Save additional app settings
        AppSettingSaver.saveDirectLink(SplashActivity.this, getServersResponse.getDirectLink());
        AppSettingSaver.saveIpCheckUrl(SplashActivity.this, getServersResponse.getIpCheckUrl());

        // Save ads list
        AdsSaver.saveAdsList(SplashActivity.this, getServersResponse.getAdsList());
    }

    /**
     * Confirming the dialog ends the process with System.exit(0); rejecting does nothing, so the
     * splash stays on screen with no further step started.
     */
    private void handleServerNotFound() {
        DialogLauncher.popServerNotFoundAlertUp(SplashActivity.this, new OnConfirmListener() {
            @Override
            public void onConfirmClicked() {
                System.exit(0);
            }

            @Override
            public void onRejectClicked() {
            }
        });
    }

    // Handle the completion of data fetching and proceed to the next required action
    private void onGetDataFinished() {
        // Step 2 marks that backend data arrived; the VPN state is captured once here, before
        // canStopForAdServer may override it below.
        updateStepIndicators(2);
        final boolean isDisconnected = V2rayController.getConnectionState() == AppConfigs.V2RAY_STATES.V2RAY_DISCONNECTED;
        final boolean canStartVpn = AdServerManager.areThePrerequisitesAvailable(SplashActivity.this);
        if (!InternetChecker.isNetworkConnected()) {
            DialogLauncher.popInternetAlertUp(SplashActivity.this, new OnRetryListener() {
                @Override
                public void onRetry() {
                    getDataFromBackend();
                }
            });
        } else {
            // The ad server list is required only when the VPN path could be taken; without the
            // prerequisites an empty or missing list is acceptable and the flow goes to ads.
            if (canStartVpn && (adServerConnectionRequests == null || adServerConnectionRequests.isEmpty())) {
                handleServerNotFound();
            } else {
                boolean actualIsDisconnected = isDisconnected;
                // When canStopForAdServer allows it, the current connection is treated as gone:
                // the flag is set, the captured state is overridden and MainApplication.eksvdurb
                // is called, so the ad server path is taken even if a VPN was up.
                if (AdServerManager.canStopForAdServer(SplashActivity.this)) {
                    isDisconnectedForAdServer = true;
                    actualIsDisconnected = true;
                    MainApplication.eksvdurb();
                }
                // Only a disconnected state, real or overridden, together with the prerequisites
                // starts the ad server connection; every other case goes to loadAdmobAds with
                // isAfterConnect false.
                if (actualIsDisconnected && canStartVpn) {
                    VpnStateManager.initialize(new OnVpnStateChangeListener() {
                        @Override
                        public void onConnected() {
                            // If the app is in the background when the link comes up, the traffic
                            // check is skipped: eksvdurb is called and finishAffinity closes the
                            // task's activities.
                            if (!AppStateManager.isInBackground()) {
                                checkTraffic();
                            } else {
                                MainApplication.eksvdurb();
                                finishAffinity();
                            }
                        }

                        @Override
                        public void onConnecting() {

                        }

                        @Override
                        public void onDisconnected() {

                        }
                    });
                    // The receiver is registered before the start runs, so V2ray state broadcasts
                    // can reach VpnStateManager and drive the listener set just above; the start
                    // itself waits 400 ms after registration.
                    registerVpnStateReceiver();
                    MainApplication.delayRunner(new Runnable() {
                        @Override
                        public void run() {
                            // uidknjs is a native method; VpnStateManager.onStartVpnCalled is told
                            // of the start right after it returns.
                            uidknjs();
                            VpnStateManager.onStartVpnCalled();
                        }
                    }, 400);
                } else {
                    loadAdmobAds(false);
                }
            }
        }
    }

    private void registerVpnStateReceiver() {
        v2rayBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each V2RAY_CONNECTION_INFO broadcast carries a STATE extra whose toString is
                // passed to VpnStateManager, which in turn calls the onConnected listener from
                // onGetDataFinished.
                VpnStateManager.updateState(intent.getExtras().getSerializable("STATE").toString());
            }
        };
        // On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(v2rayBroadCastReceiver, new IntentFilter("V2RAY_CONNECTION_INFO"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(v2rayBroadCastReceiver, new IntentFilter("V2RAY_CONNECTION_INFO"));
        }
    }

    /**
     * Reports the connection to the first ad server, with its server id, hash, connection request
     * id and tag; the reply body is ignored and errors are only logged, so neither outcome changes
     * the splash flow.
     */
    private void reportConnectedEventToServer() {
        final Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(UserSessionSaver.getUserId(SplashActivity.this)));
        params.put("serverId", String.valueOf(adServerConnectionRequests.get(0).getServer().getServerId()));
        params.put("hash", adServerConnectionRequests.get(0).getHash());
        params.put("id", String.valueOf(adServerConnectionRequests.get(0).getConnectionRequestId()));
        params.put("tag", adServerConnectionRequests.get(0).getTag());
        params.put("countryCode", ShitCountrySaver.getRealUserCountryCode(this));
        params.put("locale", DeviceHelper.getLocale(this));
        params.put("localeCountryCode", DeviceHelper.getLocaleCountryCode(this));
        params.put("versionCode", String.valueOf(UserInsertManager.getApplicationVersionCode(this)));
        params.put("simCardName", DeviceHelper.getSimCardOperatorNames(this));
        StringRequest connectedRequest = new StringRequest(
                Request.Method.POST,
                ApiConstants.CONNECTED_TO_SERVER_REPORT(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        Volley.newRequestQueue(SplashActivity.this).add(connectedRequest);

    }

    // Load AdMob ads based on the provided settings and user state
    private void loadAdmobAds(final boolean isAfterConnect) {
        // Has two independent parts: the before-connect ad is loaded whenever allowed, then the
        // splash ad decides how the activity ends. Each path through this method ends in
        // startMainActivity, finish or an application restart.
        AdmobDetails admobDetails = AdmobDetailsSaver.getAdmobDetails(SplashActivity.this);
        if (AdmobDetailsSaver.canShowAdsOnBeforeConnect(SplashActivity.this)) {
            // The before-connect ad is only loaded here, with null listeners; nothing later in
            // this flow waits for that load.
            AdhBc.setAdmobListener(null, null);
            AdhBc.setActivity(SplashActivity.this, admobDetails.getBC());
            AdhBc.load();
        }
        if (AdmobDetailsSaver.canShowAdsOnSplash(SplashActivity.this)) {
            // A cached splash ad is shown only when no ad server connect just happened; after a
            // connect, the cache is dropped and a fresh ad is loaded with the F1 unit instead of
            // SP.
            if (AdhSp.isAdReadyToShow() && !isAfterConnect) {
                // In the background the cached ad is not shown and VpnActivity is opened directly.
                if (!AppStateManager.isInBackground()) {
                    AdsStateManager.onBeforeShowingAd();
                    AdhSp.setAdmobListener(null, null);
                    AdhSp.show(SplashActivity.this, new OnAdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            // AdsStateManager.onAfterShowingAd decides between continuing to
                            // VpnActivity and restarting the application; a closed ad and a failed
                            // show are handled the same way.
                            if (AdsStateManager.onAfterShowingAd()) {
                                startMainActivity(true);
                                AdhSp.setAdmobListener(null, null);
                            } else {
                                IntentHelper.restartApplication(SplashActivity.this);
                            }
                        }

                        @Override
                        public void onAdFailedToShow() {
                            if (AdsStateManager.onAfterShowingAd()) {
                                startMainActivity(true);
                                AdhSp.setAdmobListener(null, null);
                            } else {
                                IntentHelper.restartApplication(SplashActivity.this);
                            }
                        }
                    });
                } else {
                    startMainActivity(false);
                }
            } else {
                // The cache is dropped first so the load below can only deliver a new ad for the
                // chosen unit, not one left over from earlier.
                AdhSp.invalidateCache();
                final String adId = (isAfterConnect) ? admobDetails.getF1() : admobDetails.getSP();
                AdhSp.setActivity(SplashActivity.this, adId, new AdmobLoaderListener() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // A loaded ad is shown only in the foreground; in the background the
                        // splash just finishes without opening VpnActivity.
                        if (!AppStateManager.isInBackground()) {
                            AdsStateManager.onBeforeShowingAd();
                            interstitialAd.show(SplashActivity.this);
                        } else {
                            SplashActivity.this.finish();
                        }
                    }

                    @Override
                    public void onTimeout() {
                        // Timeout, load failure and show failure all lead to VpnActivity in the
                        // foreground and to finish in the background, so the splash never waits
                        // for an ad.
                        if (!AppStateManager.isInBackground()) {
                            startMainActivity(false);
                        } else {
                            SplashActivity.this.finish();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad() {
                        if (!AppStateManager.isInBackground()) {
                            startMainActivity(false);
                        } else {
                            SplashActivity.this.finish();
                        }
                    }

                    @Override
                    public void onLoadStart() {

                    }

                    @Override
                    public void onAdClosed() {
                        // Same rule as for the cached ad: continue to VpnActivity when
                        // onAfterShowingAd allows it, otherwise restart the application.
                        if (AdsStateManager.onAfterShowingAd()) {
                            startMainActivity(true);
                        } else {
                            IntentHelper.restartApplication(SplashActivity.this);
                        }
                    }

                    @Override
                    public void onAdFailedToShow() {
                        if (!AppStateManager.isInBackground()) {
                            startMainActivity(false);
                        } else {
                            SplashActivity.this.finish();
                        }
                    }
                });
                // load is called after setActivity, so the listener above is already in place when
                // the load result arrives.
                AdhSp.load();
            }
        } else {
            // With splash ads not allowed, VpnActivity opens straight away.
            startMainActivity(false);
        }
    }

    // Perform traffic checks if enabled and handle the result
    private void checkTraffic() {
        // With the splash check disabled, the connection is accepted without comparing the public
        // IP against the ad server.
        if (TrafficSettingsSaver.getIsTrafficCheckEnableSplash(SplashActivity.this)) {
            // The attempt budget is reloaded here, so every check sequence starts from the stored
            // try count rather than from what an earlier sequence left.
            maxSendAndReceiveCheckTryCountSplash = TrafficSettingsSaver.getTrafficCheckTryCountSplash(SplashActivity.this);
            getNetworkDetails();
        } else {
            onSuccessfullyConnected();
        }
    }

    // Retrieve network details by making an HTTP request
    private void getNetworkDetails() {
        // Without a network the dialog's retry restarts the check without spending an attempt.
        if (!InternetChecker.isNetworkConnected()) {
            DialogLauncher.popInternetAlertUp(SplashActivity.this, new OnRetryListener() {
                @Override
                public void onRetry() {
                    getNetworkDetails();
                }
            });
        } else {
            // The same stored value is used as the request timeout and as the delay between
            // retries after an IP mismatch.
            final int timeout = TrafficSettingsSaver.getTrafficCheckTimeoutSplash(SplashActivity.this);
            StringRequest getIpDetailsRequest = new StringRequest(
                    Request.Method.GET,
                    ApiConstants.GET_IP_DETAILS(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String serverCurrentIp = null;
                            try {
                                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                                serverCurrentIp = jsonObject.get("ip").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The check passes only when the public IP reported by the IP details
                            // endpoint equals the first ad server's IP, which means traffic really
                            // goes through that server. A reply without an IP counts as a
                            // mismatch. With a try count of 3, mismatches take it 3→2→1→0, so
                            // there are three attempts in all before onCannotConnectedToServer.
                            if (serverCurrentIp != null && serverCurrentIp.equals(adServerConnectionRequests.get(0).getServer().getIp())) {
                                onSuccessfullyConnected();
                            } else {
                                maxSendAndReceiveCheckTryCountSplash--;
                                if (maxSendAndReceiveCheckTryCountSplash > 0) {
                                    MainApplication.delayRunner(new Runnable() {
                                        @Override
                                        public void run() {
                                            getNetworkDetails();
                                        }
                                    }, timeout);
                                } else {
                                    onCannotConnectedToServer();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            // A request error spends an attempt too, but retries at once instead
                            // of waiting the timeout that a mismatch waits.
                            maxSendAndReceiveCheckTryCountSplash--;
                            if (maxSendAndReceiveCheckTryCountSplash > 0) {
                                getNetworkDetails();
                            } else {
                                onCannotConnectedToServer();
                            }
                        }
                    });
            // Zero Volley retries, so each attempt is exactly one request and the counter above
            // counts requests exactly.
            getIpDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(
                    timeout,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            Volley.newRequestQueue(SplashActivity.this).add(getIpDetailsRequest);
        }
    }

    // Handle successful connection to the VPN server
    private void onSuccessfullyConnected() {
        // Step 3 marks the verified connection. In the background the flow stops the same way as
        // in onConnected.
        updateStepIndicators(3);
        if (AppStateManager.isInBackground()) {
            MainApplication.eksvdurb();
            finishAffinity();
        } else {
            // The first ad server is recorded as the chosen one; which manager hears of the
            // connection depends on whether the old connection was dropped in onGetDataFinished.
            AdServerLauncher.setChosenAdServer(adServerConnectionRequests.get(0));
            if (isDisconnectedForAdServer) {
                AdServerDisconnectionPurposeManager.onConnectedToAdServerForDisconnecting();
            } else {
                AdServerConnectionManager.onConnectedToAdServer();
            }
            VpnStateHandler.onVpnConnectedInSplash();
            // isAfterConnect true makes loadAdmobAds load the F1 unit fresh rather than show a
            // cached splash ad; the connected report is sent alongside it.
            loadAdmobAds(true);
            reportConnectedEventToServer();
        }
    }

    // Handle failure to connect to the VPN server
    private void onCannotConnectedToServer() {
        // Each failed server costs one attempt. Example: with a stored count of 2, the first
        // failure leaves 1 and asks the backend for a next server; the second leaves 0 and reports
        // through onForeignConnectionFailed without asking for another.
        if (AppStateManager.isInBackground()) {
            MainApplication.eksvdurb();
            finishAffinity();
        } else {
            adServerConnectTryCount--;
            if (adServerConnectTryCount <= 0) {
                onForeignConnectionFailed();
            } else {
                // eksvdurb is called, then after 500 ms, if the activity is still alive, a report
                // asking for another server is sent with its retry budget reset.
                MainApplication.eksvdurb();
                MainApplication.delayRunner(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            reportNotConnectedRetryCount = MAX_RETRY_GET_DATA_FROM_BACKEND;
                            reportNotConnectedEventAndGetNewServer(true);
                        } else {
                            finish();
                        }
                    }
                }, 500);
            }
        }
    }

    // Report connection failure and attempt to find a new server
    private void reportNotConnectedEventAndGetNewServer(final boolean shouldTryNextServer) {
        // Reports the failed first ad server, by hash, connection request id and tag, together
        // with the device fields; ShouldTryNextServer tells the backend whether a replacement list
        // is wanted.
        final UserInsertRequest userInsertRequest = UserInsertManager.getUserInsertRequest(SplashActivity.this);
        final NetworkDetails networkDetails = NetworkSaver.getNetworkDetails(SplashActivity.this);

        Map<String, String> params = new HashMap<>();
        params.put("AndroidId", userInsertRequest.getAndroidId());
        params.put("CellphoneBrand", userInsertRequest.getCellphoneBrand());
        params.put("CellphoneModel", userInsertRequest.getCellphoneModel());
        params.put("InstallationSource", userInsertRequest.getInstallationSource());
        params.put("Locale", userInsertRequest.getLocale());
        params.put("PackageName", userInsertRequest.getPackageName());
        params.put("ApplicationVersionCode", "" + userInsertRequest.getApplicationVersionCode());
        params.put("IsIranian", String.valueOf(ShitCountrySaver.isCurrentUserInShitCountry(SplashActivity.this)));
        params.put("runCount", String.valueOf(RunCountSaver.getRunCount(SplashActivity.this)));
        params.put("Oprtr", networkDetails.getOperator());
        params.put("Isp", networkDetails.getIsp());
        params.put("sh", networkDetails.getCountry());
        params.put("UserId", String.valueOf(UserSessionSaver.getUserId(SplashActivity.this)));
        params.put("ConnectionRequestGroupHash", adServerConnectionRequests.get(0).getHash());
        params.put("ConnectionRequestId", String.valueOf(adServerConnectionRequests.get(0).getConnectionRequestId()));
        params.put("ShouldTryNextServer", String.valueOf(shouldTryNextServer));
        params.put("LocaleCountryCode", String.valueOf(userInsertRequest.getLocaleCountryCode()));
        params.put("CountryCode", String.valueOf(userInsertRequest.getCountryCode()));
        params.put("SimCardName", String.valueOf(userInsertRequest.getSimCardName()));
        params.put("Tag", adServerConnectionRequests.get(0).getTag());

        StringRequest notConnectedRequest = new StringRequest(
                Request.Method.POST,
                ApiConstants.CAN_NOT_CONNECT_TO_AD_SERVER_REPORT(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CanNotConnectToAdServerReportResponse canNotConnectToAdServerReportResponse = null;
                        try {
                            canNotConnectToAdServerReportResponse =
                                    new Gson().fromJson(response, CanNotConnectToAdServerReportResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty or malformed reply, or one without connection requests, has no
                        // next server: it goes on as when no further server is wanted.
                        boolean hasNextServer = canNotConnectToAdServerReportResponse != null
                                && canNotConnectToAdServerReportResponse.getConnectionRequests() != null
                                && !canNotConnectToAdServerReportResponse.getConnectionRequests().isEmpty();
                        // Update user credentials
                        if (canNotConnectToAdServerReportResponse != null) {
                            UserSessionSaver.saveUserData(SplashActivity.this, canNotConnectToAdServerReportResponse.getUserId(), canNotConnectToAdServerReportResponse.getUserHash());
                        }
                        // A new list is used only when one was asked for and the reply has one;
                        // the native start and the VpnStateManager call then repeat the connect on
                        // the new first server.
                        if (shouldTryNextServer && hasNextServer) {
                            adServerConnectionRequests = canNotConnectToAdServerReportResponse.getConnectionRequests();
                            uidknjs();
                            VpnStateManager.onStartVpnCalled();
                        } else {
                            // Giving up: if the earlier connection was dropped for the ad server,
                            // the receiver is removed so state broadcasts stop reaching
                            // VpnStateManager, connectToLastServer is called and ads load 1000 ms
                            // later; otherwise ads load at once.
                            if (isDisconnectedForAdServer) {
                                try {
                                    unregisterReceiver(v2rayBroadCastReceiver);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                MainApplication.connectToLastServer();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadAdmobAds(false);
                                    }
                                }, 1000);
                            } else {
                                loadAdmobAds(false);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Only a report that asks for a next server retries. NoConnectionError
                        // spends the budget (2 allows one retry after 3000 ms), other errors go to
                        // the dialog, and the dialog's retry resets the budget.
                        if (shouldTryNextServer) {
                            if (error instanceof NoConnectionError) {

                                reportNotConnectedRetryCount--;
                                if (reportNotConnectedRetryCount > 0) {
                                    MainApplication.delayRunner(new Runnable() {
                                        @Override
                                        public void run() {
                                            reportNotConnectedEventAndGetNewServer(shouldTryNextServer);
                                        }
                                    }, (MAX_RETRY_GET_DATA_FROM_BACKEND - reportNotConnectedRetryCount) * 3000);
                                    return;
                                }
                            }
                            DialogLauncher.popInternetAlertUp(SplashActivity.this, new OnRetryListener() {
                                @Override
                                public void onRetry() {
                                    reportNotConnectedRetryCount = MAX_RETRY_GET_DATA_FROM_BACKEND;
                                    reportNotConnectedEventAndGetNewServer(shouldTryNextServer);
                                }
                            });
                        } else {
                            // A report that asked for no further server ends the same way as a
                            // successful reply without a next server, so a failed report cannot
                            // stall the flow.
                            if (isDisconnectedForAdServer) {
                                try {
                                    unregisterReceiver(v2rayBroadCastReceiver);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                MainApplication.connectToLastServer();
                                MainApplication.delayRunner(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadAdmobAds(false);
                                    }
                                }, 1000);
                            } else {
                                loadAdmobAds(false);
                            }
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        Volley.newRequestQueue(SplashActivity.this).add(notConnectedRequest);
    }

    // Handle unsuccessful connection to the foreign server
    private void onForeignConnectionFailed() {
        // Runs once the ad server attempts are used up: the same eksvdurb call and 500 ms delay as
        // in onCannotConnectedToServer, but the report asks for no further server, so the flow
        // moves on to ads.
        MainApplication.eksvdurb();
        MainApplication.delayRunner(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    reportNotConnectedRetryCount = MAX_RETRY_GET_DATA_FROM_BACKEND;
                    reportNotConnectedEventAndGetNewServer(false);
                } else {
                    finish();
                }
            }
        }, 500);
    }

    // Disable the back button functionality
    @Override
    public void onBackPressed() {
    }

    // Native method that starts the VPN connection
    public native void uidknjs();
}
