package com.free.ebooks.app.fcm.old

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receiver listening for updates to subscribe to topics
 */
class UpdateReceiver : BroadcastReceiver() {
    /**
     * The intent is ignored: every broadcast delivered here subscribes to all topics again.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        FcmTopics.subscribeToTopics(context)
    }
}
