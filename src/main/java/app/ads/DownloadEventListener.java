package app.ads;

import com.free.ebooks.app.activities.NewMainActivity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class DownloadEventListener implements ConsentForm.OnConsentFormDismissedListener {
    public static final DownloadEventListener INSTANCE;

    static {
        DownloadEventListener downloadEventListener;
        INSTANCE = downloadEventListener = new DownloadEventListener();
    }

    /**
     * Events are ignored; nothing is done with them.
     */
    @Override
    public final void onConsentFormDismissed(FormError event) {
    }
}
