/*
 * Click handler that moves the home screen to its library section through the main activity.
 */
package app.ads;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.free.ebooks.app.activities.NewMainActivity;
import com.free.ebooks.app.activities.ViewState;

/** The home screen's library card: it shows the Library section. */
public final class LibraryButtonClickListener implements View.OnClickListener {
    public final NewMainActivity activity;

    public LibraryButtonClickListener(NewMainActivity newMainActivity) {
        this.activity = newMainActivity;
    }

    /**
     * Selection is updated before Library is shown; both calls get the same shared instance.
     */
    @Override
    public final void onClick(View view) {
        // A null activity fails here with a NullPointerException naming this$0, so neither the
        // selection nor the section changes.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ViewState.Library state = ViewState.Library.INSTANCE;
        activity.updateSelection(state);
        activity.showState(state);
    }
}
