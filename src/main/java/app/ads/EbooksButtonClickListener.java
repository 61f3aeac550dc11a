/*
 * Click handler that moves the home screen to its books section through the main activity.
 */
package app.ads;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.free.ebooks.app.activities.NewMainActivity;
import com.free.ebooks.app.activities.ViewState;

/** The home screen's e-books card: it shows the Books section. */
public final class EbooksButtonClickListener implements View.OnClickListener {
    public final NewMainActivity activity;

    public EbooksButtonClickListener(NewMainActivity newMainActivity) {
        this.activity = newMainActivity;
    }

    /**
     * Selection is updated before Books is shown; both calls get the same shared instance.
     */
    @Override
    public final void onClick(View view) {
        // Throws a NullPointerException naming this$0 when the listener holds a null activity,
        // before either state call runs.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ViewState.Books state = ViewState.Books.INSTANCE;
        activity.updateSelection(state);
        activity.showState(state);
    }
}
