/*
 * Runs a startup check that settles the device's network state, then hands off to the splash
 * screen. onCreate starts the intro animation and calls disconnectVpnService. That method either
 * starts and stops the app's own VPN, asking for VPN permission through activityResultLauncher, or
 * flags a later reconnect when a V2ray connection is up; both paths then query IpApiCaller. The
 * returned country is checked against ShitCountrySaver, with retries counted in two fields, and
 * the chosen NetworkDetails are saved with SIM operator names. Consent gathering, Mobile Ads
 * start-up and BackendResistanceHelper follow, after which the last server may be reconnected and
 * the splash activity opened.
 */
package com.lemon.vpnable.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.FormError;
import com.lemon.vpnable.Admob.GoogleMobileAdsConsentManager;
import com.lemon.vpnable.Application.MainApplication;
import com.lemon.vpnable.BackendResistance.BackendResistanceHelper;
import com.lemon.vpnable.Dialog.DialogLauncher;
import com.lemon.vpnable.Helper.DeviceHelper;
import com.lemon.vpnable.Helper.IntentHelper;
import com.lemon.vpnable.Helper.InternetChecker;
import com.lemon.vpnable.Interface.OnConfirmListener;
import com.lemon.vpnable.Interface.OnRetryListener;
import com.lemon.vpnable.Model.NetworkDetails;
import com.lemon.vpnable.Network.IpApiCaller;
import com.lemon.vpnable.R;
import com.lemon.vpnable.Saver.AdmobDetailsSaver;
import com.lemon.vpnable.Saver.NetworkSaver;
import com.lemon.vpnable.Saver.ShitCountrySaver;
import com.lemon.vpnable.Vpn.MyVPNService;
import com.lemon.vpnable.Vpn.PermissionHelper;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.AppConfigs;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkActivity extends BaseActivity {

    /**
     * Number of results outside the ShitCountrySaver list needed before one is accepted: with 2,
     * the first such result reruns the whole check and the second is saved.
     */
    private static final int USER_IS_NOT_IRANIAN_THRESHOLD = 2;
    /**
     * Number of failed IpApiCaller jobs tolerated: the third failure falls back to an empty
     * NetworkDetails.
     */
    private static final int CANNOT_CONNECTED_TO_IP_API_THRESHOLD = 3;
    /**
     * Registered as a field initializer so it exists before the activity starts. RESULT_OK from
     * the permission screen counts as the VPN permission being granted, and any other code as
     * refused.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result ->
                    onPermissionStateChanged(result.getResultCode() == RESULT_OK)
    );
    /**
     * Set when a V2ray connection was up at check time. Whichever of the backendResistanceCheck
     * callback or onDestroy sees it first clears it and reconnects, so the reconnect happens once.
     */
    private boolean shouldReconnectToLastServer = false;
    /**
     * Never reset while the activity lives, so the count spans every rerun of
     * disconnectVpnService.
     */
    private int userIsNotIranianTriggeredCount = 0;
    /**
     * Also never reset, so failures are counted across reruns of the whole check.
     */
    private int cannotConnectedToIpApi = 0;

    /**
     * Guards initializeMobileAdsSdk, which can be reached both from the consent callback and right
     * after gatherConsent returns.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);

        initializeUi();
        disconnectVpnService();
    }

    private void initializeUi() {
        LottieAnimationView lottieAnimationView = findLottieAnimationView();
        setupAnimationListener(lottieAnimationView);
    }

    private LottieAnimationView findLottieAnimationView() {
        return findViewById(R.id.lottieAnimationView);
    }

    private void setupAnimationListener(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handleAnimationEnd(lottieAnimationView);
            }
        });
    }

    /**
     * The first play starts at the default min frame, for example 0, and 0 < 15 switches to the
     * looping 16–300 range. After that the min frame is 16, so later ends do not restart it.
     */
    private void handleAnimationEnd(LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView.getMinFrame() < 15) {
            restartAnimation(lottieAnimationView);
        }
    }

    private void restartAnimation(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setMinAndMaxFrame(16, 300);
        lottieAnimationView.playAnimation();
        lottieAnimationView.loop(true);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * When granted, the whole check reruns from the start. When refused, a dialog opens: confirm
     * asks for the permission again, and its result comes back here through
     * activityResultLauncher; reject ends the process.
     */
    private void onPermissionStateChanged(boolean isGranted) {
        if (isGranted)
            disconnectVpnService();
        else
            DialogLauncher.popPermissionGrantAlertUp(this, new OnConfirmListener() {
                @Override
                public void onConfirmClicked() {
                    PermissionHelper.grantPermissionIfNeeded(NetworkActivity.this, activityResultLauncher);
                }

                @Override
                public void onRejectClicked() {
                    System.exit(0);
                }
            });
    }

    /**
     * Entry point of the check, also reentered on retry, after a permission grant and when a
     * result is rejected. With no network it waits on a retry dialog. If V2ray is disconnected and
     * permission is held, it starts a MyVPNService, stops it 500 ms later and queries the IP API
     * 500 ms after that, about one second in all. Without permission it asks for it. In any other
     * V2ray state it marks a later reconnect before the query.
     */
    private void disconnectVpnService() {
        if (!InternetChecker.isNetworkConnected()) {
            DialogLauncher.popInternetAlertUp(this, new OnRetryListener() {
                @Override
                public void onRetry() {
                    disconnectVpnService();
                }
            });
            return;
        }

        if (V2rayController.getConnectionState() == AppConfigs.V2RAY_STATES.V2RAY_DISCONNECTED) {
            if (PermissionHelper.isPermissionGranted(this)) {
                MyVPNService myVpnService = new MyVPNService();
                myVpnService.startVPN();

                MainApplication.delayRunner(new Runnable() {
                    @Override
                    public void run() {
                        myVpnService.stopVPN();
                        MainApplication.delayRunner(new Runnable() {
                            @Override
                            public void run() {
                                getNetworkDetailsFromIpApi();
                            }
                        }, 500);
                    }
                }, 500);
            } else {
                onPermissionStateChanged(false);
            }
        } else {
            shouldReconnectToLastServer = true;
            MainApplication.eksvdurb();
            MainApplication.delayRunner(new Runnable() {
                @Override
                public void run() {
                    getNetworkDetailsFromIpApi();
                }
            }, 500L);
        }
    }


    /**
     * Checks connectivity again because this runs after delays. Without network, the retry dialog
     * calls back into this method only, not the whole check.
     */
    private void getNetworkDetailsFromIpApi() {
        if (isNetworkConnected()) {
            startIpApiCaller();
        } else {
            showIpApiConnectionFailure();
        }
    }

    private void showIpApiConnectionFailure() {
        DialogLauncher.popInternetAlertUp(this, new OnRetryListener() {
            @Override
            public void onRetry() {
                getNetworkDetailsFromIpApi();
            }
        });
    }

    private boolean isNetworkConnected() {
        return InternetChecker.isNetworkConnected();
    }

    private void startIpApiCaller() {
        createIpApiCaller().start();
    }

    private IpApiCaller createIpApiCaller() {
        // 3000 goes to IpApiCaller as its second argument; success and failure both come back
        // through this listener.
        return new IpApiCaller(this, 3000, new IpApiCaller.OnJobResultListener() {
            @Override
            public void onJobDone(NetworkDetails networkDetails) {
                handleIpApiJobDone(networkDetails);
            }

            @Override
            public void onJobFailed() {
                onCannotConnectedToIpApi();
            }
        });
    }

    /**
     * A country code on the ShitCountrySaver list is stored as the real user country, and the
     * details are saved right away. Any other code goes through the retry count in
     * onUserIsNotInShitCountry.
     */
    private void handleIpApiJobDone(NetworkDetails networkDetails) {
        if (ShitCountrySaver.isShitCountry(this, networkDetails.getCountryCode())) {
            ShitCountrySaver.setRealUserCountryCode(this, networkDetails.getCountryCode());
            ShitCountrySaver.onShitCountryDetected(this);
            onNetworkRecognizeDone(networkDetails);
        } else {
            onUserIsNotInShitCountry(networkDetails);
        }
    }

    /**
     * First failure (count 0) reruns the full check and sets the count to 1. The second makes it
     * 2, below 3, so only the query is retried. The third makes it 3, and an empty NetworkDetails
     * is saved so startup still goes on.
     */
    private void onCannotConnectedToIpApi() {
        if (cannotConnectedToIpApi == 0) {
            disconnectVpnService();
            cannotConnectedToIpApi++;
        } else
            if (++cannotConnectedToIpApi < CANNOT_CONNECTED_TO_IP_API_THRESHOLD) {
                getNetworkDetailsFromIpApi();
            } else {
                onNetworkRecognizeDone(new NetworkDetails());
            }
    }

    /**
     * Every way out of detection ends here, so SIM operator names are added whichever path
     * produced the details.
     */
    private void onNetworkRecognizeDone(NetworkDetails networkDetails) {
        networkDetails.setSimCardOperator(DeviceHelper.getSimCardOperatorNames(this));
        NetworkSaver.setNetworkDetails(this, networkDetails);
        requestConsentInformation();
    }

    private void onUserIsNotInShitCountry(NetworkDetails networkDetails) {
        if (++userIsNotIranianTriggeredCount < USER_IS_NOT_IRANIAN_THRESHOLD) {
            disconnectVpnService();
        } else {
            onNetworkRecognizeDone(networkDetails);
        }
    }

    /**
     * With GDPR off in the saved Admob details, consent and ads set-up are skipped. Otherwise
     * consent is reset and gathered, and the callback either starts ads or goes straight to the
     * backend check. canRequestAds is also checked right after gatherConsent returns.
     */
    private void requestConsentInformation() {
        if (!AdmobDetailsSaver.getAdmobDetails(this).isGdprEnable()) {
            backendResistanceCheck();
            return;
        }

        GoogleMobileAdsConsentManager googleMobileAdsConsentManager =
                GoogleMobileAdsConsentManager.getInstance(this);

        googleMobileAdsConsentManager.reset();
        googleMobileAdsConsentManager.gatherConsent(this, new GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener() {
            @Override
            public void consentGatheringComplete(FormError error) {
                if (error != null)
                    Log.e("Gdpr", "consentGatheringComplete : " + error.getErrorCode() + " | " + error.getMessage());

                if (googleMobileAdsConsentManager.canRequestAds()) {
                    initializeMobileAdsSdk();
                } else {
                    backendResistanceCheck();
                }
            }
        });

        if (googleMobileAdsConsentManager.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    /**
     * getAndSet lets only the first caller through, so from this path the SDK is initialized and
     * the backend check started just once.
     */
    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);

        backendResistanceCheck();
    }

    /**
     * Runs once BackendResistanceHelper calls back. The reconnect flag is cleared before
     * connecting so onDestroy does not reconnect again, and the splash screen opens 600 ms later.
     */
    private void backendResistanceCheck() {
        BackendResistanceHelper.backendResistanceCheck(this, new Runnable() {
            @Override
            public void run() {
                if (shouldReconnectToLastServer) {
                    shouldReconnectToLastServer = false;
                    Log.e("Log","connectToLastServer");
                    MainApplication.connectToLastServer();
                }

                MainApplication.delayRunner(new Runnable() {
                    @Override
                    public void run() {
                        startSplashActivity();
                    }
                }, 600);
            }
        });
    }

    private void startSplashActivity() {
        IntentHelper.startSplashActivity(this);
    }

    /**
     * Covers an activity destroyed before the backend callback ran: a pending reconnect is still
     * made here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shouldReconnectToLastServer) {
            shouldReconnectToLastServer = false;
            Log.e("Log","connectToLastServer");
            MainApplication.connectToLastServer();
        }
    }
}
