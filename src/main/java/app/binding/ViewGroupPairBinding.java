package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.Group;

/**
 * Holds two views and a Group, stored exactly as given, without checks.
 */
public final class ViewGroupPairBinding {

    public final View firstView;

    public final View secondView;

    public final Group group;

    public ViewGroupPairBinding(
            View firstView,
            View secondView,
            Group group) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.group = group;
    }
}
