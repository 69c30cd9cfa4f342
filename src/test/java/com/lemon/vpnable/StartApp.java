package com.lemon.vpnable;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lemon.vpnable.Activity.NetworkActivity;
import com.lemon.vpnable.Activity.VpnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The start command's launcher (bash .ci/start), not a test: plays the system's part for the app
 * against the stub backend named by -Dvpnable.backend, printing and saving each screen. Excluded
 * from the normal test run; the "start" Maven profile runs it in its own JVM.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class StartApp {
    private static final long STEP = 20, LIMIT = 90000;
    private final File dir = new File("target/screens");
    private int screens;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestBase.pointAppAt(app, Objects.requireNonNull(System.getProperty("vpnable.backend"),
                "-Dvpnable.backend=URL of stubs/backend.py"));
        // The user has granted the VPN permission.
        ShadowVpnService.setPrepareResult(null);
        // Frames only as the clock moves, so no animation runs the clock ahead of real time.
        ShadowChoreographer.setPaused(true);
        dir.mkdirs();
        ActivityController<? extends Activity> current = Robolectric.buildActivity(NetworkActivity.class).setup();
        List<String> shown = show(current.get());
        Dialog dialog = null;
        long end = System.currentTimeMillis() + LIMIT;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
            Thread.sleep(STEP);
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest != dialog && latest.isShowing()) {
                dialog = latest;
                System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("  started outside the app: " + next);
            } else if (next != null) {
                // As the system does: pause the old screen, show the new one, then stop the old
                // one (and destroy it when it finished).
                ActivityController<? extends Activity> previous = current.pause();
                current = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                previous.stop();
                if (previous.get().isFinishing()) {
                    previous.destroy();
                }
                shown = show(current.get());
                if (current.get() instanceof VpnActivity) {
                    // A second more, so a dialog it opens is printed too.
                    end = Math.min(end, System.currentTimeMillis() + 1000);
                }
            } else if (!texts(current.get().getWindow().getDecorView()).equals(shown)) {
                shown = show(current.get());
            }
        }
        System.out.println(current.get() instanceof VpnActivity ? "Started: VpnActivity shows."
                : "Stopped after " + LIMIT / 1000 + " s at " + current.get().getClass().getSimpleName());
    }

    /** Prints the screen's name and texts and saves it as target/screens/n-Name.png. */
    private List<String> show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = texts(decor);
        String name = activity.getClass().getSimpleName();
        System.out.println(name + ": " + texts);
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 2280);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, ++screens + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return texts;
    }

    /** The texts of the visible text views (buttons included) under view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
