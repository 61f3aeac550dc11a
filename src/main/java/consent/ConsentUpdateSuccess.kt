/*
 * Carries a successful consent information update on to the User Messaging Platform's form step,
 * passing onDone through unchanged.
 */
package consent

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/**
 * The consent information is up to date: the consent form is shown if one is required, and the
 * flow goes on when it is dismissed (at once when none is needed).
 */
class ConsentUpdateSuccess(
    private val activity: Activity,
    private val onDone: ConsentForm.OnConsentFormDismissedListener
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        // onDone receives a FormError only if loading or showing the form fails, and null
        // otherwise.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, onDone)
    }
}
