/*
 * Serves as the home screen. It logs a screen-view analytics event, starts the ad SDK for users
 * who are not premium, and wires the menu icon and four tiles that open other screens. Each tile
 * first calls checkStoragePermissions, which passes the media and camera permissions suited to the
 * running Android version to PermissionUtils, and the tile goes on only when that call returns
 * true. The gallery, saved and sample tiles share the static adCounter, so an interstitial ad
 * appears on every third tap counted across all three tiles.
 */
package com.garnonix;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.ads.AudienceNetworkAds;
import com.garnonix.Quote.QuoteCategoryActivity;
import com.garnonix.firebase.AnalyticsHelper;
import com.garnonix.utils.AdClassInterstistial;
import com.garnonix.utils.PermissionUtils;
import com.garnonix.utils.SharedPrefs;

public class HomeActivity extends AppCompatActivity implements PermissionUtils.PermissionsCallBack {


    private boolean isAdsShown = false;

    private ImageView imgMenu;
    public SharedPrefs sharedPrefs;
    /**
     * Static, so these values live for the whole process and every instance shares them, rather
     * than each activity holding its own.
     */
    public static int width, height;
    public static float ratio;
    public static boolean isFacebookShown = false;
    public static boolean textOnPhotoAd = false;

    /**
     * adCounter starts at 2, so the first counted tap raises it to 3 and the second tap shows an
     * ad and resets it to 1. After that, the sequence 1→2→3 puts an ad on every third tap.
     */
    public static int clickCount = 0,adCounter=2;

    ConstraintLayout designTemplate;


    /**
     * Static reference that each onCreate reassigns, so it points at the layout of the most
     * recently created home screen.
     */
    public static RelativeLayout adLoadlayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // finishAffinity also closes the activities below this one that share its affinity, so the
        // back button leaves the app instead of returning to a previous screen.
        finishAffinity();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        adLoadlayout = findViewById(R.id.adLoadLayout);
        sharedPrefs = new SharedPrefs(HomeActivity.this);

        AnalyticsHelper.getAnalyticsHelper(HomeActivity.this).logScreenEvent("Home_screen", this);
        // Premium users skip ad SDK initialisation entirely.
        if (!sharedPrefs.getPremium())
            AudienceNetworkAds.initialize(this);


        imgMenu = findViewById(R.id.imgMenu);

        imgMenu.setOnClickListener(v ->
        {
            startActivity(new Intent(getApplicationContext(), MenuActivity.class));
        });

        designTemplate = findViewById(R.id.designTemplate);

        designTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check returns false, the tap does nothing more. Because
                // permissionsGranted is empty, the user must tap again after granting the
                // permissions.
                if (checkStoragePermissions()) {
                    AnalyticsHelper.getAnalyticsHelper(HomeActivity.this).logTapEvent("tap_on_design_template_btn");
                    startActivity(new Intent(getApplicationContext(), QuoteCategoryActivity.class));
                }
            }
        });

        findViewById(R.id.imgGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkStoragePermissions()) {
                    AnalyticsHelper.getAnalyticsHelper(HomeActivity.this).logTapEvent("Tab_on_Gallery_Button");
                    startActivity(new Intent(HomeActivity.this, SelectImageActivity.class));
                    // Only this tile records textOnPhotoAd, so the flag shows whether the gallery
                    // tap that just opened SelectImageActivity also triggered an ad.
                    if (adCounter==3){
                        AdClassInterstistial.getDefaultInstance(HomeActivity.this).showInterstitialAd(HomeActivity.this);
                        textOnPhotoAd=true;
                        adCounter=1;
                    }else {
                        textOnPhotoAd=false;
                        adCounter=adCounter+1;
                    }


                }

            }
        });
        findViewById(R.id.imgSaved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkStoragePermissions()) {

                    AnalyticsHelper.getAnalyticsHelper(HomeActivity.this).logTapEvent("Tab_on_Saved_button");

                    startActivity(new Intent(HomeActivity.this, MyCreationActivity.class));

                    if (adCounter==3){
                        AdClassInterstistial.getDefaultInstance(HomeActivity.this).showInterstitialAd(HomeActivity.this);
                        adCounter=1;
                    }else {
                        adCounter=adCounter+1;
                    }

                }
            }
        });
        findViewById(R.id.imgSample).setOnClickListener(v -> {
            if (checkStoragePermissions()) {

                AnalyticsHelper.getAnalyticsHelper(HomeActivity.this).logTapEvent("Tab_on_Sample_Button");
                startActivity(new Intent(HomeActivity.this, SampleActivity.class));

                if (adCounter==3){
                    AdClassInterstistial.getDefaultInstance(HomeActivity.this).showInterstitialAd(HomeActivity.this);
                    adCounter=1;
                }else {
                    adCounter=adCounter+1;
                }

            }
        });


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionUtils, which reports back through permissionsGranted or
        // permissionsDenied on this activity.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);

    }


    public boolean checkStoragePermissions() {
        // On API 33 and above, READ_MEDIA_IMAGES replaces the storage read permission.
        // WRITE_EXTERNAL_STORAGE is only requested on API 23 to 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return PermissionUtils.checkAndRequestPermissions(this,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.CAMERA);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return PermissionUtils.checkAndRequestPermissions(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PermissionUtils.checkAndRequestPermissions(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.CAMERA);
        } else {
            // Before API 23, permissions are granted at install time, so there is nothing to
            // request at runtime.
            return true;
        }
    }


    /**
     * Left empty, so a grant does not resume the tap that asked for it.
     */
    @Override
    public void permissionsGranted() {


    }

    @Override
    public void permissionsDenied() {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before onCreate so that resources resolve in the locale named by
        // ContextUtils.localName.
        super.attachBaseContext(ContextUtils.updateLocale(newBase, ContextUtils.localName));
    }
}
