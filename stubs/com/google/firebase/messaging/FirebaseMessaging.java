// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), whose registration
// and topic subscriptions live on Google's servers. Here the token is made on the device and the
// subscribed topics are kept in memory.
package com.google.firebase.messaging;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();
    private String token;

    private FirebaseMessaging() {
    }

    @NonNull
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    @NonNull
    public synchronized Task<String> getToken() {
        if (token == null) {
            // One random UUID is made per process, on the first call, so it changes on every
            // start, unlike the library's registration token, which persists across restarts until
            // deleted or refreshed.
            token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(token);
    }

    @NonNull
    public Task<Void> subscribeToTopic(@NonNull String topic) {
        synchronized (topics) {
            topics.add(topic);
        }
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> unsubscribeFromTopic(@NonNull String topic) {
        synchronized (topics) {
            topics.remove(topic);
        }
        return Tasks.forResult(null);
    }

    /** The topics subscribed now, in the order of subscription (not in the library: for tests). */
    @NonNull
    public Set<String> getSubscribedTopics() {
        synchronized (topics) {
            return new LinkedHashSet<>(topics);
        }
    }

    /** No delivery metrics are kept here, so there is nothing to export. */
    public void setDeliveryMetricsExportToBigQuery(boolean enable) {
    }
}
