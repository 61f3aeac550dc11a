/*
 * Keeps MainActivity's interstitialAd in step with the latest load result: the loaded ad on
 * success, and null on failure so no earlier ad is left in place.
 */
package app.ads

import com.free.ebooks.app.activities.MainActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class MainInterstitialCallback(private val activity: MainActivity) :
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
