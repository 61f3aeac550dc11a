/*
 * Binds a scrolling library screen's two recycler views and the two Groups that go with them. The
 * static bind call takes an already inflated root, runs a recursive search for each id and passes
 * the views to the constructor. The root itself is not kept in any field.
 */
package app.binding;

import android.view.View;

import com.ebooksstudio.free.books.R;

import app.util2.AppUtils;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public final class NestedListBinding {

    public final RecyclerView topRecyclerView;

    public final RecyclerView bottomRecyclerView;

    public final Group topGroup;

    public final Group bottomGroup;

    public NestedListBinding(
            NestedScrollView root,
            RecyclerView topRecyclerView,
            RecyclerView bottomRecyclerView,
            Group topGroup,
            Group bottomGroup) {
        this.topRecyclerView = topRecyclerView;
        this.bottomRecyclerView = bottomRecyclerView;
        this.topGroup = topGroup;
        this.bottomGroup = bottomGroup;
    }

    /** Binds layout 'fragment_library' (ids as the fields). */
    public static NestedListBinding bind(View root) {
        // The cast throws ClassCastException unless root is a NestedScrollView. The child lookups
        // have no null check, so an absent id goes into the field unchanged.
        return new NestedListBinding((NestedScrollView) root,
                (RecyclerView) AppUtils.findViewByIdRecursive(root, R.id.topRecyclerView),
                (RecyclerView) AppUtils.findViewByIdRecursive(root, R.id.bottomRecyclerView),
                (Group) AppUtils.findViewByIdRecursive(root, R.id.topGroup),
                (Group) AppUtils.findViewByIdRecursive(root, R.id.bottomGroup));
    }
}
