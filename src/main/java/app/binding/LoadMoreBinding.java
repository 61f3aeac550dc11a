/*
 * Carries the views of a "load more" item as one value; each field is final and set once, so a
 * binding always points at the views it was given.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.Group;

/**
 * Holds two views and a Group, stored exactly as given, without checks.
 */
public final class LoadMoreBinding {

    public final View root;

    public final View background;

    public final Group group;

    public LoadMoreBinding(
            View root,
            View background,
            Group group) {
        this.root = root;
        this.background = background;
        this.group = group;
    }
}
