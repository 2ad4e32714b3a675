/*
 * A lazily created singleton holds the application context and at most one loaded interstitial.
 * loadNewAd fills that slot; showInterstitialAd empties it while showing and starts a reload when
 * the ad is dismissed. The premium flag from SharedPrefs is read on every call, so loads, shows
 * and banners stop as soon as it is set. mLoadBannerAds is static and does not use the instance.
 */
package com.garnonix.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.garnonix.GarnoNix;
import com.garnonix.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * One app-wide interstitial, loaded ahead and shown on request, and the banner loader. A premium
 * user gets no ad of either kind.
 */
public class AdClassInterstistial {
    /**
     * Created on the first request; context arguments passed to later calls are ignored.
     */
    private static AdClassInterstistial defaultInstance;
    /**
     * Always the application context; showInterstitialAd casts it to GarnoNix.
     */
    private final Context context;
    private InterstitialAd interstitialAd;

    private AdClassInterstistial(Context context) {
        this.context = context;
    }

    public static AdClassInterstistial getDefaultInstance(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new AdClassInterstistial(context.getApplicationContext());
        }
        return defaultInstance;
    }

    public void loadNewAd() {
        // Skipped while an ad is already waiting, so repeated calls do not replace a loaded ad.
        if (interstitialAd != null || new SharedPrefs(context).getPremium()) return;
        InterstitialAd.load(context, context.getString(R.string.admob_interstitial_ads),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // Arrives asynchronously; a show request made before this returns early
                        // and starts another load.
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("Interstitial", loadAdError.getMessage());
                        // Left empty, so the next showInterstitialAd call retries the load.
                        interstitialAd = null;
                    }
                });
    }

    /** Shows the loaded ad, if any; otherwise starts a load for the next request. */
    public void showInterstitialAd(Activity activity) {
        if (new SharedPrefs(context).getPremium()) return;
        if (interstitialAd == null) {
            loadNewAd();
            return;
        }
        // The cast relies on the application object being a GarnoNix.
        GarnoNix app = (GarnoNix) context;
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // The app-wide flag is true only while the ad covers the screen.
                app.setCurrentlyDisplayingInterstitial(true);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                app.setCurrentlyDisplayingInterstitial(false);
                // Preloads the next ad once this one closes.
                loadNewAd();
            }
        });
        interstitialAd.show(activity);
        // Cleared right after show so this ad object is never shown again; the callback above
        // still reloads on dismiss.
        interstitialAd = null;
    }

    /** Puts a banner into the container; the container is hidden when no ad fills it. */
    public static void mLoadBannerAds(Activity activity, FrameLayout container) {
        if (new SharedPrefs(activity).getPremium()) {
            // Hidden for premium users so the slot takes no space.
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.admob_banner_ads));
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                container.setVisibility(View.GONE);
            }
        });
        // Removes earlier banners so repeated calls leave a single AdView in the container.
        container.removeAllViews();
        container.addView(adView);
        // From here, visibility changes only in the listener, once loading succeeds or fails.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
