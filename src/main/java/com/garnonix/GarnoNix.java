/*
 * Application subclass that starts an AppOpenManager when the process starts, publishes itself and
 * its context through static accessors, and holds ad-display flags that other code reads and sets
 * through the getters and setters. checkConnection is a static helper that reports whether the
 * active network uses a cellular, Wi-Fi or Ethernet transport, or, before Android Q, whether the
 * active network is connected. The static instance and context are set only when onCreate runs, so
 * any caller before that gets null.
 */
package com.garnonix;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.garnonix.utils.AppOpenManager;

public class GarnoNix extends Application {
    /**
     * Package-private flags that this class never changes itself; other code reads and writes them
     * through the accessors below.
     */
    boolean openAppAdLoaded;
    boolean openAppAdShown;
    private boolean isCurrentlyDisplayingInterstitial;
    private static GarnoNix instance;
    private static Context context;
    private AppOpenManager appOpenManager = null;

    public static GarnoNix getInstance(){
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();

        // If AppOpenManager construction throws, the app still starts and appOpenManager stays null.
        try {
            appOpenManager = new AppOpenManager(this,this);
        }catch (Exception e){

        }

        // These are assigned after the AppOpenManager attempt, so getInstance and getAppContext
        // would still return null if called from inside that constructor.
        instance = this;
        context = this;

    }

    public static Context getAppContext() {
        return context;
    }
    /**
     * Returns false on any exception, when no ConnectivityManager is available, when the active
     * network has no capabilities, and on Q and later when the active network uses any transport
     * other than the three listed.
     */
    public static boolean checkConnection(Context mContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                // On Q and later the transport types of the active network decide the result,
                // rather than the older NetworkInfo connected state.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    NetworkCapabilities capabilities =
                            cm.getNetworkCapabilities(cm.getActiveNetwork());
                    if (capabilities != null) {
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            return true;
                        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            return true;
                        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                            return true;
                        }
                    }
                } else {
                    try {
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        if (activeNetwork != null) {
                            // connected to the internet

                            return activeNetwork.isConnected();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {

        }
        return false;
    }
    public boolean isOpenAppAdLoaded() {
        return openAppAdLoaded;
    }

    public boolean isOpenAppAdShown() {
        return openAppAdShown;
    }

    public void setOpenAppAdLoaded(boolean openAppAdLoaded) {
        this.openAppAdLoaded = openAppAdLoaded;
    }

    public void setInterstialShown(boolean interstialShown) {

    }

    public void setOpenAppAdShown(boolean openAppAdShown) {
        this.openAppAdShown = openAppAdShown;
    }

    public boolean isCurrentlyDisplayingInterstitial() {
        return isCurrentlyDisplayingInterstitial;
    }

    public void setCurrentlyDisplayingInterstitial(boolean currentlyDisplayingInterstitial) {
        isCurrentlyDisplayingInterstitial = currentlyDisplayingInterstitial;
    }
}
