/*
 * Runs SplashScreenActivity through its countdown on Robolectric's paused main looper and checks
 * the home intent it starts. Without an app-open ad, home gets ads.extra true. When the ad is
 * shown, home gets no ads.extra. Consent is set per test through UnansweredConsent. A failed
 * consent update leaves the ads SDK off, so no ad is shown even when one would fill.
 */
package com.free.ebooks.app

import android.os.Looper
import app.consent.ConsentManager
import com.free.ebooks.app.activities.NewMainActivity
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.ump.UnansweredConsent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    @After
    fun noFill() {
        // Resets fill and consent after each test, so a filled ad or given consent does not reach
        // the next test.
        AppOpenAd.setFillForTesting(false)
        consent(null)
    }

    /** The consent the splash's consent manager gets (null: the plain stand-in's). */
    private fun consent(info: UnansweredConsent?) {
        // Clearing the singleton makes the next splash build a new ConsentManager, which reads the
        // consent set here.
        ConsentManager.instance = null
        UnansweredConsent.use(info)
    }

    /** The splash after its 5-second countdown, and the screen it opened then. */
    private fun runSplash(): Pair<SplashScreenActivity, android.content.Intent?> {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // At 4 seconds nothing has started yet; 2 more seconds take the clock past the 5-second
        // countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return splash to shadowOf(splash).nextStartedActivity
    }

    @Test
    fun withoutAnAppOpenAdTheSplashOpensHomeAskingForTheBackupAd() {
        val (splash, home) = runSplash()
        assertEquals(NewMainActivity::class.java.name, home!!.component!!.className)
        // Without the app-open ad, home is asked to show its backup ad.
        assertTrue(home.getBooleanExtra("ads.extra", false))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun anAppOpenAdIsShownAfterTheCountdownThenHomeOpensAndTheSplashCloses() {
        AppOpenAd.setFillForTesting(true)
        val (splash, home) = runSplash()
        assertEquals(NewMainActivity::class.java.name, home!!.component!!.className)
        // Home gets no ads.extra once the app-open ad was shown.
        assertFalse(home.hasExtra("ads.extra"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun consentGivenByTheUpdateStartsTheAdsSdkSoTheAppOpenAdIsShown() {
        consent(UnansweredConsent(granting = true))
        AppOpenAd.setFillForTesting(true)
        val (splash, home) = runSplash()
        // Consent granted by the update starts the ads SDK, so the ad shows as it does in the
        // plain filled case.
        assertFalse(home!!.hasExtra("ads.extra"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aFailedConsentUpdateStillRunsTheCountdownToHomeWithoutTheAdsSdk() {
        consent(UnansweredConsent(granting = false))
        AppOpenAd.setFillForTesting(true)
        val (_, home) = runSplash()
        assertEquals(NewMainActivity::class.java.name, home!!.component!!.className)
        assertTrue(home.getBooleanExtra("ads.extra", false))
    }
}
