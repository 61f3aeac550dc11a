/*
 * Logs each DownloadError at error level under the BookActivity tag, using its string form after
 * the word error. A value of another type throws ClassCastException, and null throws at the check.
 * The two instances behave the same.
 */
package app.ads;

import android.util.Log;

import app.download.DownloadError;

import app.core.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorLogger implements ResultCallback {
    public static final ErrorLogger INSTANCE;
    public static final ErrorLogger SECOND_INSTANCE;

    static {
        INSTANCE = new ErrorLogger();
        SECOND_INSTANCE = new ErrorLogger();
    }

    @Override
    public final void onResult(Object it) {
        DownloadError error = (DownloadError)it;
        Intrinsics.checkNotNullParameter(error, "it");
        Log.e("BookActivity", "error" + error);
    }
}
