/*
 * Shows or hides a view by running an alpha fade and a scale change between 1.5x and normal size
 * side by side, with both animators given the same duration. fadeIn makes the view visible before
 * animating. fadeOut takes the view out of layout once its fade ends.
 */
package com.lemon.vpnable.Animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class FadeAnimationHelper {
    public static void fadeIn(View view, int duration) {
        // Visibility must be set first, or a GONE or INVISIBLE view would animate without being
        // seen.
        view.setVisibility(View.VISIBLE);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);

        // Scaling from 1.5x down to 1x makes the view seem to settle into place as it appears.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f, 1f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f, 1f);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder);

        alphaAnimator.setDuration(duration);
        scaleAnimator.setDuration(duration);

        alphaAnimator.start();
        scaleAnimator.start();
    }

    public static void fadeOut(View view, int duration) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.5f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.5f);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder);

        alphaAnimator.setDuration(duration);
        scaleAnimator.setDuration(duration);

        alphaAnimator.start();
        scaleAnimator.start();

        // Only the alpha animator's end hides the view. The scale animator has the same duration,
        // so both finish together.
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE rather than INVISIBLE, so the view also stops taking layout space. It keeps
                // alpha 0 and scale 1.5, which fadeIn's starting values overwrite anyway.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }
}
