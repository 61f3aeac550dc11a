package app.ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/** Told when the consent form is dismissed; nothing more is done then. */
public final class DownloadEventListener implements ConsentForm.OnConsentFormDismissedListener {
    public static final DownloadEventListener INSTANCE;

    static {
        INSTANCE = new DownloadEventListener();
    }

    /**
     * Events are ignored; nothing is done with them.
     */
    @Override
    public final void onConsentFormDismissed(FormError event) {
    }
}
