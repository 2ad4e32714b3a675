/*
 * Robolectric tests of the app shell: the splash delay, the menu's rating dialog, links, share and
 * exit, the network-gated remove-ads purchase, premium expiry and Home's permission gate. Menu
 * tests reach MenuActivity through Home's imgMenu. rateUs opens the rating dialog and sets the
 * stars, and the dialog alone then chooses between asking for feedback and opening the store.
 * Premium tests write and read flags through a SharedPrefs on the same application the activities
 * use. Robolectric gives each test a new application, so those flags start unset in every test.
 */
package com.garnonix;

import static com.garnonix.AppStart.follow;
import static com.garnonix.AppStart.home;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.garnonix.utils.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Built on the test application, so values written here are the ones SplashActivity reads, and
     * its changes show up here.
     */
    private final SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());

    private MenuActivity menu() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.imgMenu).performClick();
        return follow(home);
    }

    /**
     * Setting the rating is the only input; the callers expect the dialog to react to it without
     * any button press.
     */
    private Dialog rateUs(MenuActivity menu, int stars) {
        menu.findViewById(R.id.rateLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.dialog_rating_rating_bar)).setRating(stars);
        return dialog;
    }

    @Test
    public void splashShowsStartAfterFourSecondsAndOpensHome() throws Exception {
        SplashActivity splash = AppStart.splash();
        View start = splash.findViewById(R.id.startNowBtn);
        // 3900 ms and then 100 ms more bracket a 4000 ms delay: the button is still GONE just
        // before and VISIBLE exactly at it.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, start.getVisibility());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, start.getVisibility());
        // The progress bar is hidden as INVISIBLE, not GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
        start.performClick();
        // Start finishes the splash, so Back from Home does not return to it.
        assertTrue(splash.isFinishing());
        HomeActivity home = follow(splash);
        assertTrue(home.findViewById(R.id.designTemplate).isShown());
    }

    @Test
    public void lowRatingAsksForFeedbackAndSendsItByMail() throws Exception {
        MenuActivity menu = menu();
        Dialog dialog = rateUs(menu, 2);
        // Two stars swap the rating layout for the feedback layout.
        assertEquals(View.GONE, dialog.findViewById(R.id.ratingLayout).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.feedbackLayout).getVisibility());
        dialog.findViewById(R.id.feedbackBtn).performClick();
        // An empty feedback box only shows a toast and starts nothing.
        assertEquals(menu.getString(R.string.write_feedback_before), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
        ((EditText) dialog.findViewById(R.id.editTextFeedback)).setText("More fonts");
        dialog.findViewById(R.id.feedbackBtn).performClick();
        // The started intent is a chooser; the mail intent itself travels inside it under
        // EXTRA_INTENT.
        Intent mail = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("More fonts", mail.getStringExtra(Intent.EXTRA_TEXT));
        // A sent feedback also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void highRatingOpensStoreListing() throws Exception {
        MenuActivity menu = menu();
        Dialog dialog = rateUs(menu, 5);
        // Five stars go straight to the market URI for this package, with no feedback step.
        assertEquals("market://details?id=com.garnonix", shadowOf(menu).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuOpensMoreAppsPrivacyPolicyShareAndExits() throws Exception {
        MenuActivity menu = menu();
        menu.findViewById(R.id.moreLayout).performClick();
        // Only parts of the URIs are checked, so the exact developer id and policy address may
        // change.
        assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().contains("developer?id="));
        menu.findViewById(R.id.privacyLayout).performClick();
        assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().contains("privacy-policy"));
        menu.findViewById(R.id.shareLayout).performClick();
        // Share is also wrapped in a chooser; its text must carry the store link.
        Intent share = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.garnonix"));
        // Exit only finishes the menu.
        menu.findViewById(R.id.logoutLayout).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void removeAdsOpensPurchaseOnlineWherePickedPlanIsMarkedAndBuyingStaysUnpaid() throws Exception {
        MenuActivity menu = menu();
        ConnectivityManager cm = menu.getSystemService(ConnectivityManager.class);
        // Null capabilities on the active network read as offline, so the click must start
        // nothing.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), null);
        menu.findViewById(R.id.inappLayout).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        // A network with the Wi-Fi transport counts as online, and the same click then opens
        // PurchaseActivity.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        menu.findViewById(R.id.inappLayout).performClick();
        PurchaseActivity purchase = follow(menu);

        // Picking option 1 gives it the selection background, while the others keep the normal
        // one; option 3 is checked as a sample of those.
        purchase.findViewById(R.id.optionsLayout1).performClick();
        assertEquals(R.drawable.inapp_selection_round,
                shadowOf(purchase.findViewById(R.id.optionsLayout1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.inapp_normal_round,
                shadowOf(purchase.findViewById(R.id.optionsLayout3).getBackground()).getCreatedFromResId());
        purchase.findViewById(R.id.purchseNowBtn).performClick();
        // Idling the main looper runs whatever the purchase button posted; nothing is paid in the
        // test, so both premium flags must stay false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getPremium());
        assertFalse(prefs.getPremiumLifeTime());
    }

    @Test
    public void premiumEndsAfterItsEndDateAndUnpaidMonthlyEndsAtStart() throws Exception {
        SplashActivity splash = AppStart.splash();
        // getUpdateValuePrem is private, so reflection calls it directly on a live splash.
        Method expiry = SplashActivity.class.getDeclaredMethod("getUpdateValuePrem");
        expiry.setAccessible(true);
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.CANADA);
        prefs.setPremium(true);
        prefs.setPremiumMonth(day.format(new Date()));
        // An end date of today keeps premium. Yesterday, 86,400,000 ms (one day) earlier, clears
        // both the flag and the stored date.
        expiry.invoke(splash);
        assertTrue(prefs.getPremium());
        prefs.setPremiumMonth(day.format(new Date(System.currentTimeMillis() - 86400000L)));
        expiry.invoke(splash);
        assertFalse(prefs.getPremium());
        assertNull(prefs.getPremiumMonth());

        // a monthly purchase must not read as lifetime, or the unpaid check is skipped
        prefs.setPremium(true);
        // The end date is far in the future, yet being monthly sends it through the unpaid check
        // that a fresh splash runs once its looper is idle, and that check ends premium.
        prefs.setPremiumIsMonthly(true);
        prefs.setPremiumMonth("01-01-2999");
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getPremium());
    }

    @Test
    public void homeButtonsWaitForStorageAndCameraPermissions() throws Exception {
        HomeActivity home = home();
        // Both permissions are requested in one call, and assertArrayEquals needs this order.
        String[] needed = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
        shadowOf(home.getApplication()).denyPermissions(needed);
        home.findViewById(R.id.imgGallery).performClick();
        // Activity.requestPermissions works by starting an activity with this action, so the
        // request shows up as the next started activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertArrayEquals(needed, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        shadowOf(home.getApplication()).grantPermissions(needed);
        // Once both are granted, the same button opens SelectImageActivity directly.
        home.findViewById(R.id.imgGallery).performClick();
        assertEquals(SelectImageActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
