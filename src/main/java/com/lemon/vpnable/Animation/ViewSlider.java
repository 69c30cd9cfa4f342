/*
 * Plays a one-shot slide-in. Each public method picks an axis and a starting offset of one full
 * screen width or height from the display metrics, and slide animates the view's translation from
 * that offset to 0, its laid-out position, slowing down as it goes. No state is kept between
 * calls.
 */
package com.lemon.vpnable.Animation;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Slides a view into its place from outside the screen. Start and end follow the layout
 * direction, so under a right-to-left locale "start" is the right edge.
 */
public class ViewSlider {

    /**
     * Milliseconds, the unit ObjectAnimator.setDuration takes.
     */
    private static final int DURATION = 600;

    public static void slideInFromTop(View view) {
        slide(view, "translationY", -getMetrics(view).heightPixels);
    }

    public static void slideInFromBottom(View view) {
        slide(view, "translationY", getMetrics(view).heightPixels);
    }

    public static void slideInFromStart(View view) {
        // On a screen 1080 pixels wide, a right-to-left layout starts the view at +1080, past the
        // right edge; otherwise it starts at -1080, past the left edge.
        slide(view, "translationX", isRtl(view) ? getMetrics(view).widthPixels : -getMetrics(view).widthPixels);
    }

    public static void slideInFromEnd(View view) {
        slide(view, "translationX", isRtl(view) ? -getMetrics(view).widthPixels : getMetrics(view).widthPixels);
    }

    private static void slide(View view, String property, float from) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, 0f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private static DisplayMetrics getMetrics(View view) {
        return view.getResources().getDisplayMetrics();
    }

    private static boolean isRtl(View view) {
        return view.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
