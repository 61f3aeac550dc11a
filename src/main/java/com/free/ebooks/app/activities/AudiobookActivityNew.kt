package com.free.ebooks.app.activities

import app.books.ui.PartsAdapter
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.util.Log
import android.view.MenuInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupMenu
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import app.ads.AudioPartObserver
import app.ads.AudiobookInterstitialCallback
import app.ads.AudiobookMenuClickListener
import app.ads.AudiobookPartsObserver
import app.ads.BookInfoObserver
import app.ads.ControllerObserver
import app.ads.DownloadFailedObserver
import app.ads.ProgressDialogObserver
import app.ads.StopPlaybackObserver
import app.ads.TextPostObserver
import com.ebooksstudio.free.books.R
import com.free.ebooks.app.mediaplayer.PlaybackAction
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import app.binding.AudiobookBinding as ActivityAudioBookBinding
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import app.image.BlurUtils
import app.model.Book
import app.model.Download
import app.mediaplayer.BaseMediaActivity
import app.settings.ApiPrefs
import viewmodel.AudioPartsLiveData
import app.audiobooks.viewmodel.AudiobookViewModel

/**
 * The activity is the click listener for three buttons and receives the parts list's callbacks,
 * which it forwards to the view model or the controller.
 */
class AudiobookActivityNew : BaseMediaActivity(), PartsAdapter.PartActionListener,
    View.OnClickListener {

    /**
     * Set in onCreate before any listener or observer is registered, so every later access finds
     * it initialised.
     */
    lateinit var binding: ActivityAudioBookBinding
    private val TAG = "AudiobookActivityNew"
    val viewModel by viewModels<AudiobookViewModel>()
    var parts: List<Download>? = null
    /**
     * Ties the permission dialog opened from onCreate to its result in onRequestPermissionsResult.
     */
    private val requestCode = 154
    @JvmField val loadingKey = "dynamic.audio.loading"

    companion object Launcher {
        /**
         * The Book travels as an intent extra, so it must be Parcelable or Serializable for
         * putExtra to accept it.
         */
        fun launch(context: Context, audiobook: Book) {
            val intent = Intent(context, AudiobookActivityNew::class.java)
            intent.putExtra("audiobook.extra.key", audiobook)
            context.startActivity(intent)
        }
    }

    /** The audiobook the screen's menu acts on. */
    val selectedBook
        get() = viewModel.selectedBook

    /**
     * Picasso keeps only a weak reference to a Target, so holding it in a field keeps it alive
     * until the bitmap arrives. The cover is shown blurred, and load failures leave the image
     * unchanged.
     */
    @JvmField val bitmapCallback = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            binding.coverImgBig.setImageBitmap(BlurUtils.blur(bitmap))
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {}
    }

    /**
     * Null until the base activity has connected a controller, so every playback path must handle
     * that case.
     */
    private fun currentMediaController(): MediaControllerCompat? = controllerLiveData.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These window flags, together with the layout flag set after setContentView, let the
        // content draw behind a transparent status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val view = layoutInflater.inflate(R.layout.activity_audio_book, null, false)
        binding = ActivityAudioBookBinding.bind(view)
        setContentView(binding.root)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        val intent: Intent? = getIntent()
        if (intent != null && intent.action != null) {
            val action = getIntent().action
            if (action == "fcm.noti.open") {
                MobileAds.initialize(this)
                val sharedPreferences: SharedPreferences = ApiPrefs.getPreferences(this)
                val enabled = sharedPreferences.getBoolean("ENABLE_API", false)
                // A missing "ENABLE_API" key counts as false, so the ad loads unless the flag was
                // explicitly stored as true.
                if (!enabled) {
                    val interstitialCallback = AudiobookInterstitialCallback(this)
                    val adUnitId: String = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
                    val adRequest = AdRequest.Builder().build()
                    InterstitialAd.load(this, adUnitId, adRequest, interstitialCallback)
                }
                FirebaseAnalytics.getInstance(this).logEvent("fcm_open_audio", null)
            }
        }
        attachMiniPlayer(binding.mediaPlayerContainer)
        // The LiveData properties below are nullable, so each !! throws if loadFromIntent left
        // that stream unset.
        viewModel.loadFromIntent(getIntent())
        viewModel.book!!.observe(this, BookInfoObserver(this))
        viewModel.parts!!.observe(this, AudiobookPartsObserver(this))
        viewModel.downloadFailed!!.observe(this, DownloadFailedObserver(this))
        viewModel.stopPlayback!!.observe(this, StopPlaybackObserver(this))
        viewModel.text!!.observe(this, TextPostObserver(this))
        viewModel.progress!!.observe(this, ProgressDialogObserver(this))
        controllerLiveData.observe(this, ControllerObserver(this))
        // The view model emits a single permission name. The result comes back through
        // onRequestPermissionsResult with the same request code.
        viewModel.permissionRequest.observe(this) { ActivityCompat.requestPermissions(this, arrayOf(it), requestCode) }
        // Built with the application context, so this LiveData holds no reference to the activity.
        val partLiveData = AudioPartsLiveData(applicationContext)
        partLiveData.observe(this, AudioPartObserver(this))
        binding.descriptionMoreButton.setOnClickListener(this)
        binding.moreButton.setOnClickListener(this)
        binding.addButton.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        if (view == binding.addButton) {
            Log.d(TAG, "play click")
            val book = viewModel.book?.value
            if (book != null) {
                Log.d(TAG, "continueListenAudioBook")
                // Without saved progress, the progress is reset first, so playback starts from the
                // beginning.
                val hasSavedProgress: Boolean = book.hasSavedProgress()
                if (!hasSavedProgress) {
                    viewModel.resetProgress()
                }
            }
            val controller: MediaControllerCompat? = currentMediaController()
            // Nothing plays if the controller is not yet connected or the book has no progress. In
            // that case a tap only performs the reset above.
            if (controller != null && book?.progress != null) {
                controller.transportControls.playFromMediaId(
                    "https://" + viewModel.book!!.value!!.progress!!.location,
                    Bundle().apply {
                        putParcelable(
                            "audiobook.part.action.key",
                            PlaybackAction.ContinueListenAudiobook(viewModel.book!!.value!!)
                        )
                    },
                )
            }
        } else if (view == binding.moreButton) {
            // The popup is anchored to the button it was opened from. Item clicks go to a listener
            // that holds this activity.
            val popup: PopupMenu = PopupMenu(this, binding.moreButton)
            val inflater: MenuInflater = popup.menuInflater
            inflater.inflate(R.menu.audio_books_popupmenu, popup.menu)
            val listener = AudiobookMenuClickListener(this)
            popup.setOnMenuItemClickListener(listener)

            // Show popupMenu
            popup.show()
        } else if (view == binding.descriptionMoreButton) {
            // The label is chosen from the state before toggling, so it names the action the next
            // tap will perform.
            if (binding.expandableTextView.isExpanded) {
                binding.descriptionMoreButton.text = getString(R.string.expand_description)
            } else {
                binding.descriptionMoreButton.text = getString(R.string.collapse_description)
            }
            binding.expandableTextView.toggle()
        }
    }

    /**
     * The mini player's visibility changes need no layout change on this screen.
     */
    override fun onMiniPlayerShown() {
    }

    override fun onMiniPlayerHidden() {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards results for this screen's request code to the view model. Results for other
        // codes only reach the base class.
        if (requestCode == this.requestCode) {
            viewModel.onPermissionsGranted()
        }
    }

    /**
     * Starting the download is left to the view model, which reports failures through the
     * downloadFailed stream observed in onCreate.
     */
    override fun onPartActionClicked(part: Download) {
        viewModel.downloadPart(part)
    }

    override fun onPartClicked(part: Download) {
        val book: Book? = viewModel.book?.value
        // The progress is reset even when no book is loaded, because the null check comes after
        // the reset.
        viewModel.resetProgress()
        if (book == null) return
        currentMediaController()?.transportControls?.playFromMediaId(
            "https://${part.url}",
            Bundle().apply {
                putParcelable(
                    "audiobook.part.action.key",
                    PlaybackAction.PlayAudiobookPart(
                        book,
                        part
                    )
                )
            }
        )
    }
}
