/*
 * Checks the app-open ad manager of the running application against a bare activity. loadThenShow
 * loads an ad, drains the main looper so the load's result is handled, then asks to show one and
 * drains again, while the callback appends each outcome to a list. AppOpenAd.setFillForTesting
 * decides whether a load fills, and the After hook turns fill off so no test inherits a filled ad.
 */
package com.free.ebooks.app.activities

import android.app.Activity
import android.os.Looper
import com.google.android.gms.ads.appopen.AppOpenAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BookAdsApplicationTest {

    private val manager = (RuntimeEnvironment.getApplication() as BookAdsApplication).appOpenAdManager
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The tests compare this list whole, so an extra, missing or reordered report fails them.
     */
    private val outcomes = ArrayList<String>()
    private val callback = object : BookAdsApplication.AdShowCallback {
        override fun onAdDismissed() {
            outcomes.add("dismissed")
        }

        override fun onAdSkipped() {
            outcomes.add("skipped")
        }
    }

    @After
    fun noFill() = AppOpenAd.setFillForTesting(false)

    private fun loadThenShow() {
        manager.loadAd(activity)
        shadowOf(Looper.getMainLooper()).idle()
        manager.showAdIfAvailable(activity, callback)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aLoadedAdIsShownThenReportedDismissedAndIsUsedUp() {
        AppOpenAd.setFillForTesting(true)
        loadThenShow()
        assertEquals(listOf("dismissed"), outcomes)

        // No new load comes before this second request, so the ad shown above is gone and the
        // request is reported skipped.
        manager.showAdIfAvailable(activity, callback)
        assertEquals(listOf("dismissed", "skipped"), outcomes)
    }

    @Test
    fun withNoAdLoadedTheAdIsSkipped() {
        loadThenShow()
        assertEquals(listOf("skipped"), outcomes)
    }
}
