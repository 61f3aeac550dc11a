/*
 * Retry button handler for a failed audiobook part: it dismisses the dialog, then asks the
 * activity's view model to retry the Download it was built with.
 */
package app.ads;

import android.content.DialogInterface;

import app.model.Download;

import kotlin.jvm.internal.Intrinsics;

import com.free.ebooks.app.activities.AudiobookActivityNew;

public final class PartRetryListener implements DialogInterface.OnClickListener {
    public final AudiobookActivityNew activity;
    public final Download part;

    public PartRetryListener(AudiobookActivityNew audiobookActivityNew, Download download) {
        this.activity = audiobookActivityNew;
        this.part = download;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Download audioBookPart = this.part;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(audioBookPart, "$audioBookPart");
        // Dismissal comes first, so the dialog is gone before retryDownload runs.
        dialog.dismiss();
        activity.getViewModel().retryDownload(audioBookPart);
    }
}
