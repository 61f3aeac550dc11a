/*
 * Adapts a Kotlin Function1 to a Play Services task success listener: each onSuccess passes the
 * result object straight to the wrapped function, after throwing if that function is null.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

public final class CallbackForwarder implements OnSuccessListener {
    public final Function1 callback;

    public CallbackForwarder(Function1 function) {
        this.callback = function;
    }

    @Override
    public final void onSuccess(Object object) {
        Function1 callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(object);
    }
}
