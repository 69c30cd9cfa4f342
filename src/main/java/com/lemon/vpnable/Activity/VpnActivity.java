/*
 * Drives the VPN screen for a group of connection requests passed in the starting intent, of which
 * only the first element is ever read. A button press runs permission, network and force-update
 * checks, may show a before-connect ad once, and then calls the native xckwjfr to start the
 * tunnel. V2Ray state broadcasts are forwarded to VpnStateHandler unless the ad-server flow is
 * active, and its connected callback starts a traffic check that polls the public IP until it
 * equals the server IP or the attempts run out. On success the connection is reported, the ad
 * server connected, an after-connect ad shown and the connected screen opened. On failure the
 * failed group is reported and the button flow reruns with the group the backend returns, while
 * the flags isInCheckingState and shouldGetNextServer and two retry counters carry state between
 * these asynchronous callbacks.
 */
package com.lemon.vpnable.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.lemon.vpnable.Adapter.StepAdapter;
import com.lemon.vpnable.Admob.AdhAc;
import com.lemon.vpnable.Admob.AdhAd;
import com.lemon.vpnable.Admob.AdhBc;
import com.lemon.vpnable.Ads.AdsHelper;
import com.lemon.vpnable.Ads.LocalAdListener;
import com.lemon.vpnable.Animation.AdvancedRotator;
import com.lemon.vpnable.Application.MainApplication;
import com.lemon.vpnable.Dialog.DialogLauncher;
import com.lemon.vpnable.Helper.DeviceHelper;
import com.lemon.vpnable.Helper.IntentHelper;
import com.lemon.vpnable.Helper.InternetChecker;
import com.lemon.vpnable.Interface.AdmobLoaderListener;
import com.lemon.vpnable.Interface.OnAdClosedListener;
import com.lemon.vpnable.Interface.OnConfirmListener;
import com.lemon.vpnable.Interface.OnJobFinishedListener;
import com.lemon.vpnable.Interface.OnRetryListener;
import com.lemon.vpnable.Interface.OnVpnStateChangeListener;
import com.lemon.vpnable.Manager.AdServerConnectionManager;
import com.lemon.vpnable.Manager.AdServerDisconnectionPurposeManager;
import com.lemon.vpnable.Manager.AdServerLauncher;
import com.lemon.vpnable.Manager.AdsStateManager;
import com.lemon.vpnable.Manager.AppStateManager;
import com.lemon.vpnable.Manager.UpdateManager;
import com.lemon.vpnable.Manager.UserInsertManager;
import com.lemon.vpnable.Manager.VpnStateHandler;
import com.lemon.vpnable.Model.AdmobDetails;
import com.lemon.vpnable.Model.CanNotConnectToServerReportResponse;
import com.lemon.vpnable.Model.ConnectionRequest;
import com.lemon.vpnable.Model.NetworkDetails;
import com.lemon.vpnable.Model.UserInsertRequest;
import com.lemon.vpnable.Network.ApiConstants;
import com.lemon.vpnable.R;
import com.lemon.vpnable.Saver.AdmobDetailsSaver;
import com.lemon.vpnable.Saver.NetworkSaver;
import com.lemon.vpnable.Saver.RunCountSaver;
import com.lemon.vpnable.Saver.ShitCountrySaver;
import com.lemon.vpnable.Saver.TrafficSettingsSaver;
import com.lemon.vpnable.Saver.UserSessionSaver;
import com.lemon.vpnable.Vpn.PermissionHelper;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.AppConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VpnActivity extends BaseActivity {
    /**
     * Attempt budget for the failure report when Volley reports NoConnectionError. With 2, the
     * first such error drops the counter to 1 and schedules one retry after (2 - 1) * 3000 = 3000
     * ms; a second error drops it to 0 and opens the internet dialog instead.
     */
    private static final int MAX_RETRY_REPORT_NOT_CONNECTED = 2;
    /**
     * Intent extra key; the caller must store a Serializable ArrayList<ConnectionRequest> under
     * it, or the activity shows the server-not-found dialog.
     */
    public static final String ARG_CONNECTION_REQUESTS = "ACR";

    /**
     * Only index 0 is ever read. The list is replaced wholesale by the backend reply after a
     * failed traffic check, and may become null if that reply cannot be parsed.
     */
    private ArrayList<ConnectionRequest> connectionRequests;
    private ImageView imgLayer1, imgLayer2, imgLayer3, imgLayer4, imgLayer5, imgLayer6, imgLayer7, imgAppTitle, imgFlag,
            imgStatus, imgVpnNav;
    private CardView crdNewServer;
    private TextView txtServerCountry, txtServerIndex, txtStatusDetails;
    private RecyclerView recyclerView;
    private StepAdapter stepAdapter;
    /**
     * Remaining traffic-check attempts. It is reloaded from TrafficSettingsSaver at each
     * checkTraffic, decremented on each mismatch or request error, and subtracted from the
     * configured count to get the step shown in the step list.
     */
    private int maxSendAndReceiveCheckTryCount;
    /**
     * Created and registered in setupV2rayBroadcastReceiver; stays null if onCreate stopped early.
     */
    private BroadcastReceiver v2rayBroadCastReceiver;
    /**
     * isInCheckingState is true only while a traffic check is running, and pending probe callbacks
     * return early once it is cleared. shouldGetNextServer is set after a failed check and cleared
     * when a new group arrives or the button is pressed. isBcShown limits the before-connect ad to
     * once per activity instance. doubleBackToExitPressedOnce holds the first back press for two
     * seconds.
     */
    private boolean
            isInCheckingState = false, shouldGetNextServer = false,
            isBcShown = false, doubleBackToExitPressedOnce = false;
    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult before
     * the activity is started. RESULT_OK counts as granted, and any other code goes to the denial
     * dialog.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onPermissionStateChanged(result.getResultCode() == RESULT_OK)
    );
    /**
     * Reset to the maximum before every fresh report round, either from onCannotConnectedToServer
     * or from the internet dialog's retry.
     */
    private int reportNotConnectedRetryCount = MAX_RETRY_REPORT_NOT_CONNECTED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpn);
        // Counted on every creation, including one that ends at the validity check below; the
        // count is later sent as runCount in the failure report.
        increaseRunCount();
        getPassedData();
        // Without a usable group no views are bound and no listeners or receiver are set up, so
        // the only way forward is the dialog, whose confirm restarts the app.
        if (!isConnectionRequestGroupValid()) {
            showConnectionRequestGroupErrorDialog();
            return;
        }

        // Read before setupRecyclerView, because StepAdapter is built with this count.
        maxSendAndReceiveCheckTryCount = TrafficSettingsSaver.getTrafficCheckTryCount(this);

        // Dialogs are requested before the views are bound; at most one of update, comment or
        // share is attempted per creation.
        manageDialogs();
        findViews();
        setupClickListeners();
        setupRecyclerView();
        // Safe to index 0 here only because the validity check above has passed.
        setupInitialServerDetails();

        // The listeners and the broadcast receiver are registered before initializeUi hands the
        // current state to VpnStateHandler.
        initializeVpnListeners();
        initializeUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned at the validity check.
        if (v2rayBroadCastReceiver != null) {
            unregisterReceiver(v2rayBroadCastReceiver);
        }
    }

    private void increaseRunCount() {
        RunCountSaver.increaseRunCount(this);
    }

    private void getPassedData() {
        // A missing extras bundle or a missing key leaves connectionRequests null, which
        // isConnectionRequestGroupValid then rejects.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(ARG_CONNECTION_REQUESTS)) {
                // Unchecked cast; an extra of another type under this key throws
                // ClassCastException here.
                connectionRequests = (ArrayList<ConnectionRequest>) bundle.getSerializable(ARG_CONNECTION_REQUESTS);
            }
        }
    }

    private boolean isConnectionRequestGroupValid() {
        // Null and empty lists are both rejected, so every later get(0) has an element to read.
        return connectionRequests != null && connectionRequests.size() > 0;
    }

    private void showConnectionRequestGroupErrorDialog() {
        // Confirm restarts the whole application; reject leaves the user on this screen with no
        // change.
        DialogLauncher.popServerNotFoundAlertUp(this, new OnConfirmListener() {
            @Override
            public void onConfirmClicked() {
                IntentHelper.restartApplication(VpnActivity.this);
            }

            @Override
            public void onRejectClicked() {
            }
        });
    }

    private void manageDialogs() {
        // An available update takes precedence; the share dialog is tried only when
        // popCommentDialogUp returns false.
        if (UpdateManager.isNewUpdateAvailable(this)) {
            showUpdateDialog();
        } else if (!showCommentDialog()) {
            showShareDialogIfNeeded();
        }
    }

    private void showUpdateDialog() {
        DialogLauncher.popUpdateDialogUp(this);
    }

    private boolean showCommentDialog() {
        // The boolean from DialogLauncher is passed straight up; false lets manageDialogs fall
        // through to the share dialog.
        return DialogLauncher.popCommentDialogUp(this);
    }

    private boolean showShareDialogIfNeeded() {
        // Returns whether the share dialog was requested, so a caller can tell if a dialog went
        // up.
        boolean canShowShareDialog = DialogLauncher.canShowShareDialog(this);
        if (canShowShareDialog) {
            DialogLauncher.popShareDialogUp(this);
        }
        return canShowShareDialog;
    }

    private void findViews() {
        imgLayer1 = findViewById(R.id.imgLayer1);
        imgLayer2 = findViewById(R.id.imgLayer2);
        imgLayer3 = findViewById(R.id.imgLayer3);
        imgLayer4 = findViewById(R.id.imgLayer4);
        imgLayer5 = findViewById(R.id.imgLayer5);
        imgLayer6 = findViewById(R.id.imgLayer6);
        imgLayer7 = findViewById(R.id.imgLayer7);
        imgAppTitle = findViewById(R.id.imgAppTitle);
        imgFlag = findViewById(R.id.imgFlag);
        txtServerCountry = findViewById(R.id.txtServerCountry);
        txtServerIndex = findViewById(R.id.txtServerIndex);
        imgStatus = findViewById(R.id.imgStatus);
        imgVpnNav = findViewById(R.id.imgVpnNav);
        txtStatusDetails = findViewById(R.id.txtStatusDetails);
        crdNewServer = findViewById(R.id.crdNewServer);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void setupClickListeners() {
        RelativeLayout rltConnectionButton = findViewById(R.id.rltConnectionButton);
        LinearLayout
                lnlBtnVpn = findViewById(R.id.lnlBtnVpn),
                lnlBtnShare = findViewById(R.id.lnlBtnShare),
                lnlBtnFaq = findViewById(R.id.lnlBtnFaq),
                lnlBtnIp = findViewById(R.id.lnlBtnIp);
        ImageView imgShare = findViewById(R.id.imgShare);
        // One listener serves all buttons and routes by view id; ids without a case fall through
        // the switch and do nothing.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.imgShare:
                    case R.id.lnlBtnShare:
                        IntentHelper.goToShareActivity(VpnActivity.this);
                        break;
                    case R.id.rltConnectionButton:
                        // The only button that starts, cancels or stops a connection; every other
                        // case opens another screen.
                        onConnectionButtonClicked();
                        break;
                    case R.id.lnlBtnFaq:
                        IntentHelper.goToFaqActivity(VpnActivity.this);
                        break;
                    case R.id.lnlBtnIp:
                        IntentHelper.goToMyIpActivity(VpnActivity.this);
                        break;
                }
            }
        };

        imgShare.setOnClickListener(clickListener);
        lnlBtnVpn.setOnClickListener(clickListener);
        lnlBtnShare.setOnClickListener(clickListener);
        lnlBtnFaq.setOnClickListener(clickListener);
        lnlBtnIp.setOnClickListener(clickListener);
        rltConnectionButton.setOnClickListener(clickListener);
    }

    private void setupRecyclerView() {
        // Horizontal list of traffic-check steps, shown while connecting and hidden in the other
        // states.
        recyclerView.setLayoutManager(new LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
        ));
        // Built with the try count read in onCreate and a starting value of 0.
        stepAdapter = new StepAdapter(this, maxSendAndReceiveCheckTryCount, 0);
        recyclerView.setAdapter(stepAdapter);
        // Starts at step 0; getNetworkDetails moves the step forward as attempts are used.
        stepAdapter.setCurrentStep(0);
    }

    private void setupInitialServerDetails() {
        // Shows the title, server id and flag of the first request; called again when the backend
        // returns a replacement group.
        txtServerCountry.setText(connectionRequests.get(0).getServer().getTitle());
        txtServerIndex.setText(String.valueOf(connectionRequests.get(0).getServer().getServerId()));
        imgFlag.setImageResource(connectionRequests.get(0).getServer().getFlag());
    }

    private void initializeUi() {
        // While the ad server is connected the screen is drawn as disconnected without asking
        // V2Ray; otherwise the current V2Ray state name is handed to VpnStateHandler.
        if (AdServerConnectionManager.isConnectedToAdServer()) {
            // false is passed as interruptIfShowingAd; if shouldGetNextServer were set, the
            // new-server card would show instead.
            onDisconnected(false);
        } else {
            VpnStateHandler.firstInit(V2rayController.getConnectionState().name());
        }
    }

    private void initializeVpnListeners() {
        // Only the connected callback acts: it starts the traffic check. The connecting and
        // disconnected callbacks are empty here.
        VpnStateHandler.initialize(
                this,
                new OnVpnStateChangeListener() {
                    @Override
                    public void onConnecting() {

                    }

                    @Override
                    public void onConnected() {
                        checkTraffic();
                    }

                    @Override
                    public void onDisconnected() {

                    }
                }
        );
        setupV2rayBroadcastReceiver();
    }

    private void setupV2rayBroadcastReceiver() {
        v2rayBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The STATE extra is a serializable state value; its string form is passed to
                // VpnStateHandler.updateState, in the same name form that initializeUi passes to
                // firstInit.
                String stateName = intent.getExtras().getSerializable("STATE").toString();
                // Updates are dropped while the ad server is connected or AdServerLauncher is
                // active, so the ad-server tunnel does not repaint this screen.
                if (!AdServerConnectionManager.isConnectedToAdServer() && !AdServerLauncher.isActive()) {
                    VpnStateHandler.updateState(stateName);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("V2RAY_CONNECTION_INFO");
        // The receiver-export flag argument exists from API 33 (TIRAMISU); older releases use the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(v2rayBroadCastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(v2rayBroadCastReceiver, intentFilter);
        }
    }

    private void onConnectionButtonClicked() {
        // Pressing during a traffic check cancels it: clearing the flag makes pending probe
        // callbacks return early, and MainApplication.eksvdurb is called.
        if (isInCheckingState) {
            isInCheckingState = false;
            MainApplication.eksvdurb();
        }
        else if (shouldGetNextServer) {
            shouldGetNextServer = false;
            VpnStateHandler.onDisconnected(true);
        }
        else if (!isConnectionRequestGroupValid()) {
            showConnectionRequestGroupErrorDialog();
        }
        else if (!PermissionHelper.grantPermissionIfNeeded(this, activityResultLauncher)) {
            if (!InternetChecker.isNetworkConnected()) {
                // Retry re-enters the whole method, so all the checks above run again.
                DialogLauncher.popInternetAlertUp(this, new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        onConnectionButtonClicked();
                    }
                });
            }
            else if(UpdateManager.isNewForceUpdateAvailable(this)) {
                showUpdateDialog();
            }
            else {
                // A live ad-server connection is torn down inside onStartConnectionRequest, so the
                // call passes true; a disconnected V2Ray state starts normally, and any other
                // state (connecting or connected) asks to disconnect instead.
                if (AdServerConnectionManager.isConnectedToAdServer()) {
                    onStartConnectionRequest(true);
                } else if (V2rayController.getConnectionState() == AppConfigs.V2RAY_STATES.V2RAY_DISCONNECTED) {
                    onStartConnectionRequest(false);
                } else {
                    showDisconnectConfirmationDialog();
                }
            }
        }
    }

    private void showDisconnectConfirmationDialog() {
        // Confirm goes to onDisconnectConfirmed; reject leaves the connection untouched.
        DialogLauncher.popConfirmDisconnectAlertUp(
                this,
                new OnConfirmListener() {
                    @Override
                    public void onConfirmClicked() {
                        onDisconnectConfirmed();
                    }

                    @Override
                    public void onRejectClicked() {

                    }
                }
        );
    }

    private void checkTraffic() {
        // With the check disabled the connection counts as successful at once. With it enabled,
        // the attempt counter is reset and the first probe runs after 1000 ms.
        if (TrafficSettingsSaver.getIsTrafficCheckEnable(this)) {
            isInCheckingState = true;
            maxSendAndReceiveCheckTryCount = TrafficSettingsSaver.getTrafficCheckTryCount(this);
            MainApplication.delayRunner(new Runnable() {
                @Override
                public void run() {
                    getNetworkDetails();
                }
            }, 1000);
        }
        else {
            onSuccessfullyConnected();
        }
    }

    /**
     * The interruptIfShowingAd argument is not read here. A pending server change takes over this
     * state: the new-server card is shown instead of the off visuals.
     */
    public void onDisconnected(boolean interruptIfShowingAd) {
        if(shouldGetNextServer){
            onGettingNewServer();
        }
        else {
            setImgLayerDrawables(
                    new int[]{
                            R.drawable.btn_off_1, R.drawable.btn_off_2, R.drawable.btn_off_3,
                            R.drawable.btn_off_4, R.drawable.btn_off_5, R.drawable.btn_off_6,
                            R.drawable.btn_off_7
                    }
            );

            // false selects the slower idle rotation speeds.
            rotateImgLayersForState(false);

            imgStatus.setImageResource(R.drawable.ic_stats_disconnected);
            txtStatusDetails.setText(R.string.status_disconnected);
            txtStatusDetails.setTextColor(ContextCompat.getColor(this, R.color.status_disconnected));
            imgAppTitle.setImageResource(R.drawable.app_title_disconnected);
            imgVpnNav.setImageResource(R.drawable.ic_nav_vpn_disconnected);

            crdNewServer.setVisibility(View.INVISIBLE);
            // GONE rather than INVISIBLE, so the step list takes no space when disconnected.
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void onConnecting() {
        setImgLayerDrawables(
                new int[]{
                        R.drawable.btn_connecting_1, R.drawable.btn_connecting_2, R.drawable.btn_connecting_3,
                        R.drawable.btn_connecting_4, R.drawable.btn_connecting_5, R.drawable.btn_connecting_6,
                        R.drawable.btn_connecting_7
                }
        );

        // true selects the faster rotation speeds used only while connecting.
        rotateImgLayersForState(true);

        imgStatus.setImageResource(R.drawable.ic_stats_connecting);
        txtStatusDetails.setText(R.string.status_connecting);
        txtStatusDetails.setTextColor(ContextCompat.getColor(this, R.color.status_connecting));
        imgAppTitle.setImageResource(R.drawable.app_title_connecting);
        imgVpnNav.setImageResource(R.drawable.ic_nav_vpn_connecting);

        crdNewServer.setVisibility(View.INVISIBLE);
        // The step list is visible only in this state, while the traffic check may run.
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void onConnected(boolean showSuccessfulConnectToAdServerToast) {
        setImgLayerDrawables(
                new int[]{
                        R.drawable.btn_on_1, R.drawable.btn_on_2, R.drawable.btn_on_3,
                        R.drawable.btn_on_4, R.drawable.btn_on_5, R.drawable.btn_on_6,
                        R.drawable.btn_on_7
                }
        );

        // Connected uses the same slow speeds as disconnected and hides both the card and the step
        // list.
        rotateImgLayersForState(false);

        imgStatus.setImageResource(R.drawable.ic_stats_connected);
        txtStatusDetails.setText(R.string.status_connected);
        txtStatusDetails.setTextColor(ContextCompat.getColor(this, R.color.status_connected));
        imgAppTitle.setImageResource(R.drawable.app_title_connected);
        imgVpnNav.setImageResource(R.drawable.ic_nav_vpn_connected);
        crdNewServer.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void onGettingNewServer() {
        // Shows the new-server card and resets the steps to 0, so the next traffic check starts
        // counting from the first step.
        crdNewServer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        stepAdapter.setCurrentStep(0);
        imgVpnNav.setImageResource(R.drawable.ic_nav_vpn_connecting);
    }

    private void setImgLayerDrawables(int[] drawables) {
        // Each index i goes to imgLayer(i + 1); a wrong length throws before any image changes.
        if (drawables.length != 7) {
            throw new IllegalArgumentException("Drawable resources array must have exactly 7 elements.");
        }
        imgLayer1.setImageResource(drawables[0]);
        imgLayer2.setImageResource(drawables[1]);
        imgLayer3.setImageResource(drawables[2]);
        imgLayer4.setImageResource(drawables[3]);
        imgLayer5.setImageResource(drawables[4]);
        imgLayer6.setImageResource(drawables[5]);
        imgLayer7.setImageResource(drawables[6]);
    }

    private void rotateImgLayersForState(boolean isConnecting){
        // imgLayer1 is never rotated. Each of the other six layers gets a shorter period while
        // connecting, for example imgLayer7 takes 2000 ms instead of 9000 ms, and the boolean
        // argument alternates from layer to layer starting with true on imgLayer2.
        int rotateDurationMs2 = isConnecting? 7000 : 15000;
        int rotateDurationMs3 = isConnecting? 13000 : 20000;
        int rotateDurationMs4 = isConnecting? 3000 : 10000;
        int rotateDurationMs5 = isConnecting? 3000 : 10000;
        int rotateDurationMs6 = isConnecting? 4000 : 11000;
        int rotateDurationMs7 = isConnecting? 2000 : 9000;
        AdvancedRotator.rotateViewDotConnecting(this, imgLayer2, rotateDurationMs2, true);
        AdvancedRotator.rotateViewDotConnecting(this, imgLayer3, rotateDurationMs3, false);
        AdvancedRotator.rotateViewDotConnecting(this, imgLayer4, rotateDurationMs4, true);
        AdvancedRotator.rotateViewDotConnecting(this, imgLayer5, rotateDurationMs5, false);
        AdvancedRotator.rotateViewDotConnecting(this, imgLayer6, rotateDurationMs6, true);
        AdvancedRotator.rotateViewDotConnecting(this, imgLayer7, rotateDurationMs7, false);
    }

    private void getNetworkDetails() {
        // With no network, the dialog's retry calls this method again; the checking flag is read
        // only once a network is present.
        if (!InternetChecker.isNetworkConnected()) {
            DialogLauncher.popInternetAlertUp(this, new OnRetryListener() {
                @Override
                public void onRetry() {
                    getNetworkDetails();
                }
            });
        }
        else {
            // Stops a probe that was scheduled before the check was cancelled or finished.
            if(!isInCheckingState){
                return;
            }
            // Both settings are reread for every probe; the timeout sets both the request timeout
            // and the delay before the next probe after a mismatch.
            int timeOutMilSec = TrafficSettingsSaver.getTrafficCheckTimeout(this);
            int trafficCheckTryCount = TrafficSettingsSaver.getTrafficCheckTryCount(this);
            // Step index = configured tries minus remaining tries. With 3 configured, the first
            // probe shows step 0 and, after one failed probe leaves 2, the next shows step 1.
            stepAdapter.setCurrentStep(trafficCheckTryCount - this.maxSendAndReceiveCheckTryCount);
            // Compare the current public IP with the chosen server's IP
            StringRequest request = new StringRequest(
                    Request.Method.GET,
                    ApiConstants.GET_IP_DETAILS(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String jsonString) {
                            // A reply that arrives after cancellation or completion is ignored, so
                            // the counter and the state stay untouched.
                            if(!isInCheckingState){
                                return;
                            }
                            String ip = null;
                            try {
                                // Malformed JSON, an empty body or a missing field throws and is
                                // caught, leaving ip null.
                                JsonObject json = new Gson().fromJson(jsonString, JsonObject.class);
                                ip = json.get("ip").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Success needs an exact string match between the "ip" field and the
                            // first request's server IP. A response without "ip" counts as a
                            // mismatch.
                            String serverIp = connectionRequests.get(0).getServer().getIp();
                            if (ip != null && ip.equals(serverIp)) {
                                onSuccessfullyConnected();
                            } else {
                                // A mismatch costs one attempt. With 3 attempts, mismatches take
                                // the counter 3 → 2 → 1 → 0, and the third mismatch fails the
                                // server instead of scheduling another probe.
                                maxSendAndReceiveCheckTryCount -= 1;
                                if (maxSendAndReceiveCheckTryCount > 0) {
                                    // After a mismatch the next probe waits the configured timeout
                                    // before it starts.
                                    MainApplication.delayRunner(new Runnable() {
                                        @Override
                                        public void run() {
                                            getNetworkDetails();
                                        }
                                    }, timeOutMilSec);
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
                            if(!isInCheckingState){
                                return;
                            }
                            // A request error also costs one attempt, but the next probe starts at
                            // once, since the failed request has already taken up to the timeout.
                            maxSendAndReceiveCheckTryCount -= 1;
                            if (maxSendAndReceiveCheckTryCount > 0) {
                                getNetworkDetails();
                            } else {
                                onCannotConnectedToServer();
                            }
                        }
                    }
            );

            // Zero retries, so each Volley attempt consumes exactly one of this method's attempts.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    timeOutMilSec,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Add the request to the queue
            Volley.newRequestQueue(this).add(request);
        }
    }

    private void onCannotConnectedToServer() {
        // Ends the check and arms the server switch, so the next onDisconnected draws the
        // new-server card; the chosen server is cleared before eksvdurb is called.
        isInCheckingState = false;
        shouldGetNextServer = true;
        AdServerLauncher.setChosenServer(null);
        MainApplication.eksvdurb();
        // After 500 ms the report counter is reset and the failed group is reported, and the reply
        // supplies the replacement group.
        MainApplication.delayRunner(new Runnable() {
            @Override
            public void run() {
                reportNotConnectedRetryCount = MAX_RETRY_REPORT_NOT_CONNECTED;
                reportNotConnectedEventAndGetNewServer();
            }
        }, 500);
    }

    private void onSuccessfullyConnected() {
        // The first request is stored in the MainApplication field and in AdServerLauncher;
        // disconnecting sets the MainApplication field back to null.
        MainApplication.connectionRequest = connectionRequests.get(0);
        AdServerLauncher.setChosenServer(connectionRequests.get(0));
        isInCheckingState = false;
        // A connection that completes while the app is in the background is torn down at once and
        // the activity finishes with a toast.
        if(AppStateManager.isInBackground()){
            doDisconnectAndFinish();
        }
        else {
            // Order: mark connected, show the progress dialog, report the connection, connect the
            // ad server, then run the after-connect ad; the same dialog is passed on, and
            // showAfterConnectAd dismisses it.
            VpnStateHandler.onConnected(true);
            Dialog acProgressDialog = DialogLauncher.getACProgressDialog(this);
            acProgressDialog.show();
            reportConnectedEventToServer(new OnJobFinishedListener() {
                @Override
                public void onJobFinished() {
                    AdServerLauncher.connectToAdServer(new OnJobFinishedListener() {
                        @Override
                        public void onJobFinished() {
                            showAfterConnectAd(acProgressDialog);
                        }
                    });
                }
            });
        }
    }

    private void doDisconnectAndFinish(){
        // Clears the stored request and records disconnecting as the ad-server disconnection
        // purpose before eksvdurb is called; used only when the app has gone to the background
        // during the flow.
        MainApplication.connectionRequest = null;
        AdServerDisconnectionPurposeManager.onDisconnectedToAdServerForDisconnecting();
        MainApplication.eksvdurb();
        Toast.makeText(this, getString(R.string.ac_admob_leave_user_message), Toast.LENGTH_LONG).show();
        finish();
    }

    private void showAfterConnectAd(Dialog progressDialog){
        // showMainAd ends up false only when the after-connect ad was actually shown and closed; a
        // failed show, load failure, timeout or disabled ad passes true, so the main-screen ad
        // runs instead.
        if(AdmobDetailsSaver.canShowAdsOnAfterConnect(this)){
            if(AdhAc.isAdReadyToShow()){
                if(!AppStateManager.isInBackground()){
                    progressDialog.dismiss();
                    AdsStateManager.onBeforeShowingAd();
                    AdhAc.setAdmobListener(null, null);
                    AdhAc.show(this, new OnAdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            // A false result from AdsStateManager.onAfterShowingAd restarts the
                            // application instead of continuing.
                            if(AdsStateManager.onAfterShowingAd()){
                                onAcAdProcessFinishedSuccessfully(false);
                            }
                            else {
                                IntentHelper.restartApplication(VpnActivity.this);
                            }
                        }

                        @Override
                        public void onAdFailedToShow() {
                            if(AdsStateManager.onAfterShowingAd()){
                                onAcAdProcessFinishedSuccessfully(true);
                            }
                            else {
                                IntentHelper.restartApplication(VpnActivity.this);
                            }
                        }
                    });
                }
                else{
                    progressDialog.dismiss();
                    doDisconnectAndFinish();
                }
            }
            else {
                // With no ad ready, one is loaded on demand. The progress dialog from
                // onSuccessfullyConnected stays up until a load result arrives, which is why
                // onLoadStart does nothing.
                AdhAc.setActivity(
                        this,
                        AdmobDetailsSaver.getAdmobDetails(this).getAC(),
                        new AdmobLoaderListener() {
                            @Override
                            public void onLoadStart() {

                            }

                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                progressDialog.dismiss();
                                if(!AppStateManager.isInBackground()){
                                    AdsStateManager.onBeforeShowingAd();
                                    // Shown straight from the loaded object; the listener's
                                    // onAdClosed then decides whether to continue or restart.
                                    interstitialAd.show(VpnActivity.this);
                                }
                                else {
                                    doDisconnectAndFinish();
                                }
                            }

                            @Override
                            public void onAdFailedToShow() {
                                progressDialog.dismiss();
                                if(!AppStateManager.isInBackground()){
                                    onAcAdProcessFinishedSuccessfully(true);
                                }
                                else{
                                    doDisconnectAndFinish();
                                }
                            }

                            @Override
                            public void onTimeout() {
                                progressDialog.dismiss();
                                if(!AppStateManager.isInBackground()){
                                    onAcAdProcessFinishedSuccessfully(true);
                                }
                                else{
                                    doDisconnectAndFinish();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad() {
                                progressDialog.dismiss();
                                if(!AppStateManager.isInBackground()) {
                                    onAcAdProcessFinishedSuccessfully(true);
                                }
                                else {
                                    doDisconnectAndFinish();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                if(AdsStateManager.onAfterShowingAd()){
                                    onAcAdProcessFinishedSuccessfully(false);
                                }
                                else {
                                    IntentHelper.restartApplication(VpnActivity.this);
                                }
                            }
                        }
                );
                // Starts loading only after the listener above has been attached through
                // setActivity.
                AdhAc.load();
            }
        }
        else {
            progressDialog.dismiss();
            onAcAdProcessFinishedSuccessfully(true);
        }
    }

    private void onAcAdProcessFinishedSuccessfully(boolean showMainAd) {
        // With AdServerLauncher inactive the flow moves on at once; otherwise a progress dialog
        // stays up until connectToWorker reports completion.
        if(!AdServerLauncher.isActive()){
            getToAcActivity(showMainAd);
        }
        else {
            Dialog dialog = DialogLauncher.getACFinishedProgressDialog(this);
            dialog.show();
            AdServerLauncher.connectToWorker(new OnJobFinishedListener() {
                @Override
                public void onJobFinished() {
                    dialog.dismiss();
                    getToAcActivity(showMainAd);
                }
            });
        }
    }

    private void getToAcActivity(boolean showMainAd){
        // true shows the main-screen ad and opens the connected screen when that ad closes; false
        // opens the connected screen directly.
        if(showMainAd){
            AdsHelper adsHelper = new AdsHelper();
            adsHelper.showFirstOnMainActivityOpenedAds(this, new LocalAdListener() {
                @Override
                public void onAdClosed() {
                    IntentHelper.goToConnectedActivity(VpnActivity.this);
                }
            });
        }
        else {
            IntentHelper.goToConnectedActivity(this);
        }
    }

    private void reportConnectedEventToServer(OnJobFinishedListener listener) {
        // The body combines the user id, the first request's server id, hash, id and tag, and
        // device data from UserInsertManager; locale and localeCountryCode both carry the same
        // value.
        UserInsertRequest userInsertRequest = UserInsertManager.getUserInsertRequest(this);
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(UserSessionSaver.getUserId(this)));
        params.put("serverId", String.valueOf(connectionRequests.get(0).getServer().getServerId()));
        params.put("hash", connectionRequests.get(0).getHash());
        params.put("id", String.valueOf(connectionRequests.get(0).getConnectionRequestId()));
        params.put("tag", connectionRequests.get(0).getTag());
        params.put("countryCode", userInsertRequest.getCountryCode());
        params.put("locale", DeviceHelper.getLocaleCountryCode(this));
        params.put("localeCountryCode", DeviceHelper.getLocaleCountryCode(this));
        params.put("versionCode", String.valueOf(userInsertRequest.getApplicationVersionCode()));
        params.put("simCardName", userInsertRequest.getSimCardName());

        StringRequest request = new StringRequest(
                Request.Method.POST,
                ApiConstants.CONNECTED_TO_SERVER_REPORT(),
                new Response.Listener<String>() {
                    // The listener runs on success and on error alike, so a failed report never
                    // stops the connect flow.
                    @Override
                    public void onResponse(String s) {
                        if (listener != null) {
                            listener.onJobFinished();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (listener != null) {
                            listener.onJobFinished();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };


        // 10000 ms timeout and no retries, so the flow waits about ten seconds at most before
        // continuing.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Add the request to the queue
        Volley.newRequestQueue(this).add(request);
    }

    private void reportNotConnectedEventAndGetNewServer() {
        // Device, network and session data plus the failed group's hash, id and tag make up the
        // body, so the backend can reply with a different group.
        NetworkDetails networkDetails = NetworkSaver.getNetworkDetails(this);
        UserInsertRequest userInsertRequest = UserInsertManager.getUserInsertRequest(this);
        Map<String, String> params = new HashMap<>();
        params.put("AndroidId", userInsertRequest.getAndroidId());
        params.put("CellphoneBrand", userInsertRequest.getCellphoneBrand());
        params.put("CellphoneModel", userInsertRequest.getCellphoneModel());
        params.put("InstallationSource", userInsertRequest.getInstallationSource());
        params.put("Locale", userInsertRequest.getLocale());
        params.put("PackageName", userInsertRequest.getPackageName());
        params.put("ApplicationVersionCode", "" + userInsertRequest.getApplicationVersionCode());
        params.put("IsIranian", String.valueOf(ShitCountrySaver.isCurrentUserInShitCountry(this)));
        params.put("runCount", String.valueOf(RunCountSaver.getRunCount(this)));
        params.put("sh", networkDetails.getCountry());
        params.put("Oprtr", networkDetails.getOperator());
        params.put("Isp", networkDetails.getIsp());

        params.put("UserId", String.valueOf(UserSessionSaver.getUserId(this)));
        params.put("ConnectionRequestGroupHash", connectionRequests.get(0).getHash());
        params.put("ConnectionRequestId", String.valueOf(connectionRequests.get(0).getConnectionRequestId()));
        params.put("LocaleCountryCode", String.valueOf(userInsertRequest.getLocaleCountryCode()));
        params.put("CountryCode", String.valueOf(userInsertRequest.getCountryCode()));
        params.put("SimCardName", String.valueOf(userInsertRequest.getSimCardName()));
        params.put("Tag", connectionRequests.get(0).getTag());

        StringRequest request = new StringRequest(
                Request.Method.POST,
                ApiConstants.CAN_NOT_CONNECT_TO_SERVER_REPORT(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String reportNotConnectedResponse) {
                        // Unparseable JSON leaves response null, which empties the group and leads
                        // to the server-not-found dialog.
                        CanNotConnectToServerReportResponse response = null;
                        try {
                            response = new Gson().fromJson(
                                    reportNotConnectedResponse,
                                    CanNotConnectToServerReportResponse.class
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (response != null) {
                            // The backend reply can reassign the user session; the id and hash are
                            // saved before the group is checked.
                            UserSessionSaver.saveUserData(VpnActivity.this, response.getUserId(), response.getUserHash());
                        }
                        connectionRequests = response == null ? null : response.getConnectionRequests();
                        // An empty, malformed or missing group in the reply opens the
                        // server-not-found dialog instead of connecting.
                        if (!isConnectionRequestGroupValid()) {
                            showConnectionRequestGroupErrorDialog();
                        } else {
                            setupInitialServerDetails();
                            // The flag is cleared before the button flow reruns; otherwise
                            // onConnectionButtonClicked would take its server-change branch
                            // instead of connecting.
                            shouldGetNextServer = false;
                            onConnectionButtonClicked();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Only NoConnectionError is retried automatically; any other error opens
                        // the internet dialog at once.
                        if (error instanceof NoConnectionError) {
                            reportNotConnectedRetryCount -= 1;
                            if (reportNotConnectedRetryCount > 0) {
                                MainApplication.delayRunner(new Runnable() {
                                    @Override
                                    public void run() {
                                        reportNotConnectedEventAndGetNewServer();
                                    }
                                }, (MAX_RETRY_REPORT_NOT_CONNECTED - reportNotConnectedRetryCount) * 3000);
                            } else {
                                showDialog();
                            }
                        } else {
                            showDialog();
                        }
                    }

                    private void showDialog() {
                        DialogLauncher.popInternetAlertUp(
                                VpnActivity.this,
                                new OnRetryListener() {
                                    @Override
                                    public void onRetry() {
                                        // A manual retry resets the budget, so it gets a full new
                                        // round of automatic retries.
                                        reportNotConnectedRetryCount = MAX_RETRY_REPORT_NOT_CONNECTED;
                                        reportNotConnectedEventAndGetNewServer();
                                    }
                                }
                        );
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };


        // Create a new HTTP request queue
        Volley.newRequestQueue(this).add(request);
    }

    private void onDisconnectConfirmed() {
        // A live connection goes through the disconnect ad first; any other state disconnects
        // directly.
        if (VpnStateHandler.isVpnConnected()) {
            showBeforeDisconnectAd();
        } else {
            doDisconnect();
        }
    }

    private void doDisconnect() {
        // The connected state is read before the teardown calls; the disconnected screen opens
        // only if the tunnel was connected and the app is in the foreground.
        boolean shouldStartMainDisconnectedActivity = VpnStateHandler.isVpnConnected();
        MainApplication.connectionRequest = null;
        AdServerDisconnectionPurposeManager.onDisconnectedToAdServerForDisconnecting();
        MainApplication.eksvdurb();
        if (!AppStateManager.isInBackground() && shouldStartMainDisconnectedActivity) {
            IntentHelper.goToDisconnectedActivity(this);
        }
    }

    private void showBeforeDisconnectAd() {
        // Gated by the after-disconnect ad setting; with it off, the disconnect happens at once.
        if (AdmobDetailsSaver.canShowAdsOnAfterDisconnect(this)) {
            if (AdhAd.isAdReadyToShow()) {
                if (!AppStateManager.isInBackground()) {
                    // Each exit from the ad goes through AdsStateManager.onAfterShowingAd, and a
                    // false result restarts the application instead of disconnecting.
                    AdsStateManager.onBeforeShowingAd();
                    AdhAd.setAdmobListener(null, null);
                    AdhAd.show(this, new OnAdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            if(AdsStateManager.onAfterShowingAd()){
                                doDisconnect();
                            }
                            else {
                                IntentHelper.restartApplication(VpnActivity.this);
                            }
                        }

                        @Override
                        public void onAdFailedToShow() {
                            if(AdsStateManager.onAfterShowingAd()){
                                doDisconnect();
                            }
                            else {
                                IntentHelper.restartApplication(VpnActivity.this);
                            }
                        }
                    });
                }
            } else {
                // Unlike the after-connect path, this dialog is created here and shown only when
                // loading starts.
                Dialog dcProgressDialog = DialogLauncher.getDCProgressDialog(this);
                AdhAd.setActivity(
                        this,
                        AdmobDetailsSaver.getAdmobDetails(this).getAD(),
                        new AdmobLoaderListener() {
                            @Override
                            public void onLoadStart() {
                                dcProgressDialog.show();
                            }

                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                dcProgressDialog.dismiss();
                                if (!AppStateManager.isInBackground()) {
                                    AdsStateManager.onBeforeShowingAd();
                                    // Shown straight from the loaded object; the listener's
                                    // onAdClosed below performs the disconnect.
                                    interstitialAd.show(VpnActivity.this);
                                }
                            }

                            @Override
                            public void onAdFailedToShow() {
                                dcProgressDialog.dismiss();
                                if (!AppStateManager.isInBackground()) {
                                    doDisconnect();
                                }
                            }

                            @Override
                            public void onTimeout() {
                                dcProgressDialog.dismiss();
                                if (!AppStateManager.isInBackground()) {
                                    doDisconnect();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad() {
                                dcProgressDialog.dismiss();
                                if (!AppStateManager.isInBackground()) {
                                    doDisconnect();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                if(AdsStateManager.onAfterShowingAd()){
                                    doDisconnect();
                                }
                                else {
                                    IntentHelper.restartApplication(VpnActivity.this);
                                }
                            }
                        }
                );
                AdhAd.load();
            }
        } else {
            doDisconnect();
        }
    }

    //BC = Before connected ad
    private void onStartConnectionRequest(boolean isConnectedToAdServer) {
        // The before-connect ad is shown only if it is allowed, ready and not yet shown by this
        // activity. Its close or failed show re-enters this method through
        // onBcAdClosedOrFailedToShow, and isBcShown then skips the ad on that second pass.
        AdmobDetails admobDetails = AdmobDetailsSaver.getAdmobDetails(this);
        boolean shouldShowBeforeConnectedAd = (
                AdmobDetailsSaver.canShowAdsOnBeforeConnect(this) &&
                        AdhBc.isAdReadyToShow() &&
                        !isBcShown
        );
        if (shouldShowBeforeConnectedAd) {
            AdhBc.setActivity(this, admobDetails.getBC());
            AdsStateManager.onBeforeShowingAd();
            AdhBc.show(this, new OnAdClosedListener() {
                @Override
                public void onAdClosed() {
                    onBcAdClosedOrFailedToShow(isConnectedToAdServer);
                }

                @Override
                public void onAdFailedToShow() {
                    onBcAdClosedOrFailedToShow(isConnectedToAdServer);
                }
            });
            // Set after show is called; the second pass of this method reads it and goes straight
            // to starting the tunnel.
            isBcShown = true;
        } else {
            if (isConnectedToAdServer) {
                // Leaving the ad server: eksvdurb is called, then after 400 ms the ad server is
                // marked disconnected before the tunnel is started.
                MainApplication.eksvdurb();
                MainApplication.delayRunner(
                        new Runnable() {
                            @Override
                            public void run() {
                                AdServerConnectionManager.onDisconnectedToAdServer();
                                xckwjfr();
                                VpnStateHandler.onStartVpnCalled();
                            }
                        },
                        400);
            }
            else {
                // The native call starts the tunnel, and VpnStateHandler is told afterwards that a
                // start was requested.
                xckwjfr();
                VpnStateHandler.onStartVpnCalled();
            }
        }
    }

    private void onBcAdClosedOrFailedToShow(boolean isConnectedToAdServer) {
        // Leaves the ad server right after the ad, before the connection restarts through
        // onStartConnectionRequest.
        if (isConnectedToAdServer) {
            MainApplication.eksvdurb();
            AdServerConnectionManager.onDisconnectedToAdServer();
        }
        // If onAfterShowingAd returns false, the app restarts. Otherwise the connection starts:
        // isBcShown is set, so the ad is not shown again.
        if (!AdsStateManager.onAfterShowingAd()) {
            IntentHelper.restartApplication(VpnActivity.this);
        } else {
            onStartConnectionRequest(isConnectedToAdServer);
        }
    }

    private void onPermissionStateChanged(boolean isGranted) {
        // A grant reruns the whole button flow from the start.
        if (isGranted) {
            onConnectionButtonClicked();
        } else {

            DialogLauncher.popPermissionGrantAlertUp(this, new OnConfirmListener() {
                @Override
                public void onConfirmClicked() {
                    // Asks again; the result comes back to this method through
                    // activityResultLauncher.
                    PermissionHelper.grantPermissionIfNeeded(VpnActivity.this, activityResultLauncher);
                }

                @Override
                public void onRejectClicked() {
                    // Rejecting ends the whole process, not just this activity.
                    System.exit(0);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The default back action runs only on a second press within the two-second window.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, R.string.double_back_msg, Toast.LENGTH_SHORT).show();
            // Reset after 2 seconds
            MainApplication.delayRunner(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    // Starts the VPN connection (implemented in native code)
    public native void xckwjfr();
}
