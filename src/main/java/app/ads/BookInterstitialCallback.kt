/*
 * Stores the outcome of an interstitial ad load in activity.interstitialAd: the ad on success, or
 * null on failure. The field therefore shows whether an ad is ready to show.
 */
package app.ads

import com.free.ebooks.app.activities.BookActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class BookInterstitialCallback(private val activity: BookActivity) :
    InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        activity.interstitialAd = null
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        super.onAdLoaded(interstitialAd)
        activity.interstitialAd = interstitialAd
    }
}
