package com.garnonix.Quote;

import android.content.Context;
import android.util.DisplayMetrics;

public class PictureConstant {

    /**
     * px at the context's screen density, in dp: px / (densityDpi / 160).
     */
    public static float convertPixelsToDp(float px, Context context) {
        return px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
