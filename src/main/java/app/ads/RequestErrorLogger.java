/*
 * Writes each DownloadRequest at error level under the BookActivity tag, prefixed with the word
 * request. A null argument throws at the check, and the two shared instances behave the same.
 */
package app.ads;

import android.util.Log;

import app.download.DownloadRequest;

import app.core.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(request, "it");
        Log.e("BookActivity", "request" + request);
    }
}
