package com.garnonix.QuoteAddings;

import android.content.Context;

/**
 * dp/px conversions with the screen density of the given context, rounded to the nearest pixel.
 */
public class Constant {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
