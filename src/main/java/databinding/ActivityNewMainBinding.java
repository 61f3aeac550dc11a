/*
 * Holds direct references to the home screen's views so code reaches them without findViewById.
 * Every field is final and set once in the constructor, and getRoot returns the layout's top
 * ConstraintLayout.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

/**
 * The views of newmain_activity, the home screen, that NewMainActivity finds.
 */
public final class ActivityNewMainBinding implements ViewBinding {

    /**
     * Kept private and returned by getRoot, which is how the ViewBinding contract hands over the
     * inflated layout's top view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView audiobooksButton;

    @NonNull
    public final AppCompatImageView blurredBackground;

    /**
     * A ConstraintLayout Group: changing its visibility changes that of every view it references
     * together.
     */
    @NonNull
    public final Group continueBookGroup;

    @NonNull
    public final CardView ebooksButton;

    @NonNull
    public final AppCompatTextView headerAuthorText;

    @NonNull
    public final CardView headerContinueButton;

    @NonNull
    public final AppCompatImageView headerCoverImg;

    @NonNull
    public final AppCompatTextView headerTitleText;

    @NonNull
    public final AppCompatTextView libraryBooksCountText;

    @NonNull
    public final CardView libraryButton;

    /**
     * PlayerContainerTask hands this container to the activity's attachMiniPlayer.
     */
    @NonNull
    public final FrameLayout mediaPlayerContainerRouting;

    /**
     * Another Group, so one visibility call toggles its whole set of views.
     */
    @NonNull
    public final Group placeholderGroup;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Stores each view exactly as given and looks nothing up; the NonNull annotations state the
     * rule, but nothing here checks it.
     */
    public ActivityNewMainBinding(@NonNull ConstraintLayout rootView, @NonNull CardView audiobooksButton,
            @NonNull AppCompatImageView blurredBackground, @NonNull Group continueBookGroup,
            @NonNull CardView ebooksButton, @NonNull AppCompatTextView headerAuthorText,
            @NonNull CardView headerContinueButton, @NonNull AppCompatImageView headerCoverImg,
            @NonNull AppCompatTextView headerTitleText, @NonNull AppCompatTextView libraryBooksCountText,
            @NonNull CardView libraryButton, @NonNull FrameLayout mediaPlayerContainerRouting,
            @NonNull Group placeholderGroup, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.audiobooksButton = audiobooksButton;
        this.blurredBackground = blurredBackground;
        this.continueBookGroup = continueBookGroup;
        this.ebooksButton = ebooksButton;
        this.headerAuthorText = headerAuthorText;
        this.headerContinueButton = headerContinueButton;
        this.headerCoverImg = headerCoverImg;
        this.headerTitleText = headerTitleText;
        this.libraryBooksCountText = libraryBooksCountText;
        this.libraryButton = libraryButton;
        this.mediaPlayerContainerRouting = mediaPlayerContainerRouting;
        this.placeholderGroup = placeholderGroup;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
