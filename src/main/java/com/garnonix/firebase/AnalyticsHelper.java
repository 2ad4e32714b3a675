package com.garnonix.firebase;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Screen and tap events. No analytics service is available to this build, so the events go to
 * the log.
 */
public class AnalyticsHelper {
    private static final String TAG = "Analytics";
    private static AnalyticsHelper analyticsHelper;

    public static AnalyticsHelper getAnalyticsHelper(Context context) {
        if (analyticsHelper == null) {
            analyticsHelper = new AnalyticsHelper();
        }
        return analyticsHelper;
    }

    public void logScreenEvent(String screenName, Activity activity) {
        Log.d(TAG, "screen_view " + screenName + " (" + activity.getClass().getSimpleName() + ")");
    }

    public void logTapEvent(String eventName) {
        Log.d(TAG, "tap " + eventName);
    }
}
