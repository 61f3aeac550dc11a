/*
 * Holds the twelve views of the e-books tab as public final fields, filled once by the public
 * constructor in parameter order. Nothing is looked up or checked here. The caller finds every
 * view and passes it in, so the field types fix which view classes the layout must supply, and a
 * null passed in stays null. Several parameters share a type: four RecyclerViews, three
 * AppCompatImageViews and two AppCompatTextViews. Swapping two arguments of one type therefore
 * still compiles and binds the wrong view, so the call must stay in step with this signature.
 */
package app.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of layout 'fragment_main' (the e-books tab), looked up by HomeFragment.onCreateView
 * and stored here as given.
 */
public final class FragmentMainBinding {
    public final NestedScrollView rootView;
    public final AppCompatTextView fragmentBuyPremium;
    public final RecyclerView fragmentCategoriesRecyclerView;
    public final AppCompatImageView fragmentCloseButton;
    public final RecyclerView fragmentFeaturedRecyclerView;
    /**
     * Setting this Group's visibility shows or hides every view it references together.
     */
    public final Group fragmentLanguageGroup;
    public final RecyclerView fragmentLanguageRecyclerView;
    public final AppCompatTextView fragmentLanguageTextView;
    public final AppCompatImageView fragmentLupinBanner;
    public final RecyclerView fragmentPopularRecyclerView;
    public final ProgressBar fragmentPremiumLoading;
    public final AppCompatImageView fragmentSherlockBanner;

    public FragmentMainBinding(
            NestedScrollView rootView,
            AppCompatTextView fragmentBuyPremium,
            RecyclerView fragmentCategoriesRecyclerView,
            AppCompatImageView fragmentCloseButton,
            RecyclerView fragmentFeaturedRecyclerView,
            Group fragmentLanguageGroup,
            RecyclerView fragmentLanguageRecyclerView,
            AppCompatTextView fragmentLanguageTextView,
            AppCompatImageView fragmentLupinBanner,
            RecyclerView fragmentPopularRecyclerView,
            ProgressBar fragmentPremiumLoading,
            AppCompatImageView fragmentSherlockBanner) {
        this.rootView = rootView;
        this.fragmentBuyPremium = fragmentBuyPremium;
        this.fragmentCategoriesRecyclerView = fragmentCategoriesRecyclerView;
        this.fragmentCloseButton = fragmentCloseButton;
        this.fragmentFeaturedRecyclerView = fragmentFeaturedRecyclerView;
        this.fragmentLanguageGroup = fragmentLanguageGroup;
        this.fragmentLanguageRecyclerView = fragmentLanguageRecyclerView;
        this.fragmentLanguageTextView = fragmentLanguageTextView;
        this.fragmentLupinBanner = fragmentLupinBanner;
        this.fragmentPopularRecyclerView = fragmentPopularRecyclerView;
        this.fragmentPremiumLoading = fragmentPremiumLoading;
        this.fragmentSherlockBanner = fragmentSherlockBanner;
    }
}
