package app.ads;

import android.view.View;

import com.free.ebooks.app.activities.NewMainActivity;
import com.free.ebooks.app.activities.ViewState;

/**
 * The audiobooks card of the home screen: like its twins, it updates the selection, then shows
 * StateOne.
 */
public final class MainTertiaryClickListener implements View.OnClickListener {
    public final NewMainActivity activity;

    public MainTertiaryClickListener(NewMainActivity newMainActivity) {
        this.activity = newMainActivity;
    }

    @Override
    public final void onClick(View view) {
        ViewState.StateOne state = ViewState.StateOne.instance;
        this.activity.updateSelection(state);
        this.activity.showState(state);
    }
}
