package app.changelog

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChangeLogDialogTest {

    @Test
    fun closingTheChangelogStoresItsVersionSoItIsNotShownAgain() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val prefs = activity.getSharedPreferences("EBOOK_APP_PREFS", 0)
        val dialog = ChangeLogDialog()
        dialog.show(activity.supportFragmentManager, "CHANGELOG")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, prefs.getInt("CHANGELOG_VER", 0))

        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(88, prefs.getInt("CHANGELOG_VER", 0))
    }
}
