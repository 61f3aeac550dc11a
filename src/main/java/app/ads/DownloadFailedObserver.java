package app.ads;

import androidx.appcompat.app.AlertController;

import app.model.Download;

import checks.NullChecks;

import com.free.ebooks.app.activities.AudiobookActivityNew;

public final class DownloadFailedObserver implements androidx.lifecycle.c0_2 {
    public final AudiobookActivityNew activity;

    public DownloadFailedObserver(AudiobookActivityNew audiobookActivityNew) {
        this.activity = audiobookActivityNew;
    }

    @Override
    public final void a(Object obj) {
        final AudiobookActivityNew this$0 = this.activity;
        final Download it = (Download) obj;
        AudiobookActivityNew.Launcher launcher = AudiobookActivityNew.Companion;
        NullChecks.checkParameter(this$0, "this$0");
        NullChecks.checkValue(it, "it");
        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(this$0);
        // Example message: Problem with downloading "Part 1". and on the next line Error code:
        // 404.
        builder.a.f = "Problem with downloading \"" + it.getTitle() + "\".\nError code: " + it.getErrorCode();
        androidx.appcompat.app.d_2.a_2 titledBuilder = builder.setTitle("Download failed");
        // Buttons are set directly on the dialog parameters.
        AlertController.b_2 params = titledBuilder.a;
        // Cancel only dismisses; Retry dismisses and retries this same download.
        params.i = "Cancel";
        params.j = DismissClickListener.INSTANCE;
        params.g = "Retry";
        params.h = new PartRetryListener(this$0, it);
        titledBuilder.create().show();
    }
}
