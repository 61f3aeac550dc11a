package app.ads;

import android.util.Log;

import app.download.DownloadRequest;

import callbacks.ResultCallback;

import checks.NullChecks;

import com.free.ebooks.app.activities.BookActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoTimeoutException;

import playerutil.ListenerRegistry;

/**
 * Logs a failed download request and, as a listener event, reports a timeout playback error.
 */
public final class RequestErrorLogger implements ResultCallback, ListenerRegistry.Event {
    public static final RequestErrorLogger INSTANCE;
    public static final RequestErrorLogger SECOND_INSTANCE;

    static {
        INSTANCE = new RequestErrorLogger();
        SECOND_INSTANCE = new RequestErrorLogger();
    }

    @Override
    public final void onResult(Object it) {
        DownloadRequest request = (DownloadRequest)it;
        BookActivity.Companion companion = BookActivity.companion;
        NullChecks.checkParameter(request, "it");
        Log.e((String)"BookActivity", (String)("request" + (Object)request));
    }

    @Override
    public final void invoke(Object $this$invoke) {
        com.google.android.exoplayer2.v_2.c_2 listener = (com.google.android.exoplayer2.v_2.c_2)$this$invoke;
        int unused = com.google.android.exoplayer2.j_2.l0;
        // Each listener call builds a new exception instance.
        listener.e(ExoPlaybackException.b(new ExoTimeoutException(1), 1003));
    }
}
