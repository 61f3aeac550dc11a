package app.ads;

import android.view.View;

import checks.NullChecks;

import com.free.ebooks.app.activities.NewMainActivity;
import com.free.ebooks.app.activities.ViewState;

public final class MainPrimaryClickListener implements View.OnClickListener {
    public final NewMainActivity activity;

    public MainPrimaryClickListener(NewMainActivity newMainActivity) {
        this.activity = newMainActivity;
    }

    /**
     * Selection is updated before Library is shown; both calls get the same shared instance.
     */
    @Override
    public final void onClick(View view) {
        NewMainActivity this$0 = this.activity;
        int unused = NewMainActivity.companionValue;
        NullChecks.checkParameter(this$0, "this$0");
        ViewState.Library state = ViewState.Library.INSTANCE;
        this$0.updateSelection(state);
        this$0.showState(state);
    }
}
