package app.ads;

import android.view.View;

import com.free.ebooks.app.activities.NewMainActivity;
import com.free.ebooks.app.activities.ViewState;

/**
 * The audiobooks card of the home screen: like its twins, it updates the selection, then shows
 * Audiobooks.
 */
public final class MainTertiaryClickListener implements View.OnClickListener {
    public final NewMainActivity activity;

    public MainTertiaryClickListener(NewMainActivity newMainActivity) {
        this.activity = newMainActivity;
    }

    @Override
    public final void onClick(View view) {
        ViewState.Audiobooks state = ViewState.Audiobooks.INSTANCE;
        this.activity.updateSelection(state);
        this.activity.showState(state);
    }
}
