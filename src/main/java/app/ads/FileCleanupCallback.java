/*
 * Given a list of DownloadInfo, removes from the owning BookActivity's fetch controller each
 * download whose file exists on disk with zero length. Missing files and non-empty files are kept.
 */
package app.ads;

import com.free.ebooks.app.activities.BookActivity;

import app.download.DownloadInfo;

import app.core.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;

/**
 * owner is the BookActivity; any other type throws ClassCastException.
 */
public final class FileCleanupCallback implements ResultCallback {
    public final Object owner;

    public FileCleanupCallback(Object object) {
        this.owner = object;
    }

    @Override
    public final void onResult(Object it) {
        BookActivity activity = (BookActivity)this.owner;
        Iterable iterable = (List)it;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(iterable, "it");
        // Downloads whose file exists but is empty are removed.
        for (DownloadInfo download : (Iterable<DownloadInfo>)iterable) {
            File file = new File(download.getFile());
            // A 0-byte existing file is removed; a missing file is skipped, and so is a 2048-byte
            // one.
            if (!file.exists() || file.length() != 0L) continue;
            activity.getFetchController().remove(download.getId());
        }
    }
}
