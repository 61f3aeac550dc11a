/*
 * Binds the mini player's root with its cover, title, author and play/pause views. bind casts the
 * given view to LinearLayout and resolves each child through AudiobookBinding.find. The private
 * constructor then stores them, and getRoot returns the same LinearLayout. No field changes after
 * bind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ebooksstudio.free.books.R;

/**
 * Holds the views of R.layout.fragment_media_player_small, the mini player.
 */
public final class FragmentMediaPlayerSmallBinding {
    private final LinearLayout rootView;
    public final AppCompatImageView playerCoverView;
    public final AppCompatTextView playerTitle;
    public final AppCompatTextView playerAuthor;
    public final AppCompatImageView playerPlayPauseButton;

    private FragmentMediaPlayerSmallBinding(LinearLayout rootView, AppCompatImageView playerCoverView, AppCompatTextView playerTitle, AppCompatTextView playerAuthor, AppCompatImageView playerPlayPauseButton) {
        this.rootView = rootView;
        this.playerCoverView = playerCoverView;
        this.playerTitle = playerTitle;
        this.playerAuthor = playerAuthor;
        this.playerPlayPauseButton = playerPlayPauseButton;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /** Throws, naming the id, when a view is missing. */
    public static FragmentMediaPlayerSmallBinding bind(View view) {
        // The root must be the layout's LinearLayout; any other type throws ClassCastException
        // before any child is looked up. Each find result is typed by the constructor parameter it
        // fills.
        return new FragmentMediaPlayerSmallBinding((LinearLayout) view,
                AudiobookBinding.find(view, R.id.playerCoverView), AudiobookBinding.find(view, R.id.playerTitle),
                AudiobookBinding.find(view, R.id.playerAuthor), AudiobookBinding.find(view, R.id.playerPlayPauseButton));
    }
}
