package app.util;

import android.view.View;

import app.ui.ClickWrapper;

import function.l_2;

import qd.o1_2;
import qd.p_2;

public final class ViewExtensionsKt {

    public static final void setClickAction(View $this$setClickAction, l_2 action) {

        // Each call installs a new ClickWrapper, replacing the view's previous click listener.
        $this$setClickAction.setOnClickListener(new ClickWrapper(action));

    }

    public static p_2 emptyJob() {
        return new o1_2(null);
    }

}
