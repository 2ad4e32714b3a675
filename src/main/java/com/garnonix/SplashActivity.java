/*
 * Splash screen that sets up shared preferences, starts loading an interstitial ad, and reveals a
 * start button that opens HomeActivity after a 4-second delay. At the same time it starts a
 * billing client. Once billing is initialized, checkSubsCription compares the stored premium state
 * with the live subscription and clears the premium flags when the matching subscription is no
 * longer active. getUpdateValuePrem then expires a still-subscribed non-monthly premium whose
 * stored end date is earlier than today. The locale is applied to the base context before the
 * activity is created.
 */
package com.garnonix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.garnonix.firebase.AnalyticsHelper;
import com.garnonix.utils.AdClassInterstistial;
import com.garnonix.utils.SharedPrefs;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity {
    CardView imgStart;
    ProgressBar progressBar;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper; it is used
     * only for the delayed reveal of the start button.
     */
    Handler handler=new Handler();
    BillingProcessor bp;
    /**
     * Set only by onBillingInitialized; checkSubsCription does nothing while it is false.
     */
    boolean readyToPurchase=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_activtiy);
        new SharedPrefs(SplashActivity.this);
        initAdsFreeBilling();



        AnalyticsHelper.getAnalyticsHelper(SplashActivity.this).logScreenEvent("Splash_screen", SplashActivity.this);
        imgStart = findViewById(R.id.startNowBtn);
        progressBar = findViewById(R.id.progressBar);
        imgStart.setVisibility(View.GONE);


        AdClassInterstistial.getDefaultInstance(getApplicationContext()).loadNewAd();

        imgStart.setOnClickListener(view -> {
            AnalyticsHelper.getAnalyticsHelper(SplashActivity.this).logTapEvent("Tab_on_start_button");
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            finish();
        });
        // After 4000 ms the progress spinner is hidden and the start button appears, so the user
        // cannot leave the splash screen earlier.
        handler.postDelayed(() -> {
            progressBar.setVisibility(View.INVISIBLE);
            imgStart.setVisibility(View.VISIBLE);
        }, 4000);

    }

    private void initAdsFreeBilling() {
        bp = new BillingProcessor(SplashActivity.this, "YOUR_PLAY_LICENSE_KEY", new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

            }

            @Override
            public void onPurchaseHistoryRestored() {

            }

            @Override
            public void onBillingError(int errorCode, @Nullable Throwable error) {

            }

            @Override
            public void onBillingInitialized() {
                // This must be set before the check, because checkSubsCription returns immediately
                // while readyToPurchase is false.
                readyToPurchase = true;
                checkSubsCription();
            }
        });
    }

    /**
     * Lifetime premium skips every check. A monthly user loses premium, the monthly flag and the
     * stored month once the monthly product is no longer subscribed. Any other user is checked
     * against the three-month product, and if that subscription is still active, its stored end
     * date is checked by getUpdateValuePrem.
     */
    private void checkSubsCription() {
        SharedPrefs preference=new SharedPrefs(SplashActivity.this);
        if (!preference.getPremiumLifeTime() && readyToPurchase ) {
            if (preference.getPremiumIsOneMonthly()) {
                if (!bp.isSubscribed(getResources().getString(R.string.monthly_product_id))) {
                    preference.setPremium(false);
                    preference.setPremiumIsMonthly(false);
                    preference.setPremiumMonth(null);

                }
            } else {
                if (!bp.isSubscribed(getResources().getString(R.string.three_month_product_id))) {
                    preference.setPremium(false);
                    preference.setPremiumIsMonthly(false);
                    preference.setPremiumMonth(null);
                } else {
                    getUpdateValuePrem();
                }
            }

        }
    }

    private void getUpdateValuePrem() {
        SharedPrefs preference=new SharedPrefs(SplashActivity.this);
        // Without a stored end date there is nothing to compare against, so premium is left as it
        // is.
        if (preference.getPremiumMonth() == null) return;
        Calendar c = Calendar.getInstance();
        DecimalFormat format = new DecimalFormat("00");
        // Builds today's date as dd-MM-yyyy, so day 5 of month 3 becomes "05-" + "03-" + year.
        // This is the same pattern the stored date is parsed with.
        String todaysdate = format.format(Double.valueOf(c.get(Calendar.DAY_OF_MONTH)));
        todaysdate += "-" + format.format(Double.valueOf((c.get(Calendar.MONTH) + 1))) + "-" + c.get(Calendar.YEAR);

        Date todaydate;
        Date premiumdate;
        try {
            // Parsing both strings with one day-level pattern means a stored end of day 4 expires
            // premium on day 5, while a stored end of day 5 keeps premium through that whole day.
            // If the stored string does not parse, ParseException is caught and logged, and
            // premium stays unchanged.
            todaydate = new SimpleDateFormat("dd-MM-yyyy", Locale.CANADA).parse(todaysdate);
            premiumdate = new SimpleDateFormat("dd-MM-yyyy", Locale.CANADA).parse(preference.getPremiumMonth());
            // premium expires once its stored end date lies before today
            if (preference.getPremium() && !preference.getPremiumLifeTime()) {
                if (premiumdate.before(todaydate)) {
                    preference.setPremium(false);
                    preference.setPremiumMonth(null);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context with the locale named by ContextUtils.localName, so resources
        // load in that language from the start.
        super.attachBaseContext(ContextUtils.updateLocale(context,ContextUtils.localName));
    }
}
