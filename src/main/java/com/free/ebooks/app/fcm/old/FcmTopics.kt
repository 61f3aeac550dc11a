/*
 * Subscribes the Firebase Messaging instance to the three fixed topics whose senders FcmService
 * routes to the older notification flow, attaching to each subscription task its own listener
 * built from the given context. The subscriptions are started one after another without waiting
 * for earlier ones to finish.
 */
package com.free.ebooks.app.fcm.old

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import listeners.AdTopicListener
import listeners.AudioBookTopicListener
import listeners.BookTopicListener

class FcmTopics {

    companion object TopicSubscriber {
        fun subscribeToTopics(context: Context) {
            val messaging = FirebaseMessaging.getInstance()
            messaging.token
            val darkBooksTopic = "darkBooksNew"
            messaging.subscribeToTopic(darkBooksTopic)
                    .addOnCompleteListener(BookTopicListener(context))
            val darkAudioBookTopic = "darkAudioBooksNew"
            messaging.subscribeToTopic(darkAudioBookTopic)
                    .addOnCompleteListener(AudioBookTopicListener(context))
            val darkEbookAppAdsTopic = "test_ads"
            messaging.subscribeToTopic(darkEbookAppAdsTopic)
                    .addOnCompleteListener(AdTopicListener(context))
        }
    }
}
