/*
 * Spins a view through endless full turns at a steady speed, starting from its current angle, in
 * the direction the caller picks.
 */
package com.lemon.vpnable.Animation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AdvancedRotator {
    public static void rotateViewDotConnecting(Context context, View view, int duration, boolean counterClockwise) {
        ObjectAnimator animator;
        // Starting from the current rotation instead of 0 avoids a jump when the view is already
        // turned. Each cycle covers exactly 360 degrees, so the repeats join seamlessly.
        float curRotation = view.getRotation();

        if (counterClockwise) {
            animator = ObjectAnimator.ofFloat(view, "rotation", curRotation, curRotation - 360f);
        } else {
            animator = ObjectAnimator.ofFloat(view, "rotation", curRotation, curRotation + 360f);
        }

        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }
}
