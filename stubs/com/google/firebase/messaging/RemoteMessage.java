// Stand-in for RemoteMessage of Firebase Cloud Messaging (com.google.firebase:firebase-messaging): a
// message as delivered, read from the extras of the delivery intent.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    @Nullable
    private final String from;
    @NonNull
    private final Map<String, String> data;

    /**
     * As the library reads a delivery: "from" is the sender, and every other string extra outside the library's own keys ("google.*", "gcm.*", "from",
     * "message_type", "collapse_key") is data.
     */
    public RemoteMessage(@NonNull Bundle bundle) {
        from = bundle.getString("from");
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        this.data = Collections.unmodifiableMap(data);
    }

    @Nullable
    public String getFrom() {
        return from;
    }

    @NonNull
    public Map<String, String> getData() {
        return data;
    }
}
