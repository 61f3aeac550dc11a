/*
 * Seeds Firebase Remote Config with string defaults and a one-hour minimum fetch interval when a
 * connection is present, then hands the config to a success listener once the settings are
 * applied. After that it inflates the splash layout, asks the UMP consent manager for a consent
 * update, and routes both outcomes through one shared SplashFlowCallback. If ads can already be
 * requested, it starts a five-second loading timer and initializes Mobile Ads. Two AtomicBooleans
 * make the timer start and the ads initialization happen at most once per activity instance,
 * however many times those paths are reached.
 */
package com.free.ebooks.app

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ebooksstudio.free.books.R
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.tasks.Tasks
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import app.consent.ConsentManager
import consent.ConsentUpdateFailure
import consent.ConsentUpdateSuccess
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.splash.FetchConfigFunction
import splash.FetchSuccessListener
import app.splash.SplashAdInitListener
import app.splash.SplashCountdownTimer
import splash.SplashFlowCallback
import network.hasInternet
import java.util.concurrent.atomic.AtomicBoolean

class SplashScreenActivity : AppCompatActivity() {

    lateinit var googleMobileAdsConsentManager: ConsentManager
    /**
     * Becomes true when Mobile Ads initialization is first requested, because getAndSet returns
     * the old value and only the first caller sees false.
     */
    val adsRequested = AtomicBoolean(false)

    /**
     * Guards startLoadingTimer so a repeated call does not create a second countdown.
     */
    val loadingStarted = AtomicBoolean(false)

    /**
     * Runs a 5000 ms countdown (1000 * 5L, computed as a Long) on the splash progress indicator.
     * It must be called after setContentView, because findViewById returns null before then.
     */
    fun startLoadingTimer() {
        if(!loadingStarted.getAndSet(true)) {
            SplashCountdownTimer(
                this,
                findViewById<LinearProgressIndicator>(R.id.splash_loading_indicator),
                1000 * 5L
            ).apply {
                start()
            }
        }
    }

    lateinit var splashAcceptButton: View

    lateinit var splashTextButton: View

    lateinit var splashTextPublicDomain: View

    override fun onCreate(savedInstanceState: Bundle?) {
        // When there is no connection, all Remote Config setup is skipped for this launch,
        // including the defaults.
        if(hasInternet()) {
            with(FirebaseRemoteConfig.getInstance()) {
                // Minimum fetch interval of one hour
                val fetchSettings = FirebaseRemoteConfigSettings.Builder().apply {
                    setMinimumFetchIntervalInSeconds(3600L)
                }.build()
                // The defaults mix strings and booleans, and the loop below turns every value into
                // a string before it is stored.
                val defaultMap = hashMapOf<String, Any>(
                    "ebook_open_ad_id" to "YOUR_EBOOK_OPEN_AD_UNIT_ID",
                    "search_open_ad_id" to "YOUR_SEARCH_OPEN_AD_UNIT_ID",
                    "audiobook_open_ad_id" to "YOUR_AUDIOBOOK_OPEN_AD_UNIT_ID",
                    "open_app" to "YOUR_OPEN_APP_AD_UNIT_ID",
                    "ad_dark_enabled" to false,
                    "search_ads_enabled" to true,
                    "show_more_ads_enabled" to true,
                    "new_ads" to true,
                    "retention_enabled" to false,
                    "ADS_AUDIOBOOKS_ENABLED" to true,
                    "ADS_BOOKS_ENABLED" to true,
                    "ADS_LAUNCH_ENABLED" to true,
                    "ADS_LIBRARY_ENABLED" to true,
                    "ADS_OPEN_AUDIOBOOK_ENABLED" to true,
                    "ADS_OPEN_BOOK_ENABLED" to true,
                    "ADS_LAUNCH_BACKUP_ENABLED" to false
                )
                val defaultMapStringValue = HashMap<String, String>()
                // toString makes each value a string, so false is stored as "false". A ByteArray
                // would be decoded with the platform default charset.
                defaultMap.forEach { entry ->
                    entry.value.let { value ->
                        if (value is ByteArray) {
                            defaultMapStringValue[entry.key] = String(value)
                        } else {
                            defaultMapStringValue[entry.key] = value.toString()
                        }
                    }
                }
                // Store the defaults in the config cache; an unusable defaults map is only logged
                try {
                    // The returned Task is not awaited, so the defaults may still be pending while
                    // the settings call below runs.
                    setDefaultsAsync(defaultMapStringValue.toMap())
                } catch (exception: JSONException) {
                    Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", exception)
                    Tasks.forResult<Void>(null)
                    null
                }
                // Apply the fetch settings on the config executor
                setConfigSettingsAsync(fetchSettings)
                    .addOnSuccessListener(FetchSuccessListener(FetchConfigFunction(this)))
            }
        }
        window.statusBarColor = Color.TRANSPARENT
        // The Remote Config work is only started before super.onCreate, and its listeners complete
        // asynchronously.
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        // The layout must be in place before startLoadingTimer and the findViewById calls below
        // look up views.
        setContentView(R.layout.activity_splash_screen)
        // Passing the application context keeps the manager from holding on to this activity.
        googleMobileAdsConsentManager = ConsentManager.getInstance(applicationContext)
        val splashFlowCallback = SplashFlowCallback(this)
        // The debug settings builder is built without test devices or a debug geography.
        val debugSettings = ConsentDebugSettings.Builder(this)
        val requestParameters = ConsentRequestParameters.Builder().apply {
            setConsentDebugSettings(debugSettings.build())
        }
        // Refresh the consent state; both outcomes continue through the same callback
        googleMobileAdsConsentManager.consentInformation.requestConsentInfoUpdate(
            this,
            requestParameters.build(),
            ConsentUpdateSuccess(this, splashFlowCallback),
            ConsentUpdateFailure(splashFlowCallback)
        )
        // This is checked right away, before the asynchronous consent update returns, so consent
        // stored from an earlier session can start loading without waiting.
        if(googleMobileAdsConsentManager.canRequestAds()) {
            startLoadingTimer()
            // The same guard keeps a second path from initializing Mobile Ads twice.
            if(!adsRequested.getAndSet(true)) {
                MobileAds.initialize(this, SplashAdInitListener(this))
            }
        }
        splashAcceptButton = findViewById<View>(R.id.splashAcceptButton)
        splashTextButton = findViewById<View>(R.id.splashTextButton)
        splashTextPublicDomain = findViewById<View>(R.id.splashTextPublicDomain)
        // All three splash views start hidden.
        splashTextButton.setVisibility(View.GONE)
        splashAcceptButton.setVisibility(View.GONE)
        splashTextPublicDomain.setVisibility(View.GONE)
    }
}
