/*
 * The Application owns one manager, so the ad lives for the whole process and a load started on
 * one screen can be shown on another. The manager runs a cycle: loadAd sets the loading flag, the
 * load result clears the flag and may keep an ad, and showing gives that ad up whatever the
 * outcome.
 */
package com.free.ebooks.app.activities

import android.app.Activity
import android.app.Application
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The application as the ads code sees it: it holds the app-open ad that the splash loads once the
 * ads SDK has started and shows when its countdown ends.
 */
open class BookAdsApplication : Application() {

    val appOpenAdManager = AppOpenAdManager()

    /** What the screen showing the app-open ad does next. */
    interface AdShowCallback {
        /** The ad was shown and closed. */
        fun onAdDismissed()

        /** No ad was shown: none was loaded, or it failed to show. */
        fun onAdSkipped()
    }

    /**
     * Keeps one loaded app-open ad (remote config "open_app" is its unit) until it is shown.
     */
    class AppOpenAdManager {
        private var appOpenAd: AppOpenAd? = null
        private var isLoadingAd = false

        /** Loads an ad unless one is loaded or loading. */
        fun loadAd(context: Context) {
            // Repeated calls send at most one request until the held ad has been used.
            if (isLoadingAd || appOpenAd != null) return
            isLoadingAd = true
            // The unit is read at each load, so a new remote value applies to the next request.
            val adUnitId = FirebaseRemoteConfig.getInstance().getString("open_app")
            AppOpenAd.load(context, adUnitId, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    isLoadingAd = false
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Cleared on failure too, so a later loadAd can try again.
                    isLoadingAd = false
                }
            })
        }

        /**
         * Shows the loaded ad and reports its dismissal; without one it reports the ad skipped at
         * once. A shown ad is used up.
         */
        fun showAdIfAvailable(activity: Activity, callback: AdShowCallback) {
            val ad = appOpenAd
            if (ad == null) {
                callback.onAdSkipped()
                return
            }
            // Set before show so that both outcomes drop the held ad.
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Cleared before the callback, so a callback that calls loadAd starts a new
                    // load instead of finding the spent ad.
                    appOpenAd = null
                    callback.onAdDismissed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    appOpenAd = null
                    callback.onAdSkipped()
                }
            }
            ad.show(activity)
        }
    }
}
