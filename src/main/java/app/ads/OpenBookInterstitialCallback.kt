/*
 * Load callback for the interstitial of opening a book: the ad goes to the book screen as soon as
 * it arrives, if the switches allow it.
 */
package app.ads

import ads.AdsHelper.showInterstitial
import app.settings.ApiPrefs
import com.free.ebooks.app.activities.BookActivity
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class OpenBookInterstitialCallback(private val activity: BookActivity) :
    InterstitialAdLoadCallback() {
    /**
     * The ad is handed to showInterstitial as soon as it loads, with the API flag read from
     * preferences at load time rather than at construction.
     */
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        super.onAdLoaded(interstitialAd)
        val preferences = ApiPrefs.getPreferences(activity)
        val isApiEnabled = ApiPrefs.isApiEnabled(preferences)

        // ADS_OPEN_BOOK_ENABLED is the remote config key checked; when the ad is not shown,
        // nothing here keeps a reference to it.
        showInterstitial(interstitialAd, activity, isApiEnabled, "ADS_OPEN_BOOK_ENABLED")
    }
}
