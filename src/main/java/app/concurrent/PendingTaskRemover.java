package app.concurrent;

import checks.NullChecks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import coroutines.DeferredJob;

import futures.FutureAdapter;

import requests.RequestDeduplicator;

/**
 * Shared holder for two callbacks: completing a future from a deferred job,
 * and dropping a finished task from the pending requests.
 */
public final class PendingTaskRemover implements FutureAdapter.Resolver, Continuation {
    public final Object target;
    public final Object value;

    /**
     * target and value are read differently by each callback: attachCompleter expects a
     * DeferredJob and a value to return, then expects a RequestDeduplicator and its pending key.
     */
    public PendingTaskRemover(Object obj, Object obj2) {
        this.target = obj;
        this.value = obj2;
    }

    /**
     * The completer is settled through CompletionForwarder when the job completes; value is
     * returned as is.
     */
    @Override
    public final Object attachCompleter(FutureAdapter.Completer completer) {
        final DeferredJob this_$receiver = (DeferredJob) target;
        final Object obj = value;
        NullChecks.checkParameter(this_$receiver, "$this_asListenableFuture");
        final CompletionForwarder forwarder = new CompletionForwarder(completer, this_$receiver);
        this_$receiver.onCompletion(forwarder);
        return obj;
    }

    /**
     * The key leaves pending under the deduplicator's lock, and the task passes through unchanged.
     */
    @Override
    public final Object then(Task task) {
        final RequestDeduplicator this$0 = (RequestDeduplicator) target;
        final String str = (String) value;
        synchronized (this$0) {
            this$0.pending.remove(str);
            return task;
        }
    }
}
