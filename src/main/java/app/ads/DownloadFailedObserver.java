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
        final AudiobookActivityNew this$0 = this.activity;
        final Download it = (Download) obj;
        AudiobookActivityNew.Launcher launcher = AudiobookActivityNew.Companion;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        AlertDialog.Builder builder = new AlertDialog.Builder(this$0);
        // Example message: Problem with downloading "Part 1". and on the next line Error code:
        // 404.
        builder.setMessage("Problem with downloading \"" + it.getTitle() + "\".\nError code: " + it.getErrorCode());
        AlertDialog.Builder titledBuilder = builder.setTitle("Download failed");
        // Cancel only dismisses; Retry dismisses and retries this same download.
        titledBuilder.setNegativeButton("Cancel", DismissClickListener.INSTANCE);
        titledBuilder.setPositiveButton("Retry", new PartRetryListener(this$0, it));
        titledBuilder.create().show();
    }
}
