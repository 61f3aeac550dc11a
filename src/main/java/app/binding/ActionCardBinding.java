/*
 * Holds fixed references to an action card's root view, icon, view group and action button. The
 * constructor sets them once, and the class looks up no views itself, so callers must find them
 * first.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

public final class ActionCardBinding {

    public final View rootView;

    public final AppCompatImageView icon;

    public final Group group;

    public final AppCompatButton actionButton;

    public ActionCardBinding(View rootView, AppCompatImageView icon, Group group, AppCompatButton actionButton) {
        this.rootView = rootView;
        this.icon = icon;
        this.group = group;
        this.actionButton = actionButton;
    }
}
