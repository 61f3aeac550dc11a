/*
 * Failure listener for Play Services tasks that only checks the exception is non-null and
 * otherwise ignores it. The two shared instances behave identically.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.OnFailureListener;

public final class DefaultListeners implements OnFailureListener {
    public static final DefaultListeners INSTANCE;
    public static final DefaultListeners SECOND_INSTANCE;

    static {
        INSTANCE = new DefaultListeners();
        SECOND_INSTANCE = new DefaultListeners();
    }

    @Override
    public final void onFailure(Exception it) {
        Intrinsics.checkNotNullParameter(it, "it");
    }
}
