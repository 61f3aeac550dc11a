/*
 * Inflates the audiobooks tab and keeps its scroll root and three children. inflate passes parent
 * and attachToParent straight to LayoutInflater. It then searches the returned view with
 * AppUtils.findViewByIdRecursive for each id and casts each result to its field type. This class
 * makes no missing-view check, so each field holds whatever the search returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.ebooksstudio.free.books.R;
import app.util2.AppUtils;

/**
 * A view binding for layout 'fragment_audio_books' (the audiobooks tab).
 */
public final class FragmentAudioBooksBinding {
    private final NestedScrollView rootView;
    public final RecyclerView fragmentAudioBookPopularRecycler;
    public final RecyclerView fragmentAudioBooksCategoriesRecyclerView;
    public final View fragmentAudioSherlockBanner;

    private FragmentAudioBooksBinding(NestedScrollView rootView, RecyclerView fragmentAudioBookPopularRecycler,
            RecyclerView fragmentAudioBooksCategoriesRecyclerView, View fragmentAudioSherlockBanner) {
        this.rootView = rootView;
        this.fragmentAudioBookPopularRecycler = fragmentAudioBookPopularRecycler;
        this.fragmentAudioBooksCategoriesRecyclerView = fragmentAudioBooksCategoriesRecyclerView;
        this.fragmentAudioSherlockBanner = fragmentAudioSherlockBanner;
    }

    public NestedScrollView getRoot() {
        return rootView;
    }

    public static FragmentAudioBooksBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The NestedScrollView cast expects the inflated root, which LayoutInflater returns only
        // when attachToParent is false; with true it returns parent, and the cast then applies to
        // parent.
        View root = inflater.inflate(R.layout.fragment_audio_books, parent, attachToParent);
        return new FragmentAudioBooksBinding((NestedScrollView) root,
                (RecyclerView) AppUtils.findViewByIdRecursive(root, R.id.fragmentAudioBookPopularRecycler),
                (RecyclerView) AppUtils.findViewByIdRecursive(root, R.id.fragmentAudioBooksCategoriesRecyclerView),
                AppUtils.findViewByIdRecursive(root, R.id.fragmentAudioSherlockBanner));
    }
}
