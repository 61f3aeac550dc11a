/*
 * View binding for the audiobook screen. bind looks up eleven views below the root by id and fails
 * on the first missing one. The private constructor stores them and fills the alias fields from
 * the same arguments. Callers reach the root view through getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import at.blogc.android.views.ExpandableTextView;

import com.ebooksstudio.free.books.R;

/**
 * Holds the views of R.layout.activity_audio_book, the audiobook screen. The screen's Kotlin code
 * names three views otherwise than its Java helpers do: addButton and button are playButton,
 * bookImage is coverImage, expandableTextView is descriptionText; each name is a field for the
 * same view.
 */
public final class AudiobookBinding {
    /**
     * The bound view itself, cast in bind; a root that isn't a LinearLayout throws
     * ClassCastException there.
     */
    private final LinearLayout rootView;
    public final AppCompatImageView coverImgBig;
    public final AppCompatImageView coverImage;
    public final AppCompatImageView bookImage;
    public final AppCompatTextView titleText;
    public final AppCompatTextView authorText;
    public final ExpandableTextView descriptionText;
    public final ExpandableTextView expandableTextView;
    public final AppCompatTextView descriptionMoreButton;
    public final AppCompatButton playButton;
    public final AppCompatButton addButton;
    public final AppCompatButton button;
    public final AppCompatImageView moreButton;
    public final RecyclerView recyclerView;
    public final FrameLayout mediaPlayerContainer;

    private AudiobookBinding(LinearLayout rootView, AppCompatImageView coverImgBig, AppCompatImageView coverImage, AppCompatTextView titleText, AppCompatTextView authorText, ExpandableTextView descriptionText, AppCompatTextView descriptionMoreButton, AppCompatButton playButton, AppCompatImageView moreButton, RecyclerView recyclerView, FrameLayout mediaPlayerContainer) {
        this.rootView = rootView;
        this.coverImgBig = coverImgBig;
        this.coverImage = coverImage;
        // The alias is filled from the same argument, so bookImage == coverImage; a change through
        // either name affects one view.
        this.bookImage = coverImage;
        this.titleText = titleText;
        this.authorText = authorText;
        this.descriptionText = descriptionText;
        this.expandableTextView = descriptionText;
        this.descriptionMoreButton = descriptionMoreButton;
        this.playButton = playButton;
        this.addButton = playButton;
        this.button = playButton;
        this.moreButton = moreButton;
        this.recyclerView = recyclerView;
        this.mediaPlayerContainer = mediaPlayerContainer;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /** Throws, naming the id, when a view is missing. */
    public static AudiobookBinding bind(View view) {
        // The finds follow the constructor's parameter order, and each result's type is taken from
        // its parameter, so a view of another class fails with ClassCastException at this call.
        return new AudiobookBinding((LinearLayout) view,
                find(view, R.id.coverImgBig), find(view, R.id.coverImage), find(view, R.id.titleText),
                find(view, R.id.authorText), find(view, R.id.descriptionText), find(view, R.id.descriptionMoreButton),
                find(view, R.id.playButton), find(view, R.id.moreButton), find(view, R.id.recyclerView),
                find(view, R.id.mediaPlayerContainer));
    }

    static <T extends View> T find(View view, int id) {
        // ViewBindings.findChildViewById searches the root's children and their descendants, not
        // the root itself, and a root that isn't a ViewGroup finds nothing.
        T child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            // The message gives the id's full resource name, ending for example in id/titleText,
            // so the missing view can be found in the layout.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return child;
    }
}
