package app.ads;

import com.free.ebooks.app.activities.BookActivity;

import app.download.DownloadInfo;

import callbacks.ResultCallback;

import checks.NullChecks;

import java.io.File;
import java.util.List;

import playerutil.ListenerRegistry;

import scheduling.WorkScheduler;

import sync.Guard;

/**
 * owner's type depends on the method called: WorkScheduler for execute, BookActivity for onResult.
 * Any other pairing throws ClassCastException.
 */
public final class FileCleanupCallback implements ResultCallback, Guard.Section, ListenerRegistry.Event {
    public final Object owner;

    public FileCleanupCallback(Object object) {
        this.owner = object;
    }

    @Override
    public final Object execute() {
        ((WorkScheduler)this.owner).store.prepare();
        return null;
    }

    @Override
    public final void onResult(Object it) {
        BookActivity this$0 = (BookActivity)this.owner;
        Iterable iterable = (List)it;
        BookActivity.Companion companion = BookActivity.companion;
        NullChecks.checkParameter(this$0, "this$0");
        NullChecks.checkParameter(iterable, "it");
        // Downloads whose file exists but is empty are removed.
        for (DownloadInfo download : (Iterable<DownloadInfo>)iterable) {
            File file = new File(download.getFilePath());
            // A missing file is skipped, not removed; a non-empty file is kept.
            if (!file.exists() || file.length() != 0L) continue;
            this$0.getFetchController().remove(download.getId());
        }
    }

    @Override
    public final void invoke(Object $this$invoke) {
        com.google.android.exoplayer2.audio.a_2 audio = (com.google.android.exoplayer2.audio.a_2)this.owner;
        com.google.android.exoplayer2.v_2.c_2 listener = (com.google.android.exoplayer2.v_2.c_2)$this$invoke;
        int unused = com.google.android.exoplayer2.j_2.l0;
        listener.b0(audio);
    }
}
