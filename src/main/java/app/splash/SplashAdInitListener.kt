/*
 * Once the ads SDK reports that initialization is complete, this listener asks the application's
 * appOpenAdManager to load an ad for the splash activity, without reading the status. The
 * unchecked cast throws if the application is not a BookAdsApplication.
 */
package app.splash

import com.free.ebooks.app.SplashScreenActivity
import com.free.ebooks.app.activities.BookAdsApplication
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class SplashAdInitListener(val splashActivity: SplashScreenActivity) : OnInitializationCompleteListener {
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        (splashActivity.application as BookAdsApplication).appOpenAdManager.loadAd(splashActivity)
    }
}
