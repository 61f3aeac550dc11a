package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.Group;

/**
 * Holds a root view, a Group and a divider, stored as given.
 */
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
}
