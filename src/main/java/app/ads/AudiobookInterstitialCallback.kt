/*
 * Handles a finished interstitial ad load on the audiobook screen. It reads the API flag from the
 * stored preferences, then passes the ad, the activity, that flag and the audiobook-open setting
 * key to AdsHelper.showInterstitial.
 */
package app.ads

import com.free.ebooks.app.activities.AudiobookActivityNew
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import app.settings.ApiPrefs
import ads.AdsHelper

class AudiobookInterstitialCallback(private val activity: AudiobookActivityNew) :
    InterstitialAdLoadCallback() {
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        super.onAdLoaded(interstitialAd)
        val preferences = ApiPrefs.getPreferences(activity)
        val isApiEnabled = ApiPrefs.isApiEnabled(preferences)
        AdsHelper.showInterstitial(
            interstitialAd,
            activity,
            isApiEnabled,
            "ADS_OPEN_AUDIOBOOK_ENABLED"
        )
    }
}
