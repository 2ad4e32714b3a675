/*
 * Manages one AdMob app-open ad for the process: it loads the ad, keeps it until it is shown, and
 * shows it when the app returns to the foreground or as soon as it loads while the splash screen
 * is in front. Construction registers the object for both per-activity callbacks and process
 * lifecycle events, then starts the first load. The activity callbacks keep currentActivity and
 * lastActivity up to date. showAdIfAvailable uses them to pick the activity to show on and, after
 * dismissal, to decide whether to continue from the splash screen to HomeActivity. The
 * isCurrentlyDisplayingInterstitial flag on GarnoNix, set in onPause, gates the show call.
 */
package com.garnonix.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.garnonix.HomeActivity
import com.garnonix.R
import com.garnonix.SplashActivity
import com.garnonix.GarnoNix

class AppOpenManager(private val context: Context, private val garnoNix: GarnoNix) : LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Activity most recently started, resumed or paused; the ad is shown on this activity.
     */
    private var currentActivity: Activity? = null
    /**
     * Activity most recently paused or stopped; after dismissal, a SplashActivity here means the
     * user still has to be sent to HomeActivity.
     */
    private var lastActivity: Activity? = null
    private var appOpenAd: AppOpenAd? = null
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    /**
     * True from a successful load until the ad is dismissed; it guards both fetching a second ad
     * and showing.
     */
    var isAdAvailable = false



    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    fun fetchAd() {
        // run() executes the block on the calling thread rather than a new one; the load call
        // returns at once and reports through loadCallback.
        Thread{
            // Have unused ad, no need to fetch another.
            if (isAdAvailable) {
                return@Thread
            }
            loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    Log.d("OpenAppAd","Loaded")
                    garnoNix.isOpenAppAdLoaded = true
                    appOpenAd = ad
                    isAdAvailable = true
                    // An ad that arrives while the splash screen is in front is shown at once
                    // instead of waiting for the next foreground event.
                    if (currentActivity is SplashActivity){
                        showAdIfAvailable()
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.d("OpenAppAd","Failed Loading...")
                    isAdAvailable = false
                }
            }
            val adRequest = getAdRequest()
            // Without a connection no request is made and isAdAvailable stays false, so a later
            // fetchAd call tries again.
            if (GarnoNix.checkConnection(context)) {
                AppOpenAd.load(
                    garnoNix, garnoNix.resources.getString(R.string.admob_app_open_ads), adRequest,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback!!)
            }
        }.run()
    }

    fun showAdIfAvailable() {
        // Only show ad if there is something to show and if there isn't an already currently displaying interstitial shown.
        if (isAdAvailable) {
            val fullScreenContentCallback: FullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d("OpenAppAd","Ad Dismissed")

                    // The shown ad is dropped before fetchAd runs, because fetchAd returns early
                    // while isAdAvailable is true.
                    appOpenAd = null
                    isAdAvailable = false
                    Log.d("OpenAppAd", isAdAvailable.toString())
                    Log.d("OpenAppAd", if (appOpenAd != null) "not null" else "null")

                    // fetch new
                    fetchAd()
                    Log.d("OpenAppAd", lastActivity?.localClassName ?: "null")
                    // The ad was shown over the splash screen, so the splash flow continues here
                    // by opening HomeActivity; NEW_TASK is needed because the start goes through
                    // the application object rather than an activity.
                    if (lastActivity != null &&
                        lastActivity!! is SplashActivity
                        ) {
                        garnoNix.startActivity(Intent(garnoNix, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                }
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {}
                override fun onAdShowedFullScreenContent() {
                    garnoNix.isOpenAppAdShown = true
                }
            }
            // The callback is set on every call before showing, so dismissal handling is in place
            // whenever the ad does appear.
            appOpenAd!!.fullScreenContentCallback = fullScreenContentCallback
            // The show is skipped while the interstitial flag is set (see onPause) or while
            // offline; the ad stays loaded for the next attempt.
            if (!garnoNix.isCurrentlyDisplayingInterstitial && GarnoNix.checkConnection(context)) {
                appOpenAd!!.show(currentActivity!!)
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
        lastActivity = activity
    }

    /**
     * Pausing updates both references, so right after a pause they name the same activity.
     */
    override fun onActivityPaused(activity: Activity) {
        currentActivity = activity
        lastActivity = activity
    }

    /**
     * A reference is cleared only if it still points at this activity, so a newer activity tracked
     * there is kept and destroyed activities are not held.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) currentActivity = null
        if (lastActivity === activity) lastActivity = null
    }
 override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    /**
     * Runs when the whole process comes to the foreground, not on each activity resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Any exception, such as one from a null currentActivity, is swallowed and simply means no
        // ad this time.
        try
        {
            Log.d("onResume: ", currentActivity!!.localClassName)
            if (currentActivity != null) {
                // No app-open ad is shown while the foreground activity is one of these ad SDK
                // full-screen activities, so it is not shown on top of another ad.
                if (currentActivity!!.localClassName != "com.google.android.gms.ads.AdActivity")
                {
                    if (currentActivity!!.localClassName != "com.applovin.adview.AppLovinFullscreenActivity")
                    {
                        if (isAdAvailable)
                        {
                            showAdIfAvailable()
                        }
                    }
                }
            }
        }
        catch (ignored: Exception)
        {
        }
    }

    /**
     * A background thread checks whether the process is still in the foreground after the process
     * pause event. If it is, for example while a system dialog covers the app, the interstitial
     * flag is set so the next resume shows no ad; otherwise the flag is cleared.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        try {
            Thread {
                val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                var foreground = false //True if the app process is in the foreground, false otherwise
                val appProcesses = manager!!.runningAppProcesses
                val packageName = context.packageName
                try {
                    for (appProcess in appProcesses!!) {
                        // Both importance and process name must match, because the list can
                        // contain other processes.
                        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                            appProcess.processName == packageName) {
                            foreground = true
                            break
                        }
                    }
                } catch (ignored: Exception) {
                }

                // We are allowed to show the interstitial.
                if (!foreground) {
                    Log.d("OpenAppAd", "Allowed to Show")
                    (context.applicationContext as GarnoNix).setCurrentlyDisplayingInterstitial(false)
                } else {
                    (context.applicationContext as GarnoNix).setCurrentlyDisplayingInterstitial(true)
                    Log.d("OpenAppAd", "Not allowed to show (Special case Mic/permission only!)")
                }
            }.start()
        } catch (ignored: Exception) {
        }
    }

    companion object {
        private var isAdAvailable = false
    }

    init {
        // Activities started before construction are picked up only at their next lifecycle
        // callback.
        garnoNix.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // The instance flag starts false, so construction always starts the first load.
        if (!isAdAvailable) {
            fetchAd()
        }
    }

}
