package app.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.free.ebooks.app.view.NonSwipableViewPager;

/**
 * Holds the root layout, an image and a non-swipable pager, stored exactly as given.
 */
public final class PagerLayoutBinding {

    public final ConstraintLayout rootView;

    public final AppCompatImageView imageView;

    public final NonSwipableViewPager viewPager;

    public PagerLayoutBinding(ConstraintLayout rootView, AppCompatImageView imageView, NonSwipableViewPager viewPager) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.viewPager = viewPager;
    }
}
