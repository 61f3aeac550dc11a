/*
 * Shows an alert for a failed download, naming the download's title and error code. Cancel only
 * dismisses it. Retry hands the same Download to PartRetryListener, which dismisses the dialog and
 * asks the view model to retry. Each emission builds and shows a new dialog.
 */
package app.ads;

import androidx.lifecycle.Observer;
import androidx.appcompat.app.AlertDialog;

import app.model.Download;

import kotlin.jvm.internal.Intrinsics;

import com.free.ebooks.app.activities.AudiobookActivityNew;

public final class DownloadFailedObserver implements Observer {
    public final AudiobookActivityNew activity;

    public DownloadFailedObserver(AudiobookActivityNew audiobookActivityNew) {
        this.activity = audiobookActivityNew;
    }

    @Override
    public final void onChanged(Object obj) {
        final Download it = (Download) obj;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A null emission throws here, before any dialog is built.
        Intrinsics.checkNotNullExpressionValue(it, "it");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Problem with downloading \"" + it.getTitle() + "\".\nError code: " + it.getErrorCode());
        AlertDialog.Builder titledBuilder = builder.setTitle("Download failed");
        titledBuilder.setNegativeButton("Cancel", DismissClickListener.INSTANCE);
        titledBuilder.setPositiveButton("Retry", new PartRetryListener(activity, it));
        titledBuilder.create().show();
    }
}
