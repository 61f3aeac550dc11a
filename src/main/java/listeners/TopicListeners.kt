/*
 * Three completion listeners that differ only in the topic name they log; each sends its outcome
 * to logSubscription.
 */
package listeners

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** Logs how the subscription to the weekly books topic ended. */
class BookTopicListener(context: Context) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) = logSubscription("darkBooksNew", task)
}

/** Logs how the subscription to the weekly audiobooks topic ended. */
class AudioBookTopicListener(context: Context) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) = logSubscription("darkAudioBooksNew", task)
}

/** Logs how the subscription to the ads topic ended. */
class AdTopicListener(context: Context) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) = logSubscription("test_ads", task)
}

/**
 * A failure is logged as a warning with the task's exception attached; a success is logged at
 * debug level under the same FcmTopics tag.
 */
private fun logSubscription(topic: String, task: Task<Void>) {
    if (task.isSuccessful) {
        Log.d("FcmTopics", "subscribed to $topic")
    } else {
        Log.w("FcmTopics", "subscribing to $topic failed", task.exception)
    }
}
