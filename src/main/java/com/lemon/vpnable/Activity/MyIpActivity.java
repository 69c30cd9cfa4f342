/*
 * Shows the user's IP address, ISP and operator, country and flag. Saved details from NetworkSaver
 * are shown right away when present. Otherwise a lookup through IpApiCaller is started, and the
 * hint text changes to ip_hint_vpn. When a lookup succeeds and ShitCountrySaver reports the
 * country code as listed, the code is saved as the real user country before the detection handler
 * runs. A failed lookup or a missing connection brings up the internet alert, whose retry action
 * starts the lookup again.
 */
package com.lemon.vpnable.Activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lemon.vpnable.Dialog.DialogLauncher;
import com.lemon.vpnable.Helper.InternetChecker;
import com.lemon.vpnable.Model.NetworkDetails;
import com.lemon.vpnable.Network.IpApiCaller;
import com.lemon.vpnable.R;
import com.lemon.vpnable.Saver.NetworkSaver;
import com.lemon.vpnable.Saver.ShitCountrySaver;

public class MyIpActivity extends BaseActivity {

    private TextView txtIp, txtCountryName, txtIsp, txtHint;
    private ImageView imgFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ip);

        // Initialize views
        initViews();

        // Setup button
        setupReturnButton();

        // Check for network details and update UI
        fetchAndDisplayNetworkDetails();
    }

    private void initViews() {
        // Initialize text views and image view
        txtIp = findViewById(R.id.txtIp);
        txtCountryName = findViewById(R.id.txtCountryName);
        txtIsp = findViewById(R.id.txtIsp);
        txtHint = findViewById(R.id.txtHint);
        imgFlag = findViewById(R.id.imgFlag);
    }

    private void setupReturnButton() {
        ImageView imgReturn = findViewById(R.id.imgReturn);
        imgReturn.setOnClickListener(view -> onBackPressed());
    }

    private void fetchAndDisplayNetworkDetails() {
        // A non-null saved value skips the network entirely. In that case the hint text is left as
        // the layout defines it.
        NetworkDetails networkDetails = NetworkSaver.getNetworkDetails(this);

        if (networkDetails != null) {
            displayNetworkDetails(networkDetails);
        } else {
            getNetworkDetailsFromIpApi();
            txtHint.setText(R.string.ip_hint_vpn);
        }
    }

    private void displayNetworkDetails(NetworkDetails networkDetails) {
        imgFlag.setImageResource(networkDetails.getFlag());
        txtIp.setText(networkDetails.getIp());
        // ISP and operator are joined with " , ", so an ISP "A" and an operator "B" show as "A ,
        // B".
        txtIsp.setText(networkDetails.getIspName() + " , " + networkDetails.getOperatorName());
        txtCountryName.setText(networkDetails.getCountryTitle(this));
    }

    private void getNetworkDetailsFromIpApi() {
        if (isNetworkConnected()) {
            startIpApiCaller();
        } else {
            showInternetAlertAndRetry();
        }
    }

    private boolean isNetworkConnected() {
        return InternetChecker.isNetworkConnected();
    }

    private void startIpApiCaller() {
        // This lookup passes 3000 where the other screens pass 10000, and unlike them it reacts to
        // failure by showing the retry alert.
        new IpApiCaller(this, 3000, new IpApiCaller.OnJobResultListener() {
            @Override
            public void onJobDone(NetworkDetails networkDetails) {
                handleNetworkDetailsResult(networkDetails);
            }

            @Override
            public void onJobFailed() {
                // Failure reuses the same alert as the offline case, so a failed lookup can be
                // retried from the dialog.
                showInternetAlertAndRetry();
            }
        }).start();
    }

    private void showInternetAlertAndRetry() {
        DialogLauncher.popInternetAlertUp(this, this::getNetworkDetailsFromIpApi);
    }

    private void handleNetworkDetailsResult(NetworkDetails networkDetails) {
        // The real country code is stored before onShitCountryDetected runs, so that handler can
        // already read the saved value.
        if (ShitCountrySaver.isShitCountry(this, networkDetails.getCountryCode())) {
            ShitCountrySaver.setRealUserCountryCode(this, networkDetails.getCountryCode());
            ShitCountrySaver.onShitCountryDetected(this);
        }

        updateUiWithNetworkDetails(networkDetails);
    }

    /**
     * Fills the same views in the same way as displayNetworkDetails, but is used for fresh lookup
     * results.
     */
    private void updateUiWithNetworkDetails(NetworkDetails networkDetails) {
        imgFlag.setImageResource(networkDetails.getFlag());
        txtIp.setText(networkDetails.getIp());
        txtIsp.setText(networkDetails.getIspName() + " , " + networkDetails.getOperatorName());
        txtCountryName.setText(networkDetails.getCountryTitle(this));
    }
}
