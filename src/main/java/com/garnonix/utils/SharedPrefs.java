/*
 * Stores and reads the app's premium status, subscription details and a purchase-dialog counter in
 * one private SharedPreferences file named by App_Name. Each setter writes one key with apply(),
 * so the write is queued to disk asynchronously, and each getter reads that same key with a fixed
 * default.
 */
package com.garnonix.utils;

import android.content.Context;

public class SharedPrefs {
    /**
     * Key strings must stay unchanged, since values already saved on a device are only found under
     * these exact keys.
     */
    private final String App_Name = "text_on_prefs";
    private final String USER_PREMIUM = "text_on_premium";
    private final String USER_PREMIUM_MONTHLY = "text_premium_monthly";
    private final String USER_PREMIUM_LIFE = "text_premium_yearly";
    private final String USER_PREMIUM_IS_MONTHLY = "text_premium_is_monthly";
    private final String GET_PURCHASE_DAILOG = "dailog";
    private Context context;

    public SharedPrefs(Context context1) {
        context = context1;
    }

    public void setPremium(Boolean flag) {
        context.getSharedPreferences(App_Name, Context.MODE_PRIVATE).edit().putBoolean(USER_PREMIUM, flag).apply();
    }

    public boolean getPremium() {
        return context.getSharedPreferences(App_Name, Context.MODE_PRIVATE).getBoolean(USER_PREMIUM, false);
    }

    /**
     * Writes through the passed context, not the stored one; both open the same file because the
     * name and mode match.
     */
    public void setPurchaeDailogValue(Context context1, int val) {
        context1.getSharedPreferences(App_Name, Context.MODE_PRIVATE).edit().putInt(GET_PURCHASE_DAILOG, val).apply();
    }

    public int getPurchaeDailogValue() {
        // Returns 1 when no value has been stored yet.
        return context.getSharedPreferences(App_Name, Context.MODE_PRIVATE).getInt(GET_PURCHASE_DAILOG, 1);
    }

    public void setPremiumMonth(String duration) {
        context.getSharedPreferences(App_Name, Context.MODE_PRIVATE).edit().putString(USER_PREMIUM_MONTHLY, duration).apply();
    }

    public String getPremiumMonth() {
        // Returns null until setPremiumMonth has stored a value, so callers must handle a missing
        // string.
        return context.getSharedPreferences(App_Name, Context.MODE_PRIVATE).getString(USER_PREMIUM_MONTHLY, null);
    }

    public void setPremiumLifeTime(Boolean flag) {
        context.getSharedPreferences(App_Name, Context.MODE_PRIVATE).edit().putBoolean(USER_PREMIUM_LIFE, flag).apply();
    }

    public boolean getPremiumLifeTime() {
        return context.getSharedPreferences(App_Name, Context.MODE_PRIVATE).getBoolean(USER_PREMIUM_LIFE, false);
    }

    public void setPremiumIsMonthly(Boolean flag) {
        context.getSharedPreferences(App_Name, Context.MODE_PRIVATE).edit().putBoolean(USER_PREMIUM_IS_MONTHLY, flag).apply();
    }

    public boolean getPremiumIsOneMonthly() {
        // Reads the key written by setPremiumIsMonthly and returns false when it is unset.
        return context.getSharedPreferences(App_Name, Context.MODE_PRIVATE).getBoolean(USER_PREMIUM_IS_MONTHLY, false);
    }
}
