/*
 * Hosts the app's main screen: a view pager of book, audiobook and library pages, a mini media
 * player, and one fragment container where list, category, banner and search screens are swapped
 * in above the pager. Each host callback from HomeFragment, BookListHost and AudioBooksFragment
 * first calls showInterstitialAd and then replaces the container's fragment, adding the
 * transaction to the back stack under "MainActivity". The toolbar search works by the pager's
 * current page. Expanding it installs a book or audiobook search fragment under a known tag,
 * submitting a query finds that fragment by tag and starts a search, and collapsing removes it.
 * While the API preference is off, adCounter limits interstitials to one attempt in three calls.
 */
package com.free.ebooks.app.activities

import app.books.ui.BooksPagerAdapter
import app.ads.MainInterstitialCallback
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import app.audiobooks.fragments.AudioBookListFragment
import app.audiobooks.fragments.BookListHost
import app.audiobooks.fragments.FragmentDataType
import app.audiobooks.fragments.HomeFragment
import banners.AudioBannerFragment
import app.banners.CategoryBookListFragment
import app.banners.SherlockBooksFragment
import app.banners.LupinBannerFragment
import app.banners.NewBooksFragment
import app.banners.PopularBooksFragment
import app.banners.SherlockBannerFragment
import app.banners.SearchBooksFragment
import app.catalog.BuyFilteredBookListCallback
import com.ebooksstudio.free.books.R
import com.free.ebooks.app.audiobooks.model.AudioBookCategory
import com.free.ebooks.app.fragments.AudioBooksFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import app.binding.CoordinatorPagerBinding
import io.realm.Realm
import app.mediaplayer.BaseMediaActivity
import app.model.Category
import app.model.SearchBook
import app.settings.ApiPrefs
import ads.AdsHelper

class MainActivity : BaseMediaActivity(), HomeFragment.HomeListener,BookListHost, AudioBooksFragment.CategoryListener{
    /**
     * Used by showInterstitialAd. While it is null no interstitial is shown, yet calls still
     * advance adCounter.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Counts showInterstitialAd calls made while the API flag is off. Because it starts at zero,
     * the first such call is one that can show an ad.
     */
    private var adCounter = INITIAL_VALUE
    lateinit var binding: CoordinatorPagerBinding
    /**
     * Single host for every fragment the click handlers and search install. Each replace swaps out
     * whatever this container held before.
     */
    private val fragmentContainerId = R.id.fragmentContainer
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The analytics event is logged only when the launch intent carries a non-empty
        // "notification.id" extra. The extra is read again inside to get a non-null value.
        if (intent?.getStringExtra("notification.id").isNullOrEmpty().not()) {
            intent?.getStringExtra("notification.id")?.let { notificationId ->
                FirebaseAnalytics.getInstance(this).logEvent(
                    "OPEN_NOTIFICATION",
                    bundleOf("id" to notificationId)
                )
            }

        }
        // The binding must exist before setContentView and before the mini player and toolbar
        // calls below, which use its views.
        binding = CoordinatorPagerBinding.inflate(layoutInflater)
        window.statusBarColor = Color.TRANSPARENT
        setContentView(binding.rootView)
        initMediaBrowser()
        attachMiniPlayer(binding.mediaPlayerContainer)
        setSupportActionBar(binding.toolbar)

        Realm.getDefaultInstance()
        // The adapter is set before the launch intent is read, so setCurrentItem below has pages
        // to select.
        binding.viewPager.adapter = BooksPagerAdapter(supportFragmentManager)
        intent?.let { launchIntent ->
            // Retrieve the value from the intent
            launchIntent.getParcelableExtra<ViewState>("SOURCE_TYPE_KEY")?.let {
                // Books selects page 0, Audiobooks page 1 and Library page 2, without smooth
                // scrolling and with a matching title. A missing extra or any other value leaves
                // the default page and title unchanged.
                when {
                    it == ViewState.Books -> {
                        binding.viewPager.setCurrentItem(0, false)
                        binding.titleText.text = "Books"
                    }

                    it == ViewState.Audiobooks -> {
                        binding.viewPager.setCurrentItem(1, false)
                        binding.titleText.text = "Audiobooks"
                    }

                    it == ViewState.Library -> {
                        binding.viewPager.setCurrentItem(2, false)
                        binding.titleText.text = "Library"
                    }
                }
            }

        }

    }

    override fun onMiniPlayerHidden() {

    }

    override fun onMiniPlayerShown() {
    }



    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        val actionSearch = menu.findItem(R.id.action_search)
        // Expanding search first shows a throttled ad, then installs the search fragment for the
        // visible page.
        actionSearch.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                showInterstitialAd()
                // Page 0 gets SearchBooksFragment and page 1 gets an audiobook list in SEARCH
                // mode. Page 2 or any other index installs nothing, but expansion is still
                // allowed. These replaces are not added to the back stack, so collapsing is what
                // removes them.
                when (binding.viewPager.currentItem) {/*For Showing Book Search at 0 Index*/
                    INITIAL_VALUE -> {
                        supportFragmentManager.beginTransaction()
                            .replace(
                                fragmentContainerId,
                                SearchBooksFragment.newInstance(),
                                "BookListFragment"
                            )
                            .commit()
                    }
                    /*For Showing Audiobook Search at 1 Index*/
                    1 -> {
                        Log.e("MainActivity","AUDIOBOOK SEARCH")
                        val audioBookListFragment = AudioBookListFragment.newInstance(
                            FragmentDataType.SEARCH
                        )
                        supportFragmentManager.beginTransaction()
                            .replace(
                                fragmentContainerId,
                                audioBookListFragment,
                                "AudioBookListFragment"
                            )
                            .commit()
                    }

                }
                return true // Return true to allow search expansion
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // The book tag is tried first and the audiobook tag second, and only one fragment
                // is removed. Category and banner screens reuse these tags, so collapsing search
                // can also remove one of them.
                val bookListFragment = supportFragmentManager.findFragmentByTag("BookListFragment") ?: supportFragmentManager.findFragmentByTag("AudioBookListFragment")
                bookListFragment?.let {
                    supportFragmentManager.beginTransaction().remove(it).commit()
                }
                return true
            }
        })
        // Assumes the menu's search item declares a SearchView as its action view; any other type
        // throws here.
        val searchView = actionSearch.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {


                // The query is routed by the visible page to the fragment found under that page's
                // tag. The as? casts give null when another fragment type holds the tag, for
                // example SherlockBooksFragment under "BookListFragment", and the query is then
                // ignored.
                when (binding.viewPager.currentItem) {
                    /*Book search at 0 Index*/
                    INITIAL_VALUE -> {
                        val searchFragment =
                            supportFragmentManager.findFragmentByTag("BookListFragment") as? SearchBooksFragment
                        searchFragment?.let { viewModelFragment ->
                            val viewModel = viewModelFragment.viewModel
                            viewModel.apply {
                                // The previous request is cancelled and old results are cleared
                                // before a new search starts, so two searches never run through
                                // the same view model at once.
                                searchCall?.cancel()
                                searchResults.value?.clear()
                                val repository = opdsClient
                                clearSearch()
                                val call = repository.service.searchBooks(query)
                                val searchResult = arrayListOf<SearchBook>()
                                // Results arrive asynchronously through
                                // BuyFilteredBookListCallback, which gets the view model and a
                                // fresh empty list. The call is stored so the next submit can
                                // cancel it.
                                call.enqueue(
                                    BuyFilteredBookListCallback(
                                        viewModel,
                                        searchResult,
                                    )
                                )
                                searchCall = call
                            }
                        }

                    }
                    /*Audiobook search at 1 Index*/
                    1 -> {
                        val searchFragment =
                            supportFragmentManager.findFragmentByTag("AudioBookListFragment") as? AudioBookListFragment

                        searchFragment?.let { audioBookListFragment ->
                            audioBookListFragment.adapter?.apply {
                                this.books.clear()
                                notifyDataSetChanged()
                            }
                            // With no retrofitAudioBooks the list is still cleared, but no search
                            // runs and no loading indicator is shown.
                            if (audioBookListFragment.retrofitAudioBooks != null) {
                                Log.d("AudioBookListFragment", "search book")
                                audioBookListFragment.retrofitAudioBooks.search(
                                    query, audioBookListFragment.loadCallbacks
                                )
                                audioBookListFragment.binding.loadingGroup?.visibility = View.VISIBLE
                            }
                        }
                    }


                }
                return true
            }

            // Returning false leaves typing to the SearchView's default handling; a search starts
            // only on submit.
            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })
        return true
    }



    override fun onAdDismissed() {

    }

    /**
     * On each resume while the API flag is off, a new interstitial load is requested and its
     * result goes to MainInterstitialCallback.
     */
    override fun onResume() {
        super.onResume()
        val preferences = ApiPrefs.getPreferences(this)
        val isApiEnable = ApiPrefs.isApiEnabled(preferences)
        if (isApiEnable.not()) {
            InterstitialAd.load(
                this,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                AdRequest.Builder().build(),
                MainInterstitialCallback(this)
            )
        }
    }


    override fun onPremiumClick() {
    }

    /**
     * The book may be null and is passed through as given. The ad call runs after startActivity,
     * so any ad appears over the newly started screen.
     */
    override fun onBookClick(book: SearchBook?) {
        val intent = Intent(this, BookActivity::class.java)
        intent.putExtra("book.extra", book)
        intent.putExtra("ads.extra", false)
        startActivity(intent)
        showInterstitialAd()
    }

    /**
     * The category list is added without a tag, so neither search submit nor collapse will find
     * it. Back pops it to the previous content.
     */
    override fun onCategoryClick(category: Category?) {
        showInterstitialAd()
        supportFragmentManager
            .beginTransaction()
            .replace(fragmentContainerId, CategoryBookListFragment.newInstance(category))
            .addToBackStack("MainActivity")
            .commit()
    }

    /**
     * Tagged "AudioBookListFragment" although it is an AudioBannerFragment. A search submit then
     * finds it, the cast fails and the query is dropped.
     */
    override fun onBannerClicked() {
        showInterstitialAd()
        supportFragmentManager.beginTransaction()
            .replace(fragmentContainerId, AudioBannerFragment.newInstance(), "AudioBookListFragment")
            .addToBackStack("MainActivity")
            .commit()
    }

    /**
     * The Sherlock, Lupin, new-books and popular handlers differ only in the fragment they
     * install. Each uses the "BookListFragment" tag and the back stack, so Back and search
     * collapse both affect whichever was installed last.
     */
    override fun onSherlockBooksClick() {
        showInterstitialAd()
        supportFragmentManager.beginTransaction()
            .replace(
                fragmentContainerId,
                SherlockBooksFragment.newInstance(),
                "BookListFragment"
            )
            .addToBackStack("MainActivity")
            .commit()
    }

    override fun onSherlockBannerClick() {
        showInterstitialAd()
        supportFragmentManager.beginTransaction()
            .replace(
                fragmentContainerId,
                SherlockBannerFragment.newInstance(),
                "BookListFragment"
            )
            .addToBackStack("MainActivity")
            .commit()
    }

    override fun onFeaturedMoreClick() {
        showInterstitialAd()

        supportFragmentManager.beginTransaction()
            .replace(
                fragmentContainerId,
                NewBooksFragment.newInstance(),
                "BookListFragment"
            )
            .addToBackStack("MainActivity")
            .commit()
    }

    override fun onPopularMoreClick() {
        showInterstitialAd()

        supportFragmentManager.beginTransaction()
            .replace(
                fragmentContainerId,
                PopularBooksFragment.newInstance(),
                "BookListFragment"
            )
            .addToBackStack("MainActivity")
            .commit()
    }

    override fun onLupinBannerClick() {
        showInterstitialAd()

        supportFragmentManager.beginTransaction()
            .replace(
                fragmentContainerId,
                LupinBannerFragment.newInstance(),
                "BookListFragment"
            )
            .addToBackStack("MainActivity")
            .commit()
    }

    /**
     * Opens the full audiobook list in POPULAR mode under the audiobook tag, so a later search
     * submit can reuse this fragment.
     */
    override fun onSeeAllClicked() {
        showInterstitialAd()
        val popularFragment =
            AudioBookListFragment.newInstance(
                FragmentDataType.POPULAR
            )
        supportFragmentManager.beginTransaction()
            .replace(fragmentContainerId, popularFragment, "AudioBookListFragment")
            .addToBackStack("MainActivity")
            .commit()
    }

    /**
     * Opens the audiobook list in CATEGORY mode for the selected category.
     */
    override fun onCategorySelected(category: AudioBookCategory) {
        showInterstitialAd()
        val audioBookListFragment = AudioBookListFragment.newInstance(
            FragmentDataType.CATEGORY, category, false
        )
        supportFragmentManager.beginTransaction()
            .replace(fragmentContainerId, audioBookListFragment, "AudioBookListFragment")
            .addToBackStack("MainActivity")
            .commit()
    }

    /**
     * Does nothing at all while the API flag is enabled: no ad is shown and the counter does not
     * move.
     */
    fun showInterstitialAd() {
        val preferences = ApiPrefs.getPreferences(this)
        val isApiEnable = ApiPrefs.isApiEnabled(preferences)
        if (isApiEnable.not()) {
            // Worked example with the flag off: counter values 0 and 3 show the ad, and 1, 2 and 4
            // do not. The counter grows even when the ad is null, so a showing turn can pass with
            // no ad.
            interstitialAd?.let { ad ->
                val currentPreferences = ApiPrefs.getPreferences(this)
                val isEnable = ApiPrefs.isApiEnabled(currentPreferences)
                // The ad is shown only on every third call
                if (adCounter % 3 == 0) {
                    ad.setImmersiveMode(true)
                    AdsHelper.showInterstitial(ad, this, isEnable, "ADS_CATEGORY_ENABLED")
                }
            }
            adCounter++
        }
    }
    companion object {
        /**
         * Both the ad counter's starting value and the pager index of the book page used in the
         * search branches.
         */
        const val INITIAL_VALUE = 0
    }
}
