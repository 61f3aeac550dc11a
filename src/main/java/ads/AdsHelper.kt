/*
 * Decides whether a loaded interstitial is shown: only when the API preference is off and the
 * remote config switch named by the key is on.
 */
package ads

import android.app.Activity
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object AdsHelper {

    /**
     * Shows the loaded interstitial unless the API flag is set or the remote config switch named
     * by remoteConfigKey is off.
     */
    fun showInterstitial(ad: InterstitialAd, activity: Activity, isApiEnabled: Boolean, remoteConfigKey: String) {
        // The API flag is tested first, so remote config is not read when it is set; a key absent
        // from remote config reads false, and the ad stays hidden.
        if (!isApiEnabled && FirebaseRemoteConfig.getInstance().getBoolean(remoteConfigKey)) {
            ad.show(activity)
        }
    }
}
