/*
 * Stands in for the consent SDK's ConsentInformation: the update answer is posted to the main
 * looper, so canRequestAds stays false until that looper runs, then equals granting.
 */
package com.google.android.ump

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Consent as a first start meets it: ads may not be requested until the update has come back,
 * [granting] them or (when not) failing.
 */
class UnansweredConsent(private val granting: Boolean) : ConsentInformation() {
    private var answered = false

    override fun requestConsentInfoUpdate(activity: Activity?, params: ConsentRequestParameters?,
            onSuccess: OnConsentInfoUpdateSuccessListener, onFailure: OnConsentInfoUpdateFailureListener) {
        Handler(Looper.getMainLooper()).post {
            answered = granting
            if (granting) onSuccess.onConsentInfoUpdateSuccess() else onFailure.onConsentInfoUpdateFailure(FormError(2, "offline"))
        }
    }

    override fun canRequestAds() = answered

    companion object {
        /** Makes the consent SDK hand out [consent] (null: its own again). */
        fun use(consent: ConsentInformation?) {
            // The null receiver writes a static field, which getDeclaredField must find under this
            // name on UserMessagingPlatform itself.
            UserMessagingPlatform::class.java.getDeclaredField("consentInformation").apply { isAccessible = true }.set(null, consent)
        }
    }
}
