/*
 * Binds the feedback form's views from a layout that is already inflated. bind looks up each child
 * by id through required, then the private constructor stores the results. The root is kept twice:
 * as the private rootView that getRoot returns, and as the public rootFeedbackSend. Every field is
 * set once and never changes, so a binding shows exactly the views that were present when bind
 * ran. bind must be given the form's ConstraintLayout; a root of any other type fails the cast
 * with ClassCastException before any child is looked up.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ebooksstudio.free.books.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The views of f_feedback_send, the feedback form.
 */
public final class FeedbackBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout rootFeedbackSend;

    @NonNull
    public final TextInputEditText feedbackSendEmailText;

    @NonNull
    public final TextInputEditText feedbackSendIssueText;

    @NonNull
    public final Chip feedbackButtonSend;

    @NonNull
    public final View feedbackButtonNotNow;

    @NonNull
    public final Group feedbackButtonProgressGroup;

    private FeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputEditText feedbackSendEmailText,
            @NonNull TextInputEditText feedbackSendIssueText, @NonNull Chip feedbackButtonSend,
            @NonNull View feedbackButtonNotNow, @NonNull Group feedbackButtonProgressGroup) {
        this.rootView = rootView;
        // rootFeedbackSend is the same object as rootView, not a child, so callers reach the root
        // under either name.
        this.rootFeedbackSend = rootView;
        this.feedbackSendEmailText = feedbackSendEmailText;
        this.feedbackSendIssueText = feedbackSendIssueText;
        this.feedbackButtonSend = feedbackButtonSend;
        this.feedbackButtonNotNow = feedbackButtonNotNow;
        this.feedbackButtonProgressGroup = feedbackButtonProgressGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Every view is required; a missing one fails with its resource name. */
    @NonNull
    public static FeedbackBinding bind(@NonNull View rootView) {
        // Java evaluates the arguments left to right, so the first missing view in this order is
        // the one reported; with no email field, for example, the message names
        // feedbackSendEmailText.
        return new FeedbackBinding((ConstraintLayout) rootView,
                required(rootView, R.id.feedbackSendEmailText),
                required(rootView, R.id.feedbackSendIssueText),
                required(rootView, R.id.feedbackButtonSend),
                required(rootView, R.id.feedbackButtonNotNow),
                required(rootView, R.id.feedbackButtonProgressGroup));
    }

    /**
     * T is inferred from the constructor parameter each call feeds. The cast to that type happens
     * at the call site, so a view of the wrong class fails there with ClassCastException, not
     * inside this method.
     */
    private static <T extends View> T required(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName turns the integer id into its resource name, so the message points
            // at the layout entry instead of a raw number.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
