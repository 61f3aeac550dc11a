/*
 * Continues the splash after the consent step; it logs any form error but never stops on one.
 */
package splash

import android.util.Log
import app.splash.SplashAdInitListener
import com.free.ebooks.app.SplashScreenActivity
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

/**
 * Where the splash's consent update ends, whatever its outcome (a form dismissed, no form needed, or
 * an error): the countdown starts, and the ads SDK starts once if consent lets ads be requested.
 */
class SplashFlowCallback(private val activity: SplashScreenActivity) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        if (formError != null) {
            Log.w("SplashScreenActivity", "${formError.errorCode}: ${formError.message}")
        }
        activity.startLoadingTimer()
        // getAndSet(true) on the shared flag lets only the first call that finds ads allowed start
        // the SDK, even if this callback runs more than once.
        if (activity.googleMobileAdsConsentManager.canRequestAds() && !activity.adsRequested.getAndSet(true)) {
            MobileAds.initialize(activity, SplashAdInitListener(activity))
        }
    }
}
