/*
 * Inflates the book list fragment's layout and checks that its required views exist before
 * building the binding. Each lookup is tried in a fixed order, and the id of the view being sought
 * is recorded first. The first missing view therefore ends the chain and names itself in the
 * exception. The loading text and progress bar must be present, but they are not kept in the
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtils;

import com.ebooksstudio.free.books.R;

/**
 * A view binding for layout 'fragment_book_list'.
 */
public final class FragmentBookListBinding {

    public final ConstraintLayout rootView;

    public final AppCompatTextView categoryName;

    public final View extraCategory;

    public final Group loadingGroup;

    public final RecyclerView recyclerView;

    public FragmentBookListBinding(
            ConstraintLayout rootView,
            AppCompatTextView categoryName,
            View extraCategory,
            Group loadingGroup,
            RecyclerView recyclerView) {
        this.rootView = rootView;
        this.categoryName = categoryName;
        this.extraCategory = extraCategory;
        this.loadingGroup = loadingGroup;
        this.recyclerView = recyclerView;
    }

    /**
     * The view is inflated against parent for its layout params but not attached, so the caller
     * adds it, usually by returning it from a fragment's onCreateView.
     */
    public static FragmentBookListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        final View rootView = inflater.inflate(R.layout.fragment_book_list, parent, false);
        // id always holds the id of the lookup in progress, so after any failed check it names the
        // missing view.
        int id;
        id = R.id.categoryName;
        AppCompatTextView categoryName = (AppCompatTextView) AppUtils.findViewByIdRecursive(rootView, R.id.categoryName);
        // The checks are nested in layout order. A null at any level skips every later lookup and
        // falls through to the throw below.
        if (categoryName != null) {
            id = R.id.fragmentBookListExtCat;
            View extraCategory = AppUtils.findViewByIdRecursive(rootView, R.id.fragmentBookListExtCat);
            if (extraCategory != null) {
                id = R.id.fragmentBookListLoadingGroup;
                Group loadingGroup = (Group) AppUtils.findViewByIdRecursive(rootView, R.id.fragmentBookListLoadingGroup);
                if (loadingGroup != null) {
                    id = R.id.fragmentBookListLoadingText;
                    // The loading text and progress bar are checked only to require their
                    // presence. They are discarded afterwards.
                    AppCompatTextView loadingText = (AppCompatTextView) AppUtils.findViewByIdRecursive(rootView, R.id.fragmentBookListLoadingText);
                    if (loadingText != null) {
                        id = R.id.fragmentBookListProgress;
                        ProgressBar progress = (ProgressBar) AppUtils.findViewByIdRecursive(rootView, R.id.fragmentBookListProgress);
                        if (progress != null) {
                            id = R.id.fragmentBookListRecyclerView;
                            RecyclerView recyclerView = (RecyclerView) AppUtils.findViewByIdRecursive(rootView, R.id.fragmentBookListRecyclerView);
                            if (recyclerView != null) {
                                return new FragmentBookListBinding((ConstraintLayout) rootView, categoryName, extraCategory, loadingGroup, recyclerView);
                            }
                        }
                    }
                }
            }
        }
        // Example: if categoryName is found but fragmentBookListExtCat is not, id is still
        // fragmentBookListExtCat here, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The same ConstraintLayout held in rootView, for use as the fragment's root view.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
