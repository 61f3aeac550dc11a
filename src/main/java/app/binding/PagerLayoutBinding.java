/*
 * Inflates the feedback pager layout, optionally attaches it, and requires its close button and
 * view pager. Both are found through ViewBindings. If either is absent, the call throws before any
 * binding exists. Otherwise the close button is stored twice, as imageView and as
 * feedbackCloseButton.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ebooksstudio.free.books.R;
import com.free.ebooks.app.view.NonSwipableViewPager;

public final class PagerLayoutBinding {

    public final ConstraintLayout rootView;

    public final AppCompatImageView imageView;

    public final NonSwipableViewPager viewPager;

    /** The layout's name for imageView: the button that closes the feedback pager. */
    public final AppCompatImageView feedbackCloseButton;

    public PagerLayoutBinding(ConstraintLayout rootView, AppCompatImageView imageView, NonSwipableViewPager viewPager) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.viewPager = viewPager;
        this.feedbackCloseButton = imageView;
    }

    /** Inflates f_feedback, the feedback pager with its close button. */
    public static PagerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives root the parent's layout params without attaching it.
        // Attaching is then done by hand below.
        View root = inflater.inflate(R.layout.f_feedback, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // ViewBindings.findChildViewById searches within root's children, not root itself, and
        // returns null if root is not a ViewGroup.
        AppCompatImageView closeButton = ViewBindings.findChildViewById(root, R.id.feedbackCloseButton);
        NonSwipableViewPager viewPager = ViewBindings.findChildViewById(root, R.id.viewPager);
        if (closeButton == null || viewPager == null) {
            // If both views are missing, the close button's id is reported, because it is tested
            // first.
            int id = closeButton == null ? R.id.feedbackCloseButton : R.id.viewPager;
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        // The close button goes in as imageView, and the constructor copies it into
        // feedbackCloseButton.
        return new PagerLayoutBinding((ConstraintLayout) root, closeButton, viewPager);
    }
}
