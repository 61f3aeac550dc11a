package app.ads;

import com.free.ebooks.app.activities.NewMainActivity;

import events.EventResult;
import events.EventSource;

public final class DownloadEventListener implements EventSource.Listener {
    public static final DownloadEventListener INSTANCE;

    static {
        DownloadEventListener downloadEventListener;
        INSTANCE = downloadEventListener = new DownloadEventListener();
    }

    /**
     * Events are ignored; nothing is done with them.
     */
    @Override
    public final void onEvent(EventResult event) {
        int unused = NewMainActivity.companionValue;
    }
}
