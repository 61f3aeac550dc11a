/*
 * Runs the splash countdown. Each one-second tick logs the time remaining and moves a progress bar
 * forward. When the timer finishes, it either hands off to the app-open ad manager or opens
 * NewMainActivity directly. The nested callback closes the splash after the ad is dismissed or
 * skipped.
 */
package app.splash

import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import com.free.ebooks.app.SplashScreenActivity
import com.free.ebooks.app.activities.BookAdsApplication
import com.free.ebooks.app.activities.NewMainActivity
import com.google.android.material.progressindicator.LinearProgressIndicator
import app.settings.ApiPrefs

class SplashCountdownTimer(
    val activity: SplashScreenActivity,
    val progressIndicator: LinearProgressIndicator,
    millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        Log.e("SplashScreenActivity", millisUntilFinished.toString())
        // Every 50 ms remaining lowers progress by one. With 3000 ms left, 3000/50 = 60 gives 40,
        // and 0 ms left gives 100. A millisInFuture above 5000 produces negative values on early
        // ticks.
        val progress = (100 - (millisUntilFinished / 50).toInt())
        progressIndicator.progress = progress
    }

    override fun onFinish() {
        val application = activity.application as? BookAdsApplication
        val sharedPreferences = ApiPrefs.getPreferences(activity)
        // Only users who are not ad-free get the ad path. In that case, navigation waits for
        // SplashAdCallback instead of happening here.
        if (!ApiPrefs.isAdFree(sharedPreferences)) {
            Log.e("SplashScreenActivity", "showAdIfAvailable")
            val showCallback = SplashAdCallback(activity)
            application?.appOpenAdManager?.showAdIfAvailable(activity, showCallback)
        } else {
            activity.startActivity(Intent(activity, NewMainActivity::class.java))
            activity.finish()
        }
    }

    /**
     * Both outcomes open NewMainActivity and finish the splash. Only a skipped ad adds an extra to
     * the intent.
     */
    class SplashAdCallback(val activity: SplashScreenActivity) : BookAdsApplication.AdShowCallback {
        override fun onAdDismissed() {
            Log.e("SplashScreenActivity", "onShowAdComplete")
            activity.startActivity(Intent(activity, NewMainActivity::class.java))
            activity.finish()
        }

        /**
         * Starts the main screen with "ads.extra" set to true, and finishes the splash
         * activity.
         */
        override fun onAdSkipped() {
            Intent(activity, NewMainActivity::class.java).apply {
                putExtra("ads.extra", true)
                activity.startActivity(this)
            }
            activity.finish()
        }
    }
}
