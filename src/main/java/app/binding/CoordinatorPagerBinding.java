/*
 * Inflates the main screen's coordinator layout and holds its frames, pager, toolbar and title.
 * The static inflate call builds the whole binding in one pass: it inflates the layout, finds each
 * child by id with a recursive search, and passes them to the constructor. Afterwards the fields
 * never change. The mini player is reached through the bottom frame.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import app.util2.AppUtils;
import com.ebooksstudio.free.books.R;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.free.ebooks.app.view.NonSwipableViewPager;

public final class CoordinatorPagerBinding {

    public final CoordinatorLayout rootView;

    public final FrameLayout frameTop;

    public final NonSwipableViewPager viewPager;

    public final FrameLayout frameBottom;

    public final Toolbar toolbar;

    public final FrameLayout frameContent;

    public final AppCompatTextView titleText;

    public CoordinatorPagerBinding(
            CoordinatorLayout rootView,
            FrameLayout frameTop,
            NonSwipableViewPager viewPager,
            FrameLayout frameBottom,
            Toolbar toolbar,
            FrameLayout frameContent,
            AppCompatTextView titleText) {
        this.rootView = rootView;
        this.frameTop = frameTop;
        this.viewPager = viewPager;
        this.frameBottom = frameBottom;
        this.toolbar = toolbar;
        this.frameContent = frameContent;
        this.titleText = titleText;
    }

    /** The mini player sits in the bottom frame. */
    public FrameLayout getMediaPlayerContainer() {
        // This is the same view object as frameBottom, which inflate fills from the
        // mediaPlayerContainer id.
        return frameBottom;
    }

    /** Inflates layout 'activity_main' (MainActivity). */
    public static CoordinatorPagerBinding inflate(LayoutInflater inflater) {
        // With a null parent and no attaching, the returned view is detached and carries no parent
        // layout params. The caller must place it, for example as the activity's content view.
        View root = inflater.inflate(R.layout.activity_main, null, false);
        // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
        // There is no null check, so whatever the lookup returns for an absent id is stored as is.
        // The ids differ from the field names: frameBottom comes from mediaPlayerContainer and
        // frameContent from fragmentContainer.
        return new CoordinatorPagerBinding((CoordinatorLayout) root,
                (FrameLayout) AppUtils.findViewByIdRecursive(root, R.id.frameTop),
                (NonSwipableViewPager) AppUtils.findViewByIdRecursive(root, R.id.viewPager),
                (FrameLayout) AppUtils.findViewByIdRecursive(root, R.id.mediaPlayerContainer),
                (Toolbar) AppUtils.findViewByIdRecursive(root, R.id.toolbar),
                (FrameLayout) AppUtils.findViewByIdRecursive(root, R.id.fragmentContainer),
                (AppCompatTextView) AppUtils.findViewByIdRecursive(root, R.id.titleText));
    }
}
