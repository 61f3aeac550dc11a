/*
 * Turns the failure callback of the consent information request into the form-dismissed callback,
 * so one listener handles every outcome.
 */
package consent

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/**
 * The consent information could not be updated: the flow goes on with the error, as after a form.
 */
class ConsentUpdateFailure(
    private val onDone: ConsentForm.OnConsentFormDismissedListener
) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(error: FormError) {
        onDone.onConsentFormDismissed(error)
    }
}
