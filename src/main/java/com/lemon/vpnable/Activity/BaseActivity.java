/*
 * Base for the app's screens: every subclass gets a window with no title bar and the fullscreen
 * flag set in onCreate. Each time a subclass starts, it is recorded with
 * LastLaunchActivityManager. Subclasses must call super.onCreate before setContentView for the
 * window feature request to be accepted.
 */
package com.lemon.vpnable.Activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lemon.vpnable.Manager.LastLaunchActivityManager;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // hideStatusBar runs right after super and before any subclass sets content, because
        // requestWindowFeature fails once content has been added.
        super.onCreate(savedInstanceState);
        hideStatusBar();
    }

    private void hideStatusBar() {
        requestNoTitleFeature();
        setFullscreenFlags();
    }

    private void requestNoTitleFeature() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * FLAG_FULLSCREEN is passed both as the value and as the mask, so only that flag changes and
     * the other window flags are left as they are.
     */
    private void setFullscreenFlags() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * onStart runs on every return to the foreground, not only on first creation, so the recorded
     * activity follows whichever screen became visible most recently.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LastLaunchActivityManager.setLastLaunchedActivity(this);
    }
}
