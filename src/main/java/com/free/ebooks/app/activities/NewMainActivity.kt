/*
 * Home screen activity: it inflates and checks its own layout, wires the ebooks, audiobooks and
 * library cards, a continue-reading header and a mini player container, then runs a batch of
 * startup jobs in onCreate. Those jobs are interstitial loading, retention scheduling, push topic
 * and channel setup, the changelog and promo dialogs, and the notification permission prompt.
 * Click listeners, observers and ad load callbacks are each handed the activity itself, so its
 * public members such as updateSelection, showState and interstitialAd are reachable from them.
 * Much of the behaviour depends on the ENABLE_API preference and on Firebase Remote Config values.
 * Counters in preferences decide when the permission prompt and rating dialog appear.
 */
package com.free.ebooks.app.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import androidx.work.WorkManager
import ads.AdsHelper
import app.changelog.ChangeLogDialog
import app.listeners.ClickWrapper
import com.ebooksstudio.free.books.R
import app.ads.OpenBookObserver
import app.ads.AudiobooksButtonClickListener
import com.free.ebooks.app.fcm.NotificationChannelHelper
import com.free.ebooks.app.fcm.old.FcmTopics
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.ump.UserMessagingPlatform
import com.google.android.ump.ConsentInformation
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.picasso.Picasso
import app.consent.ConsentManager
import databinding.ActivityNewMainBinding
import app.feedback.FeedbackDialog
import app.feedback.FeedbackDialogFragment
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.mediaplayer.BaseMediaActivity
import app.notification.TopicSubscriptions
import app.notification.topicPreferences
import player.PlayerContainerTask
import ads.AdsDialogLauncher
import app.retention.RetentionManager
import app.ads.DownloadEventListener
import app.ads.MainObserver
import app.ads.LibraryButtonClickListener
import app.ads.EbooksButtonClickListener
import routing.ResumeInterstitialLoadCallback
import routing.StartInterstitialLoadCallback
import app.settings.ApiPrefs
import app.settings.ApiPrefs.isApiEnabled
import app.viewmodel.NewMainActivityViewModel

class NewMainActivity : BaseMediaActivity() {

    lateinit var binding: ActivityNewMainBinding
    /**
     * Assigned near the end of onCreate; the privacy menu item reads it, and reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var googleMobileAdsConsentManager: ConsentManager

    private val viewModel by viewModels<NewMainActivityViewModel>()
    /**
     * The result callback is empty, so the answer is never acted on here; the request counter is
     * kept in preferences instead.
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {}

    /**
     * A loaded interstitial, or null when none is held; while it is null, showInterstitialAd does
     * nothing.
     */
    var interstitialAd: InterstitialAd? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Picks the preference key for the tapped section and passes it, with the current ENABLE_API
     * flag, to AdsHelper; any state other than Books, Audiobooks or Library shows nothing.
     */
    fun showInterstitialAd(state: ViewState) {
        if (state == ViewState.Books) {
            interstitialAd?.let { AdsHelper.showInterstitial(it, this, ApiPrefs.getPreferences(this).getBoolean("ENABLE_API", false), "ADS_BOOKS_ENABLED") }
        } else if (state == ViewState.Audiobooks) {
            interstitialAd?.let { AdsHelper.showInterstitial(it, this, ApiPrefs.getPreferences(this).getBoolean("ENABLE_API", false), "ADS_AUDIOBOOKS_ENABLED") }
        } else if (state == ViewState.Library) {
            interstitialAd?.let { AdsHelper.showInterstitial(it, this, ApiPrefs.getPreferences(this).getBoolean("ENABLE_API", false), "ADS_LIBRARY_ENABLED") }
        }
    }

    /** A section card was tapped: that section's interstitial, if one is loaded. */
    fun updateSelection(state: ViewState) {
        showInterstitialAd(state)
    }

    /** Then the section opens on the catalogue screen. */
    fun showState(state: ViewState) {
        openSourceActivity(state)
    }

    /**
     * The chosen section travels to MainActivity as the SOURCE_TYPE_KEY extra.
     */
    fun openSourceActivity(viewState: ViewState) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("SOURCE_TYPE_KEY", viewState)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.statusBarColor = Color.TRANSPARENT

        // Every view of the layout is required; the first missing one aborts with its resource name
        val view = layoutInflater.inflate(R.layout.newmain_activity, null, false)
        // Local helper that looks a child up by id and throws with the resource name if it is
        // absent, so a layout missing any listed view fails at startup rather than on first use.
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val audiobooksButton = findRequiredView<CardView>(R.id.audiobooksButton)
        // Result discarded: only the view's presence is checked.
        findRequiredView<AppCompatImageView>(R.id.audiobooks_icon)
        val blurredBackground = findRequiredView<AppCompatImageView>(R.id.blurredBackground)
        val continueBookGroup = findRequiredView<Group>(R.id.continueBookGroup)
        val ebooksButton = findRequiredView<CardView>(R.id.ebooksButton)
        findRequiredView<AppCompatImageView>(R.id.ebooks_icon)
        findRequiredView<AppCompatTextView>(R.id.explore_text)
        findRequiredView<Guideline>(R.id.guidelineLeft)
        findRequiredView<Guideline>(R.id.guidelineRight)
        val headerAuthorText = findRequiredView<AppCompatTextView>(R.id.headerAuthorText)
        val headerContinueButton = findRequiredView<CardView>(R.id.headerContinueButton)
        val headerCoverImg = findRequiredView<AppCompatImageView>(R.id.headerCoverImg)
        findRequiredView<AppCompatImageView>(R.id.header_placeholder_icon_img)
        findRequiredView<AppCompatTextView>(R.id.header_placeholder_subtitle_text)
        findRequiredView<AppCompatTextView>(R.id.header_placeholder_title_text)
        findRequiredView<ConstraintLayout>(R.id.header_section)
        val headerTitleText = findRequiredView<AppCompatTextView>(R.id.headerTitleText)
        val libraryBooksCountText = findRequiredView<AppCompatTextView>(R.id.libraryBooksCountText)
        val libraryButton = findRequiredView<CardView>(R.id.libraryButton)
        findRequiredView<AppCompatImageView>(R.id.library_icon)
        val mediaPlayerContainerRouting = findRequiredView<FrameLayout>(R.id.mediaPlayerContainerRouting)
        val placeholderGroup = findRequiredView<Group>(R.id.placeholderGroup)
        val toolbar = findRequiredView<Toolbar>(R.id.toolbar)

        // The binding is built by hand from the looked-up views; the root must be a
        // ConstraintLayout, or the cast throws ClassCastException.
        binding = ActivityNewMainBinding(
            view as ConstraintLayout,
            audiobooksButton,
            blurredBackground,
            continueBookGroup,
            ebooksButton,
            headerAuthorText,
            headerContinueButton,
            headerCoverImg,
            headerTitleText,
            libraryBooksCountText,
            libraryButton,
            mediaPlayerContainerRouting,
            placeholderGroup,
            toolbar
        )
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            // The toolbar acts as the action bar but shows no title text.
            actionBar.setDisplayShowTitleEnabled(false)
        }

        // Null when the activity has no intent; the check below uses == true so that null counts
        // as false.
        val adsRequested = intent?.getBooleanExtra("ads.extra", false)
        // The start interstitial loads only when ENABLE_API is false and the launching intent
        // asked for ads.
        if (!ApiPrefs.getPreferences(this).getBoolean("ENABLE_API", false) && adsRequested == true) {
            InterstitialAd.load(
                this,
                "ca-app-pub-0000000000000000/0000000001",
                AdRequest.Builder().build(),
                StartInterstitialLoadCallback(this)
            )
        }

        binding.libraryButton.setOnClickListener(LibraryButtonClickListener(this))
        binding.ebooksButton.setOnClickListener(EbooksButtonClickListener(this))
        binding.audiobooksButton.setOnClickListener(AudiobooksButtonClickListener(this))
        Realm.getDefaultInstance()

        // Retention work is scheduled only when the remote flag is on; the launch runs in
        // viewModelScope and is cancelled when the view model is cleared.
        if (FirebaseRemoteConfig.getInstance().getBoolean("retention_enabled")) {
            val retentionManager = RetentionManager(WorkManager.getInstance(this), this)
            viewModel.viewModelScope.launch { retentionManager.schedule() }
        }

        FirebaseMessaging.getInstance().setDeliveryMetricsExportToBigQuery(true)
        FcmTopics.subscribeToTopics(this)

        val currentOffset = TopicSubscriptions.timezoneOffsetHours()
        Log.d("TimezoneTopicManager", TopicSubscriptions.formatTopic("tz_dark_books_new", currentOffset))

        // With no stored offset the default -100 counts as a change, so both unsubscribe calls run
        // before the subscriptions below.
        val lastOffset = topicPreferences.getInt("n.TZ", -100)
        if (lastOffset != currentOffset) {
            TopicSubscriptions.unsubscribe("tz_dark_books_new", lastOffset)
            TopicSubscriptions.unsubscribe("tz_dark_audio_books_new", lastOffset)
        }

        TopicSubscriptions.subscribe("tz_dark_books_new", this)
        TopicSubscriptions.subscribe("tz_dark_audio_books_new", this)

        // Two channels are created on every start, one for books and one for audiobooks.
        val notificationChannelHelper = NotificationChannelHelper(this)
        notificationChannelHelper.createNotificationChannel(
            "Book of the week",
            "Get recommended books to read every week"
        )
        notificationChannelHelper.createNotificationChannel(
            "Audiobook of the week",
            "Get recommended audiobooks to listen every week"
        )

        // The observer is registered before loadLastReadBook is launched, so it receives the value
        // the load produces.
        viewModel.lastReadBooksLiveData.observe(this, MainObserver(this, 0))
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.loadLastReadBook()
        }

        val continueReadingAction = ContinueReadingClickAction(this)
        binding.headerContinueButton.setOnClickListener(ClickWrapper(continueReadingAction))

        // post queues the task on the container's message queue, so it runs after onCreate returns
        // and the view is attached.
        binding.mediaPlayerContainerRouting.post(PlayerContainerTask(this))

        val lastVerCode = ApiPrefs.getPreferences(this).getInt("CHANGELOG_VER", 0)
        // The changelog dialog opens on each create while the stored CHANGELOG_VER is below 88;
        // nothing in this activity writes that key.
        if (88 > lastVerCode) {
            ChangeLogDialog().show(supportFragmentManager, "CHANGELOG")
        }

        val config = FirebaseRemoteConfig.getInstance()
        val pkg = config.getString("ad_dialog_pkg")
        val enabled = FirebaseRemoteConfig.getInstance().getBoolean("ad_dark_enabled")

        // The promo dialog path needs a non-empty package name and the ad_dark_enabled flag; it is
        // skipped when ADS_DISABLED already holds that same package.
        if (pkg.isNotEmpty() && enabled) {
            val lastPromotedPkg = ApiPrefs.getPreferences(this).getString("ADS_DISABLED", "")
            if (lastPromotedPkg != pkg) {
                var isInstalled = false
                try {
                    // getApplicationInfo throws NameNotFoundException for a package that is not
                    // installed, leaving isInstalled false.
                    packageManager.getApplicationInfo(pkg, 0)
                    isInstalled = true
                } catch (e: PackageManager.NameNotFoundException) {
                    // Promoted app is not installed
                }
                if (!isInstalled) {
                    // The icon is fetched with no callback only to warm Picasso's cache; the promo
                    // image fetch hands AdsDialogLauncher the callback that follows its load.
                    if (FirebaseRemoteConfig.getInstance().getString("ad_dialog_icon").isNotEmpty()) {
                        Picasso.get().load(FirebaseRemoteConfig.getInstance().getString("ad_dialog_icon")).fetch(null)
                    }
                    val url = FirebaseRemoteConfig.getInstance().getString("ad_dialog_promo_url")
                    if (url.isNotEmpty()) {
                        Picasso.get().load(url)
                            .fetch(AdsDialogLauncher(supportFragmentManager))
                    }
                }
            }
        }

        // Notification Permission request
        when {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED -> {
                // Permission granted
            }

            // Counter trace: at 0 the else branch asks and stores 1; at 1 this branch only stores
            // 2 without asking; from 2 on the else branch asks again on each create and keeps
            // counting.
            ApiPrefs.getPreferences(this)
                .getInt("NOTI_PERM_COUNT", 0) != 0 && ApiPrefs.getPreferences(
                this
            ).getInt("NOTI_PERM_COUNT", 0) < 2 -> {
                val count =
                    ApiPrefs.getPreferences(this).getInt("NOTI_PERM_COUNT", 0)
                ApiPrefs.getPreferences(this).edit()
                    .putInt("NOTI_PERM_COUNT", count + 1).apply()
            }

            else -> {
                // The request is launched before the counter is bumped; both happen on this same
                // call.
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                val count =
                    ApiPrefs.getPreferences(this).getInt("NOTI_PERM_COUNT", 0)
                ApiPrefs.getPreferences(this).edit()
                    .putInt("NOTI_PERM_COUNT", count + 1).apply()
            }
        }

        googleMobileAdsConsentManager = ConsentManager.getInstance(applicationContext)

        // Opening a book on startup is driven by openBookLiveData through this observer.
        val startUpBookObserver = OpenBookObserver(this)
        viewModel.openBookLiveData.observe(this, startUpBookObserver)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.routing_activity_menu, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_feedback -> {
                FeedbackDialog().show(supportFragmentManager, "FEEDBACK")
            }

            R.id.action_privacy_policy -> {
                // When the consent SDK reports that privacy options are required, its form is
                // shown; otherwise the policy page opens in a browser.
                if (googleMobileAdsConsentManager.consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                    UserMessagingPlatform.showPrivacyOptionsForm(
                        this,
                        DownloadEventListener.INSTANCE
                    )
                } else {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://privacy-policy.example/")
                        )
                    )
                }
            }

            R.id.action_rate -> {
                FeedbackDialogFragment().show(supportFragmentManager, "RATE")
                // The menu route logs rate_dialog_menu, separate from the rate_dialog_resume event
                // logged on resume.
                FirebaseAnalytics.getInstance(this).logEvent("rate_dialog_menu", null)
            }

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onResume() {
        super.onResume()

        // Unlike the start interstitial in onCreate, this one loads on every resume whenever the
        // API flag is off, with no intent extra needed.
        if (!isApiEnabled(ApiPrefs.getPreferences(this))) {
            InterstitialAd.load(
                this,
                "ca-app-pub-0000000000000000/0000000002",
                AdRequest.Builder().build(),
                ResumeInterstitialLoadCallback(this)
            )
        }
        if (!ApiPrefs.getPreferences(this).getBoolean("APP_GP_RATED", false)) {
            // With DEFAULT_VALUE 0 the counter starts at 0, so the rating dialog appears on the
            // resumes where the stored count is 3, 8, 13 and so on, as 3 % 5 == 3.
            if (ApiPrefs.getPreferences(this)
                    .getInt("APP_RATE_COUNT", DEFAULT_VALUE) % 5 == 3
            ) {
                val feedbackDialogFragment = FeedbackDialogFragment()
                feedbackDialogFragment.show(supportFragmentManager, "RATE")
            }

            // Logged on every resume until APP_GP_RATED is set, whether or not the dialog was
            // shown.
            FirebaseAnalytics.getInstance(this).logEvent("rate_dialog_resume", null)

            val count =
                ApiPrefs.getPreferences(this).getInt("APP_RATE_COUNT", DEFAULT_VALUE)
            // The counter is bumped after the check, so the first resume reads 0 and stores 1.
            ApiPrefs.getPreferences(this).edit().putInt("APP_RATE_COUNT", count + 1)
                .apply()
        }
    }

    /**
     * Both mini player hooks are deliberate no-ops; this screen does not resize its layout when
     * the player appears or hides.
     */
    override fun onMiniPlayerShown() {
        return
    }

    override fun onMiniPlayerHidden() {
        return
    }

    override fun onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity, and the
        // default back handling is not called.
        moveTaskToBack(true)
        return
    }
}
