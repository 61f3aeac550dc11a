/*
 * Holds the offline state's root, Group and divider in the same shape as HomeLoadingBinding, with
 * getFragmentOfflinePlaceholder as a second name for one of the fields.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.Group;

/**
 * Holds a root view, a Group and a divider, stored exactly as given.
 */
public final class HomeOfflineBinding {

    public final View rootView;

    public final Group group;

    public final View divider;

    public HomeOfflineBinding(
            View rootView,
            Group group,
            View divider
    ) {
        this.rootView = rootView;
        this.group = group;
        this.divider = divider;
    }

    /** The offline placeholder that HomeFragment makes tappable. */
    public View getFragmentOfflinePlaceholder() {
        // The placeholder is the divider field itself, so a listener set through either name lands
        // on the same view.
        return divider;
    }
}
