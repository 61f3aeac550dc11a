/*
 * Pairs a root view with one ConstraintLayout Group, both set once by the constructor.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.Group;

public final class GroupSimpleBinding {

    public final View rootView;

    public final Group group;

    public GroupSimpleBinding(View rootView, Group group) {
        this.rootView = rootView;
        this.group = group;
    }
}
