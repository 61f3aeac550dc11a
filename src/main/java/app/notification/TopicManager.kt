/*
 * Opens the app-private TOPIC_MANAGER preferences file from any Context.
 */
package app.notification

import android.content.Context
import android.content.SharedPreferences

val Context.topicPreferences: SharedPreferences
    get() {
        return getSharedPreferences("TOPIC_MANAGER", Context.MODE_PRIVATE)
    }
