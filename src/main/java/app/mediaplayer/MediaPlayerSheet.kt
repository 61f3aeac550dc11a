/*
 * Shows and controls the current audio item in a full-screen bottom sheet, driving a
 * MediaControllerCompat taken from the hosting BaseMediaActivity's controllerLiveData. Controller
 * callbacks fill the title, author and part-title texts, load the cover with Picasso plus a
 * blurred copy as backdrop, and swap the play/pause icon. While playing, a Handler reposts
 * ProgressUpdater every second to refresh the seek bar and the elapsed and remaining labels; the
 * loop stops when playback stops or the fragment detaches. onCreateView must build the binding
 * before onViewCreated wires the click and seek listeners to it.
 */
package app.mediaplayer

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import app.binding.MediaPlayerBinding
import app.repository.BookRepository
import app.image.BlurUtils
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import app.model.Book
import app.util.getMediaUri
import app.util2.AppUtils

import com.ebooksstudio.free.books.R
import com.free.ebooks.app.activities.AudiobookActivityNew
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MediaPlayerSheet : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Assigned in onCreateView; any access before that, including from a callback, throws because
     * the property is lateinit.
     */
    lateinit var binding: MediaPlayerBinding

    /**
     * Looked up again in onViewCreated and null until then; the safe calls in onMetadataChanged
     * make early metadata a no-op for these texts.
     */
    var titleText: TextView? = null
    var authorText: TextView? = null
    var partTitleText: TextView? = null

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * ProgressUpdater and its UI writes run on that thread.
     */
    val handler = Handler()
    var seekListener = SeekListener()
    val controllerCallback = ControllerCallback()
    /**
     * Kept in a field because Picasso holds Targets only weakly; a local Target could be collected
     * before the bitmap arrives.
     */
    val coverCallback = CoverLoadCallback()
    val progressUpdater = ProgressUpdater()

    inner class CoverLoadCallback : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            binding.coverImage.setImageBitmap(bitmap)
            binding.backgroundImage.setImageBitmap(BlurUtils.blur(bitmap))
        }

        // Failures and placeholders are ignored, so the previous cover and backdrop stay on
        // screen.
        override fun onBitmapFailed(e: Exception?, errorDrawable: android.graphics.drawable.Drawable?) {}
        override fun onPrepareLoad(placeHolderDrawable: android.graphics.drawable.Drawable?) {}
    }

    inner class SeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Programmatic changes from updateProgress also fire this listener; returning here
            // keeps them from seeking back into the player.
            if (!fromUser) return
            val duration = duration
            // getLong yields 0 when the duration key is absent, and -1 marks an unknown length;
            // both would make the seek position meaningless.
            if (duration == null || duration == 0L || duration == -1L) return

            // Treats progress as a percentage, the same 0–100 scale updateProgress writes:
            // progress 25 with duration 200000 ms seeks to 50000 ms, showing "00:50" and "-02:30".
            val seekPos  = (progress / 100f * duration).toLong()
            mediaController?.transportControls?.seekTo(seekPos)
            binding.listenTimeText.text = formatTime(seekPos)
            binding.remainingTimeText.text = "-" + formatTime(duration - seekPos)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // Pausing makes onPlaybackStateChanged cancel the progress loop, so timed updates do
            // not move the thumb while it is being dragged.
            mediaController?.transportControls?.pause()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // Resumes on release whether or not playback was running before the drag began.
            mediaController?.transportControls?.play()
        }

    }

    inner class ControllerCallback : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            val uri = metadata?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)
            if (!uri.isNullOrBlank()) {
                // Only a non-blank icon URI starts a load; otherwise the old cover stays while the
                // texts below still update.
                Picasso.get().load(metadata?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)).into(coverCallback)
            }

            // With null metadata or a missing key the texts are set to null, which a TextView
            // shows as empty.
            titleText?.text = metadata?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
            authorText?.text = metadata?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION)
            partTitleText?.text = metadata?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            if (state == null) return
            if (AppUtils.isPlaying(state)) {
                // Each playing report queues another post; ProgressUpdater.run first removes every
                // pending post of itself, so repeated reports collapse into one one-second loop.
                handler.postDelayed(progressUpdater, 1000)
                binding.playPauseButton.setImageResource(R.drawable.ic_pause_circle)
            } else {
                handler.removeCallbacks(progressUpdater)
                binding.playPauseButton.setImageResource(R.drawable.ic_play_circle)
            }
        }
    }
    inner class ProgressUpdater : Runnable {
        override fun run() {
            // Clears duplicate posts before refreshing, so exactly one post is left pending after
            // each run.
            handler.removeCallbacks(this)
            updateProgress()
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * All five buttons share this listener, and the branch is chosen by comparing the clicked view
     * to each binding field.
     */
    override fun onClick(anchor: View) {
        if (anchor == binding.playPauseButton) {
            // Without a playback state the click returns early and does nothing.
            if (AppUtils.isPlaying(mediaController?.playbackState ?: return)) mediaController?.transportControls?.pause()
            else mediaController?.transportControls?.play()
        } else if (anchor == binding.previousButton) {
            mediaController?.transportControls?.skipToPrevious()
        } else if (anchor == binding.nextButton) {
            mediaController?.transportControls?.skipToNext()
        } else if (anchor == binding.dismissButton) {
            dismiss()
        } else if (anchor == binding.playlistButton) {
            // The value from getMediaUri is used as the Book id in the Realm query below.
            val id = mediaController?.getMediaUri()
            if (id != null && id.isNotEmpty()) {
                val results = BookRepository.realm.where(Book::class.java)
                results.equalTo("id", id)
                val result = results.findFirst()
                // findFirst returns null when no Book matches, in which case nothing is launched.
                result?.let { AudiobookActivityNew.launch(requireContext(), it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (context as BaseMediaActivity).controllerLiveData.observe(this, MediaControllerObserver(this))
        // setStyle must run before the dialog is created in onCreateDialog for the style to apply.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Instantiate the dialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Attach OnShowListener to the dialog.
        dialog.setOnShowListener(DialogShowListener(this, dialog))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_media_player, container, false)

        // Each required view is found recursively, and a missing one throws with its resource name
        // instead of failing later on a null.
        val mediaPlayerBackground = AppUtils.findViewByIdRecursive(view, R.id.mediaPlayerBackground) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.mediaPlayerBackground)}")

        // Only checked for presence; this text view is not passed to the binding and is fetched
        // again in onViewCreated.
        AppUtils.findViewByIdRecursive(view, R.id.mpAuthorText) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.mpAuthorText)}")

        val mpCover = AppUtils.findViewByIdRecursive(view, R.id.mpCover) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.mpCover)}")

        val mpDismissButton = AppUtils.findViewByIdRecursive(view, R.id.mpDismissButton) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.mpDismissButton)}")

        val mpListenTime = AppUtils.findViewByIdRecursive(view, R.id.mpListenTime) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.mpListenTime)}")

        val mpNextButton = AppUtils.findViewByIdRecursive(view, R.id.mpNextButton) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.mpNextButton)}")

        AppUtils.findViewByIdRecursive(view, R.id.mpPartTitle) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.mpPartTitle)}")

        val mpPlayPauseButton = AppUtils.findViewByIdRecursive(view, R.id.mpPlayPauseButton) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.mpPlayPauseButton)}")

        val mpPlaylistButton = AppUtils.findViewByIdRecursive(view, R.id.mpPlaylistButton) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.mpPlaylistButton)}")

        val mpPreviousButton = AppUtils.findViewByIdRecursive(view, R.id.mpPreviousButton) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.mpPreviousButton)}")

        val mpProgressBar = AppUtils.findViewByIdRecursive(view, R.id.mpProgressBar) as AppCompatSeekBar?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.mpProgressBar)}")

        val mpRemainingTime = AppUtils.findViewByIdRecursive(view, R.id.mpRemainingTime) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.mpRemainingTime)}")

        AppUtils.findViewByIdRecursive(view, R.id.mpTitleText) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.mpTitleText)}")

        // The inflated root must be a ConstraintLayout or this cast throws.
        val root = view as ConstraintLayout
        // Arguments are positional, so their order must match the binding's constructor
        // parameters.
        binding = MediaPlayerBinding(root, mediaPlayerBackground, mpCover, mpDismissButton, mpListenTime, mpNextButton, mpPlayPauseButton, mpPlaylistButton, mpPreviousButton, mpProgressBar, mpRemainingTime)
        return root
    }

    override fun onDetach() {
        super.onDetach()
        // Detaching also stops the progress loop even while playback continues, so no timed update
        // touches views of a gone fragment.
        mediaController?.unregisterCallback(controllerCallback)
        handler.removeCallbacks(progressUpdater)
    }

    override fun onStart() {
        super.onStart()
        // Clears translucency and lets the window draw under a transparent status bar; the dialog
        // window exists by onStart.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog?.window?.statusBarColor = Color.TRANSPARENT
        dialog?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Filled here because onCreateView only checks these views exist and does not keep them.
        titleText = view.findViewById<TextView>(R.id.mpTitleText)
        authorText = view.findViewById<TextView>(R.id.mpAuthorText)
        partTitleText = view.findViewById<TextView>(R.id.mpPartTitle)
        for (button in listOf(binding.playPauseButton, binding.previousButton, binding.nextButton, binding.dismissButton, binding.playlistButton)) {
            button.setOnClickListener(this)
        }
        binding.progressBar.setOnSeekBarChangeListener(seekListener)
    }

    fun formatTime(ms: Long): String {
        // Integer division drops the milliseconds, and minutes are not wrapped into hours: 3725000
        // ms gives "62:05". String.format uses the default locale.
        val totalSeconds = ms / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Re-read on every access; null when the context is missing or not a BaseMediaActivity, or
     * when no controller has been published yet.
     */
    val mediaController: MediaControllerCompat?
        get() {
            return (context as? BaseMediaActivity)?.controllerLiveData?.value
        }

     /**
      * Example: position 45000 ms with duration 180000 ms sets progress 25, "00:45" and "-02:15".
      */
     fun updateProgress() {
        val duration = duration
        val position = mediaController?.playbackState?.position
        // The check for a positive duration skips 0 and -1, so the views keep their last values
        // when the length is missing or unknown.
        if (duration != null && duration > 0 && position != null) {
            binding.progressBar.progress = (position.toFloat() / duration * 100).toInt()
            binding.listenTimeText.text = formatTime(position)
            binding.remainingTimeText.text = "-" + formatTime(duration - position)
        }
    }

    /**
     * Only calls super.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    val duration: Long? get() {
        // Looked up fresh on each call; null without a controller or metadata, and 0 when the
        // duration key is absent.
        return mediaController?.metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
    }

    companion object
}
