/*
 * Binds the loading group and its placeholder view found under a given root. The static bind call
 * runs a recursive search for each id and stores the results, without inflating anything. The
 * placeholder is kept only in the public divider field.
 */
package app.binding;

import com.ebooksstudio.free.books.R;

import app.util2.AppUtils;

import android.view.View;

import androidx.constraintlayout.widget.Group;

public final class GroupedViewsBinding {

    public final View rootView;

    public final Group group;

    public final View divider;


    public GroupedViewsBinding(
            View rootView,
            Group group,
            View divider
    ) {
        this.rootView = rootView;
        this.group = group;
        this.divider = divider;
    }

    /** The loading group and its placeholder, as included in a tab's layout. */
    public static GroupedViewsBinding bind(View root) {
        // Neither lookup is checked for null. The Group cast throws ClassCastException if the view
        // with that id is some other type.
        return new GroupedViewsBinding(root,
                (Group) AppUtils.findViewByIdRecursive(root, R.id.fragmentLoadingGroup),
                AppUtils.findViewByIdRecursive(root, R.id.fragmentLoadingPlaceholder));
    }

    /**
     * Returns the group field, which bind fills from the fragmentLoadingGroup id.
     */
    public Group getFragmentLoadingGroup() {
        return group;
    }
}
