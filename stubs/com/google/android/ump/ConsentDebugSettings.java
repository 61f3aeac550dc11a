// Stand-in for ConsentDebugSettings of Google's User Messaging Platform (com.google.android.ump:user-messaging-platform).
package com.google.android.ump;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * An empty settings object whose builder offers none of the library's debug options, such as a
 * test geography or test devices.
 */
public class ConsentDebugSettings {
    private ConsentDebugSettings() {
    }

    public static class Builder {
        public Builder(@NonNull Context context) {
        }

        @NonNull
        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
