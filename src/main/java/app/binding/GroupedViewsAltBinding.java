/*
 * Binds the offline group and its placeholder view found under a given root. The static bind call
 * runs a recursive search for each id and wraps the results, without inflating anything. The two
 * getters expose the fields under the layout's names.
 */
package app.binding;

import com.ebooksstudio.free.books.R;

import app.util2.AppUtils;

import android.view.View;

import androidx.constraintlayout.widget.Group;

public final class GroupedViewsAltBinding {

    public final View rootView;

    public final Group group;

    public final View divider;

    public GroupedViewsAltBinding(
            View rootView,
            Group group,
            View divider
    ) {
        this.rootView = rootView;
        this.group = group;
        this.divider = divider;
    }

    /** The offline group and its placeholder, as included in a tab's layout. */
    public static GroupedViewsAltBinding bind(View root) {
        // Neither lookup is checked for null. The placeholder is stored in the field named
        // divider.
        return new GroupedViewsAltBinding(root,
                (Group) AppUtils.findViewByIdRecursive(root, R.id.fragmentOfflineGroup),
                AppUtils.findViewByIdRecursive(root, R.id.fragmentOfflinePlaceholder));
    }

    public Group getFragmentOfflineGroup() {
        return group;
    }

    /**
     * Returns the divider field, which bind fills from the fragmentOfflinePlaceholder id.
     */
    public View getFragmentOfflinePlaceholder() {
        return divider;
    }
}
