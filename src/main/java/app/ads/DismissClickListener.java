package app.ads;

import android.content.DialogInterface;

import com.free.ebooks.app.activities.AudiobookActivityNew;

/**
 * Stateless, so one shared INSTANCE serves as the Cancel handler of the download-failed dialog.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE;

    static {
        DismissClickListener dismissClickListener;
        INSTANCE = dismissClickListener = new DismissClickListener();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
