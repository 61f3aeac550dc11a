package app.ads

import app.settings.isApiEnabled
import app.settings.pref
import app.util2.showInterstitial
import com.free.ebooks.app.activities.BookActivity
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class BookInterstitialCallback2(private val activity: BookActivity) :
    InterstitialAdLoadCallback() {
    /**
     * The ad is handed to showInterstitial as soon as it loads, with the API flag read from
     * preferences at load time rather than at construction.
     */
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        super.onAdLoaded(interstitialAd)
        val preferences = pref(activity)
        val isApiEnabled = preferences.isApiEnabled

        showInterstitial(interstitialAd, activity, isApiEnabled, "ADS_OPEN_BOOK_ENABLED")
    }
}
