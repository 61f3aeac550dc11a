/*
 * Stores the outcome of each interstitial load on the activity, so interstitialAd holds the latest
 * loaded ad or null.
 */
package routing

import com.free.ebooks.app.activities.NewMainActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * The interstitial loaded on each resume of the home screen: kept for the next section opened, or
 * cleared when none loads.
 */
class ResumeInterstitialLoadCallback(private val activity: NewMainActivity) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        // Clearing on failure keeps an ad from an earlier load from staying in place when the
        // newest load fails.
        activity.interstitialAd = null
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        super.onAdLoaded(interstitialAd)
        activity.interstitialAd = interstitialAd
    }
}
