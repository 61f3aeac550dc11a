/*
 * Shows the launch interstitial the moment it loads; no failure handler is defined, so a failed
 * load shows nothing.
 */
package routing

import ads.AdsHelper
import app.settings.ApiPrefs
import com.free.ebooks.app.activities.NewMainActivity
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * The interstitial the home screen loads when the splash showed no app-open ad: shown as soon as it
 * loads, if the launch backup ad is enabled.
 */
class StartInterstitialLoadCallback(private val activity: NewMainActivity) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        super.onAdLoaded(interstitialAd)
        // Read when the ad arrives rather than when the load started, then passed to AdsHelper
        // together with the flag name.
        val isApiEnabled = ApiPrefs.isApiEnabled(ApiPrefs.getPreferences(activity))
        AdsHelper.showInterstitial(interstitialAd, activity, isApiEnabled, "ADS_LAUNCH_BACKUP_ENABLED")
    }
}
