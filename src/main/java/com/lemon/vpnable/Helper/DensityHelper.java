/*
 * Converts density-independent pixels to physical pixels, rounding to the nearest: at density
 * 2.75, 10 dp gives 27.5, which rounds to 28 px.
 */
package com.lemon.vpnable.Helper;

import android.content.Context;

public class DensityHelper {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
