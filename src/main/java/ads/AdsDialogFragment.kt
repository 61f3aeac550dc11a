/*
 * Shows a full-screen promotional dialog whose title, text, icon, promo image and target package
 * all come from Firebase Remote Config. onCreateView inflates the layout, checks that each child
 * view exists, and packs them into an ItemCheckableBinding. onViewCreated then fills that binding
 * and wires the click handlers, so it relies on onCreateView having set binding first, which the
 * fragment lifecycle guarantees. The download button opens the package's store page, falling back
 * to a web page; the later button can save the package under a preference key. onStart stretches
 * the dialog window to fill the screen.
 */
package ads

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.binding.ItemCheckableBinding
import app.settings.preferences
import app.util.setClickAction
import androidx.fragment.app.DialogFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.picasso.Picasso
import androidx.viewbinding.ViewBindings
import com.ebooksstudio.free.books.R
import com.google.android.material.chip.Chip

class AdsDialogFragment : DialogFragment() {

    /**
     * Assigned in onCreateView and read by onViewCreated and the click handlers; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ItemCheckableBinding

    /**
     * These five values are assigned in onViewCreated; the click lambdas read adPkg later, at
     * click time, after that assignment.
     */
    private lateinit var promoUrl: String
    private lateinit var adTitle: String
    private lateinit var adText: String
    private lateinit var adPkg: String
    private lateinit var iconURL: String

    override fun onCreateView(inflater: LayoutInflater,
                                           container: ViewGroup?,
                                           savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        val view =  inflater.inflate(R.layout.ads_dialog, container, false)

        // Every child view of the layout is required; a missing one fails with its resource name
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup casts to the expected widget type, so a view that exists with a different
        // type throws ClassCastException instead of reaching missing.
        val box = ViewBindings.findChildViewById(view, R.id.adsDialogCheck) as AppCompatCheckBox? ?: missing(R.id.adsDialogCheck)
        val chip = ViewBindings.findChildViewById(view, R.id.adsDialogDownload) as Chip? ?: missing(R.id.adsDialogDownload)
        val icon = ViewBindings.findChildViewById(view, R.id.adsDialog_icon) as AppCompatImageView? ?: missing(R.id.adsDialog_icon)
        val later = ViewBindings.findChildViewById(view, R.id.adsDialogLater) as AppCompatButton? ?: missing(R.id.adsDialogLater)
        val text = ViewBindings.findChildViewById(view, R.id.adsDialogText) as AppCompatTextView? ?: missing(R.id.adsDialogText)
        val title = ViewBindings.findChildViewById(view, R.id.adsDialogTitle) as AppCompatTextView? ?: missing(R.id.adsDialogTitle)
        // The inflated root is the ConstraintLayout itself, with no separate container view.
        val container = view as ConstraintLayout
        // The guidelines are only checked for presence; the references are discarded because the
        // binding has no slot for them.
        ViewBindings.findChildViewById(view, R.id.guidCenter) as Guideline? ?: missing(R.id.guidCenter)
        ViewBindings.findChildViewById(view, R.id.guidLeft) as Guideline? ?: missing(R.id.guidLeft)
        ViewBindings.findChildViewById(view, R.id.guidRight) as Guideline? ?: missing(R.id.guidRight)
        val promo = ViewBindings.findChildViewById(view, R.id.promoImage) as AppCompatImageView? ?: missing(R.id.promoImage)

        // Arguments are positional and must follow ItemCheckableBinding's constructor order, which
        // the named accesses below depend on; the root layout fills two slots.
        binding = ItemCheckableBinding(
            container,
            box,
            chip,
            promo,
            later,
            title,
            text,
            container,
            icon
        )

        // A transparent window background hides the default dialog frame, so only the layout's own
        // drawing shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return binding.rootView
    }

    override fun onStart() {
        super.onStart()
        Log.d("ADDIALOG", "onSTART")
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        val dialog = dialog
        // The !! throws if the fragment has no dialog or window. MATCH_PARENT in both directions
        // makes the dialog cover the whole screen.
        dialog!!.window!!.setLayout(width, height)

        dialog.window!!.setGravity(Gravity.CENTER)

        Log.d("ADDIALOG", "promo url: ${FirebaseRemoteConfig.getInstance().getString("ad_dialog_promo_url")}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each key is read again on every view creation. An empty icon or promo value skips its
        // image load below and leaves whatever the layout shows.
        promoUrl = FirebaseRemoteConfig.getInstance().getString("ad_dialog_promo_url")
        adTitle = FirebaseRemoteConfig.getInstance().getString("ad_dialog_title")
        adText = FirebaseRemoteConfig.getInstance().getString("ad_dialog_text")
        adPkg = FirebaseRemoteConfig.getInstance().getString("ad_dialog_pkg")
        iconURL = FirebaseRemoteConfig.getInstance().getString("ad_dialog_icon")

        Log.d("ADs", iconURL)

        if (iconURL.isNotEmpty()) {
            // Picasso loads asynchronously into the view; with a null callback, failures are not
            // reported here.
            Picasso.get().load(iconURL).into(binding.icon, null)
        }

        if (promoUrl.isNotEmpty()) {
            Picasso.get().load(promoUrl).into(binding.imageView, null)
        }

        binding.titleText.text = adTitle
        binding.subtitleText.text = adText
        // Tapping the root dismisses without looking at the checkbox, so the preference is written
        // only through the later button.
        binding.dialogAdsRoot.setClickAction {
            dismiss()
        }
        binding.adsDialogLater.setClickAction {
            // The package name is stored under ADS_DISABLED only when the box is checked. The !!
            // on context throws if the fragment is detached.
            if (binding.checkBox.isChecked) {
                val preferences = context!!.preferences
                preferences.edit().putString("ADS_DISABLED", adPkg).apply()
            }
            dismiss()
        }
        binding.adsDialogDownload.setClickAction {
                try {
                    // If no activity handles the market scheme, the ActivityNotFoundException is
                    // caught and the https store page is tried. An exception from that second
                    // attempt propagates, and dismiss is then skipped.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$adPkg")))
                } catch (anfe: android.content.ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$adPkg")
                        )
                    )
                }
            dismiss()
        }
    }

    companion object
}
