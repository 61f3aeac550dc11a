/*
 * Checks the ad dialog under Robolectric. Its title and text come from Firebase Remote Config
 * defaults, and its Later button stores the package from ad_dialog_pkg under ADS_DISABLED only
 * when the box is ticked.
 */
package ads

import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ebooksstudio.free.books.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsDialogFragmentTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val prefs = activity.getSharedPreferences("EBOOK_APP_PREFS", 0)

    private fun show(): AdsDialogFragment {
        val dialog = AdsDialogFragment()
        dialog.show(activity.supportFragmentManager, "AD")
        // Idling the main looper runs the pending fragment transaction, so the dialog's view
        // exists when show returns.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    private fun AdsDialogFragment.clickLater() {
        requireView().findViewById<TextView>(R.id.adsDialogLater).performClick()
        // Idling after the click lets the dismissal finish before the test checks isAdded or the
        // stored preference.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun thePromoShowsTheRemoteTextsAndLaterWithTheBoxTickedStoresThePackage() {
        // Setting defaults gives the three keys values without any fetch from the network.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>(
            "ad_dialog_pkg" to "org.example.reader", "ad_dialog_title" to "A reader", "ad_dialog_text" to "Read more"))

        val untouched = show()
        assertEquals("A reader", untouched.requireView().findViewById<TextView>(R.id.adsDialogTitle).text.toString())
        assertEquals("Read more", untouched.requireView().findViewById<TextView>(R.id.adsDialogText).text.toString())
        untouched.clickLater()
        assertFalse(untouched.isAdded)
        assertNull(prefs.getString("ADS_DISABLED", null))

        // A second dialog on the same activity and preferences shows that only a ticked box writes
        // the package.
        val ticked = show()
        ticked.requireView().findViewById<CheckBox>(R.id.adsDialogCheck).isChecked = true
        ticked.clickLater()
        assertEquals("org.example.reader", prefs.getString("ADS_DISABLED", null))
    }
}
