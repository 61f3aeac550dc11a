package app.ads;

import android.util.Log;

import app.download.DownloadRequest;

import app.core.ResultCallback;

import checks.NullChecks;

import com.free.ebooks.app.activities.BookActivity;

/**
 * Logs a failed download request.
 */
public final class RequestErrorLogger implements ResultCallback {
    public static final RequestErrorLogger INSTANCE;
    public static final RequestErrorLogger SECOND_INSTANCE;

    static {
        INSTANCE = new RequestErrorLogger();
        SECOND_INSTANCE = new RequestErrorLogger();
    }

    @Override
    public final void onResult(Object it) {
        DownloadRequest request = (DownloadRequest)it;
        NullChecks.checkParameter(request, "it");
        Log.e("BookActivity", "request" + request);
    }
}
