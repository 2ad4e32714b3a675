/*
 * Sells an ad-free upgrade as one of three plans (lifetime, monthly, three-month) and records the
 * outcome in SharedPrefs. onCreate clears the premium flags and builds the BillingProcessor. The
 * processor's callbacks then fill in prices, re-check active subscriptions and the saved end date,
 * and store new purchases. Tapping a plan sets exactly one of three flags. The purchase button
 * turns those flags into an EnumAdsType, and onClickPurchase picks the product id and starts a
 * subscription or a one-time purchase. onActivityResult must pass results to the processor, and
 * onDestroy releases it.
 */
package com.garnonix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.garnonix.enumtext.EnumAdsType;
import com.garnonix.utils.SharedPrefs;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PurchaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to true only in onBillingInitialized. While it is false, onClickPurchase shows a toast
     * instead of calling the processor, and checkSubsCription does nothing.
     */
    public boolean readyToPurchase = false;
    public SharedPrefs sharedPrefs;
    /**
     * All three start false. After any plan tap, exactly one of them is true.
     */
    boolean isLifetime, isMonthly, isQuarter;
    LinearLayout optionLayout1, optionLayout2, optionLayout3;
    LinearLayout subOption1, subOption2, subOption3;
    CardView purchseBtn;
    private BillingProcessor bp;

    /**
     * Starts as the three-month id. onClickPurchase overwrites it with the chosen plan's id, and
     * onPurchaseHistoryRestored compares owned products against it.
     */
    private String PRODUCT_ID;
    private TextView lifeTime, monthly, quarterly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        lifeTime = findViewById(R.id.txt_pkg_life);
        monthly = findViewById(R.id.txt_pkg_monthly);
        quarterly = findViewById(R.id.txt_pkg_quarterly);

        findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sharedPrefs = new SharedPrefs(this);
        // Every time this screen is created, the premium and lifetime flags start false. They are
        // set again by the billing callbacks and by the lifetime path in onClickPurchase.
        sharedPrefs.setPremium(false);
        sharedPrefs.setPremiumLifeTime(false);

        PRODUCT_ID = getResources().getString(R.string.three_month_product_id);

        // Billing must be created before any tap can reach onClickPurchase, because bp is used
        // there without a null check once readyToPurchase is true.
        initAdsFreeBilling();

        optionLayout1 = findViewById(R.id.optionsLayout1);
        optionLayout1.setOnClickListener(this);
        optionLayout2 = findViewById(R.id.optionsLayout2);
        optionLayout2.setOnClickListener(this);
        optionLayout3 = findViewById(R.id.optionsLayout3);
        optionLayout3.setOnClickListener(this);
        subOption1 = findViewById(R.id.subOption1);
        subOption1.setOnClickListener(this);
        subOption2 = findViewById(R.id.subOption2);
        subOption2.setOnClickListener(this);
        subOption3 = findViewById(R.id.subOption3);
        subOption3.setOnClickListener(this);
        purchseBtn = findViewById(R.id.purchseNowBtn);

        purchseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no plan tapped yet, all flags are false and the button falls back to the
                // one-month subscription.
                EnumAdsType enumAdsType = EnumAdsType.ONE_MONTH;
                if (isMonthly) {
                    enumAdsType = EnumAdsType.ONE_MONTH;
                } else if (isQuarter) {
                    enumAdsType = EnumAdsType.THREE_MONTH;
                } else if (isLifetime) {
                    enumAdsType = EnumAdsType.LIFETIME;
                }
                onClickPurchase(enumAdsType);
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources for this activity, including the product-id strings, are read through the
        // context that ContextUtils.updateLocale returns.
        super.attachBaseContext(ContextUtils.updateLocale(newBase, ContextUtils.localName));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.optionsLayout1: {
                // Resets every option to the normal background first, so only the tapped option
                // keeps the highlighted one.
                setAllUncheck();
                optionLayout1.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.inapp_selection_round));
                subOption1.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.inapp_side_round));
                isLifetime = true;
                isQuarter = false;
                isMonthly = false;
            }
            break;
            case R.id.optionsLayout2: {
                setAllUncheck();
                optionLayout2.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.inapp_selection_round));
                subOption2.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.inapp_side_round));
                isLifetime = false;
                isQuarter = true;
                isMonthly = false;
            }

            break;
            case R.id.optionsLayout3: {
                setAllUncheck();
                optionLayout3.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.inapp_selection_round));
                subOption3.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.inapp_side_round));
                isLifetime = false;
                isQuarter = false;
                isMonthly = true;
            }

            break;
        }
    }

    /**
     * Restores the unselected backgrounds on all three option cards and their side strips. It does
     * not change the plan flags.
     */
    public void setAllUncheck() {
        optionLayout1.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.inapp_normal_round));
        optionLayout2.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.inapp_normal_round));
        optionLayout3.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.inapp_normal_round));

        subOption1.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.inapp_side_round_normal));
        subOption2.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.inapp_side_round_normal));
        subOption3.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.inapp_side_round_normal));
    }

    // METHOD TO INITIALIZE BILLING LIBRARY AND CHECK INAPP PURCHASES AND SUBSCRIPTIONS
    private void initAdsFreeBilling() {
        // The handler's callbacks run on the processor's schedule, not in the order they appear
        // here.
        bp = new BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                // The banner is hidden at once, so the ad space disappears in the same session as
                // the purchase.
                findViewById(R.id.bannerContainer).setVisibility(View.GONE);


                sharedPrefs.setPremium(true);
                // Subscriptions store an end date as a dd-MM-yyyy string (30 or 90 days ahead)
                // together with the monthly flag. Lifetime sets only its own flag.
                if (productId.equals(getString(R.string.monthly_product_id))) {
                    sharedPrefs.setPremiumMonth(getMonthlydate(30));
                    sharedPrefs.setPremiumLifeTime(false);
                    sharedPrefs.setPremiumIsMonthly(true);
                } else if (productId.equals(getString(R.string.three_month_product_id))) {
                    sharedPrefs.setPremiumMonth(getMonthlydate(90));
                    sharedPrefs.setPremiumIsMonthly(false);
                    sharedPrefs.setPremiumLifeTime(false);
                } else if (productId.equals(getString(R.string.life_product_id))) {
                    sharedPrefs.setPremiumLifeTime(true);
                }
            }

            @Override
            public void onBillingInitialized() {
                // This is set before the price lookups so that checkSubsCription, which also
                // requires it, runs its checks at the end of this callback.
                readyToPurchase = true;

                if (GarnoNix.checkConnection(PurchaseActivity.this)) {
                    if (bp != null) {
                        if (readyToPurchase) {
                            // If any listing lookup throws, the empty catch leaves the remaining
                            // labels with their layout text. The checks below still run.
                            try {
                                lifeTime.setText(bp.getPurchaseListingDetails(getString(R.string.life_product_id)).priceText);
                                monthly.setText(bp.getSubscriptionListingDetails(getString(R.string.monthly_product_id)).priceText);
                                quarterly.setText(bp.getSubscriptionListingDetails(getString(R.string.three_month_product_id)).priceText);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                // This runs whether or not there is a connection, so the stored premium state is
                // re-derived every time billing initializes.
                checkSubsCription();
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {

            }

            @Override
            public void onPurchaseHistoryRestored() {
                // Only the current PRODUCT_ID is matched. The lifetime flags are set only when
                // that id is the lifetime product and it appears among the owned products.
                for (String sku : bp.listOwnedProducts()) {
                    if (sku.equals(PRODUCT_ID)) {
                        if (PRODUCT_ID.equals(getString(R.string.life_product_id))) {
                            sharedPrefs.setPremiumLifeTime(true);
                            sharedPrefs.setPremium(true);
                        }
                    }
                }

            }
        });
    }

    // RETURNS THE DATE (dd-MM-yyyy) THE GIVEN NUMBER OF DAYS FROM TODAY
    public String getMonthlydate(int month) {
        // The parameter is a count of days. Calendar.add on DAY_OF_YEAR rolls over month and year
        // boundaries, so adding 30 on the 15th of a 31-day month gives the 14th of the next month.
        String valid_until = "";
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat datawea = new SimpleDateFormat("dd-MM-yyyy", Locale.CANADA);
        cal.add(Calendar.DAY_OF_YEAR, month); // no of days to add
        DecimalFormat pattern = new DecimalFormat("00");
        // DecimalFormat "00" pads to two digits, so a day of 5 becomes "05". MONTH is zero-based,
        // hence the +1: index 0 becomes "01". The year is appended as is.
        String newDate1 = pattern.format(Double.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
        valid_until = (newDate1 + "-" + pattern.format(Double.valueOf(cal.get(Calendar.MONTH) + 1)) + "-" + cal.get(Calendar.YEAR));
        return valid_until;
    }

    // METHOD TO CHECK SUBSCRIPTION STATUS
    private void checkSubsCription() {
        // A fresh SharedPrefs instance is used here, separate from the field.
        SharedPrefs sharedPrefs = new SharedPrefs(this);
        if (!sharedPrefs.getPremiumLifeTime() && readyToPurchase) {
            // Users without the monthly flag, including users who never subscribed, take the
            // three-month branch. If there is no active three-month subscription, premium is
            // cleared there.
            if (sharedPrefs.getPremiumIsOneMonthly()) {
                if (!bp.isSubscribed(getResources().getString(R.string.monthly_product_id))) {
                    sharedPrefs.setPremium(false);
                    sharedPrefs.setPremiumIsMonthly(false);
                    sharedPrefs.setPremiumMonth(null);
                } else {
                    // An active monthly subscription restores premium directly, without checking
                    // the saved end date.
                    sharedPrefs.setPremium(true);
                }
            } else {
                if (!bp.isSubscribed(getResources().getString(R.string.three_month_product_id))) {
                    sharedPrefs.setPremium(false);
                    sharedPrefs.setPremiumIsMonthly(false);
                    sharedPrefs.setPremiumMonth(null);
                } else {
                    // An active three-month subscription keeps premium only until its stored end
                    // date has passed.
                    getUpdateValuePrem();
                }
            }
        }
    }

    // ENDS PREMIUM WHEN THE SAVED END DATE IS BEFORE TODAY
    private void getUpdateValuePrem() {
        SharedPrefs sharedPrefs = new SharedPrefs(this);
        // The end date is cleared to null whenever premium ends, so there is nothing to compare
        // then.
        if (sharedPrefs.getPremiumMonth() == null) return;
        Date date1 = null;
        Date date2 = null;
        Calendar cal = Calendar.getInstance();
        DecimalFormat pattern = new DecimalFormat("00");
        // Today's date is built as a dd-MM-yyyy string and parsed back, so time of day drops out
        // and both dates are compared at midnight.
        String newDate1 = pattern.format(Double.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
        String valid_until = (newDate1 + "-" + pattern.format(Double.valueOf(cal.get(Calendar.MONTH) + 1)) + "-" + cal.get(Calendar.YEAR));
        try {
            date1 = new SimpleDateFormat("dd-MM-yyyy", Locale.CANADA).parse(valid_until);
            date2 = new SimpleDateFormat("dd-MM-yyyy", Locale.CANADA).parse(sharedPrefs.getPremiumMonth());
            if (sharedPrefs.getPremium() && !sharedPrefs.getPremiumLifeTime()) {
                // before() is strict, so premium survives through the end day itself. A saved
                // "10-03" compared against a today of "11-03" in the same year ends it.
                if (date2.before(date1)) {
                    sharedPrefs.setPremium(false);
                    sharedPrefs.setPremiumMonth(null);
                }
            }
        } catch (ParseException e) {
            // An unparseable stored date leaves the premium flags unchanged.
            e.printStackTrace();
        }
    }

    // METHOD TO START THE PURCHASE FLOW FOR THE SELECTED PLAN
    public void onClickPurchase(EnumAdsType enumAdsType) {
        if (!readyToPurchase) {
            Toast.makeText(PurchaseActivity.this, getString(R.string.something_went_wrong_check_internet), Toast.LENGTH_LONG).show();
        } else {
            if (enumAdsType == EnumAdsType.ONE_MONTH) {
                PRODUCT_ID = getResources().getString(R.string.monthly_product_id);
                // Monthly and three-month plans go through the subscription flow. Storing their
                // result happens later, in onProductPurchased.
                bp.subscribe(this, PRODUCT_ID);
            } else if (enumAdsType == EnumAdsType.THREE_MONTH) {
                PRODUCT_ID = getResources().getString(R.string.three_month_product_id);
                bp.subscribe(this, PRODUCT_ID);
            } else if (enumAdsType == EnumAdsType.LIFETIME) {
                PRODUCT_ID = getResources().getString(R.string.life_product_id);
                bp.purchase(this, PRODUCT_ID);
                // Right after starting the one-time purchase, consumePurchase is asked for the
                // same id. Only when it reports true are the lifetime flags set and the toast
                // shown.
                if (bp.consumePurchase(PRODUCT_ID)) {
                    sharedPrefs.setPremiumLifeTime(true);
                    sharedPrefs.setPremium(true);
                    Toast.makeText(PurchaseActivity.this, getString(R.string.consumed_successfully), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor gets the first chance at every result. Only results it does not
        // handle reach the default activity handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (bp != null) {
            // The processor is released before the activity's own teardown. The null check covers
            // an onCreate that ended before initAdsFreeBilling ran.
            bp.release();
        }
        super.onDestroy();
    }


}
