/*
 * Routes incoming Firebase push messages to WorkManager jobs that build notifications. Messages
 * whose sender path has a segment containing "tz", or that come from the two debug topics, go
 * whole to SendNewNotificationWorker at once; the three older topics are turned into worker input
 * data and scheduled for the message's own send time with SendNotificationWorker. Both paths log
 * an analytics event and require an unmetered network before the worker runs.
 */
package com.free.ebooks.app.fcm

import android.annotation.SuppressLint
import android.util.Log
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.free.ebooks.app.fcm.old.data.AdRemoteMessageData
import com.free.ebooks.app.fcm.old.data.AudioBookRemoteMessageData
import com.free.ebooks.app.fcm.old.data.BookRemoteMessageData
import com.free.ebooks.app.fcm.old.data.FcmData
import com.free.ebooks.app.fcm.old.workers.SendNewNotificationWorker
import com.free.ebooks.app.fcm.old.workers.SendNotificationWorker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import converter.RemoteDataConverter
import org.joda.time.DateTime
import org.joda.time.Period
import remotemessage.time
import topics.topicPath
import java.util.concurrent.TimeUnit

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
open class FcmService : FirebaseMessagingService() {

    val logTag = "FcmService"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Splits the sender on slashes, so a sender like /topics/news_tz2 yields a segment
        // containing tz and takes the new flow; a null sender yields an empty list and false.
        val hasTopic: Boolean = remoteMessage.from?.split("/").orEmpty().any { it.contains("tz") }
        if (hasTopic) {
            scheduleNewNotification(remoteMessage)
            return
        }
        // Debug topics use the new notification flow
        if (remoteMessage.from == topicPath("debug_dark_books") || remoteMessage.from == topicPath("debug_dark_audio_books")) {
            scheduleNewNotification(remoteMessage)
            return
        }

        Log.e("REMOTE_MSG", "remote: $remoteMessage")

        // A sender matching none of these topics is ignored after logging, so no work is enqueued.
        when (remoteMessage.from) {
            topicPath("darkBooksNew") -> {
                val data = BookRemoteMessageData(remoteMessage)
                scheduleNotification(data.inputData, remoteMessage.time)
            }
            topicPath("darkAudioBooksNew") -> {
                Log.d(logTag, "audioBook : ${AudioBookRemoteMessageData(remoteMessage).audioBookId}")
                scheduleNotification(AudioBookRemoteMessageData(remoteMessage).inputData, remoteMessage.time)
            }
            topicPath("test_ads") -> {
                val data = AdRemoteMessageData(remoteMessage)
                scheduleNotification(data.inputData, remoteMessage.time)
            }
        }
    }

    fun scheduleNewNotification(remoteMessage: RemoteMessage) {
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .build()
        FirebaseAnalytics.getInstance(this).logEvent("fcm_delivered", null)

        val notificationBuilder = OneTimeWorkRequestBuilder<SendNewNotificationWorker>()
        val notification = notificationBuilder
                .setConstraints(constraints)
                .setInputData(RemoteDataConverter(remoteMessage).inputData)
                .build()
        WorkManager.getInstance(applicationContext).enqueue(notification)
    }

    fun scheduleNotification(inputData: Data, time: FcmData) {
        // Any thrown exception, such as a missing time field hitting !! or an impossible date,
        // gives a delay of zero, so the notification goes out as soon as the constraints allow.
        val delay: Long = runCatching {
            val now = DateTime()
            var date = DateTime(time.year!!, time.month!!, time.day!!, time.hour!!, time.minutes!!)
            if (date.isBefore(now)) {
                // A past time with less than a whole day elapsed sends now; an older one is moved
                // forward one day. For example, a target of 10:00 checked at 12:00 the same day
                // gives zero.
                date = if (Period(date, now).days <= 0) {
                    return@runCatching 0L
                } else {
                    date.plusDays(1)
                }
            }
            // For a target of 15:00 checked at 12:00 this gives 10,800,000 ms; Joda cannot turn a
            // period holding months or years into a duration, so that case throws and falls back
            // to zero.
            return@runCatching Period(now, date).toStandardDuration().millis
        }.getOrDefault(0)
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .build()

        FirebaseAnalytics.getInstance(this).logEvent("fcm_delivered", null)

        val notification = OneTimeWorkRequestBuilder<SendNotificationWorker>()
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build()
        WorkManager.getInstance(applicationContext).enqueue(notification)
    }
}
