/*
 * Checks that CrashlyticsLogger.isSensitiveField judges text fields by input type. A password
 * field stays sensitive after its transformation is swapped to show the text, and an email field
 * is sensitive even when empty.
 */
package app.util2

import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.widget.EditText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashlyticsLoggerTest {

    /**
     * Always ORs in TYPE_CLASS_TEXT, so the variation passed is read as a text variation.
     */
    private fun field(type: Int) = EditText(RuntimeEnvironment.getApplication()).apply { inputType = InputType.TYPE_CLASS_TEXT or type }

    @Test
    fun aShownPasswordAndAnEmptyEmailFieldAreSensitive() {
        // the password's visibility toggle took its transformation away
        val password = field(InputType.TYPE_TEXT_VARIATION_PASSWORD).apply {
            setText("hunter2")
            transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        assertTrue(CrashlyticsLogger.isSensitiveField(password))
        assertTrue(CrashlyticsLogger.isSensitiveField(field(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)))
    }
}
