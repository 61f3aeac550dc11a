/*
 * Click handler for the home screen's audiobooks card, switching the main activity to the shared
 * ViewState.Audiobooks object.
 */
package app.ads;

import android.view.View;

import com.free.ebooks.app.activities.NewMainActivity;
import com.free.ebooks.app.activities.ViewState;

/**
 * The audiobooks card of the home screen: like the e-books and library cards, it updates the
 * selection, then shows the Audiobooks section.
 */
public final class AudiobooksButtonClickListener implements View.OnClickListener {
    public final NewMainActivity activity;

    public AudiobooksButtonClickListener(NewMainActivity newMainActivity) {
        this.activity = newMainActivity;
    }

    @Override
    public final void onClick(View view) {
        // One singleton goes to both calls; no null check on the activity runs first, so a null
        // activity fails at updateSelection.
        ViewState.Audiobooks state = ViewState.Audiobooks.INSTANCE;
        this.activity.updateSelection(state);
        this.activity.showState(state);
    }
}
