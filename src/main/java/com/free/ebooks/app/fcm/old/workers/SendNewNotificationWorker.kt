/*
 * Runs as a WorkManager job that turns a serialized push message back into a RemoteMessage and
 * posts a custom notification for the book or audiobook it names. The sender address picks the
 * message class, and only a message that passes isValid goes further. For such a message, the job
 * creates both weekly channels and builds a launch intent that carries the full book, loaded by
 * its id. That intent is paired with the channel helper's own intent in a single PendingIntent,
 * and the message is shown with small and big custom views. Every valid message also logs an
 * analytics event, whether or not a notification was actually posted.
 */
package com.free.ebooks.app.fcm.old.workers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.audiobooks.search.AudioBookRepository
import app.catalog.OpdsClient
import com.free.ebooks.app.activities.AudiobookActivityNew
import com.free.ebooks.app.activities.BookActivity
import com.free.ebooks.app.fcm.NotificationChannelHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import messages.AudioBookMessage
import messages.BookMessage
import app.notification.NotificationViewFactory
import app.util.RemoteTypeKeys

class SendNewNotificationWorker(
    private val appContext: Context,
    workerParameters: WorkerParameters
) : Worker(appContext, workerParameters) {

    /**
     * Called on WorkManager's background thread, so the book lookups further down block only this
     * job, not the UI.
     */
    override fun doWork(): Result {
        val remoteMessageData = with(Gson()) {
            // Reads the JSON string stored under the same key that RemoteMessageData.inputData
            // writes.
            val remoteMsgJson = inputData.getString("remote.data.key")
            fromJson(remoteMsgJson, RemoteMessage::class.java)
        }

        val notificationChannelHelper = NotificationChannelHelper(appContext)

        // The first two branches accept any sender that contains the key, and the last two accept
        // only an exact match. The first branch that matches wins. A null sender, or any sender
        // that matches none of the branches, throws and ends the work.
        val bookMessage = when {
            remoteMessageData.from!!.contains(RemoteTypeKeys.keyFor("tz_dark_books_new")) ->
                BookMessage(remoteMessage = remoteMessageData)

            remoteMessageData.from!!.contains(RemoteTypeKeys.keyFor("tz_dark_audio_books_new")) ->
                AudioBookMessage(remoteMessage = remoteMessageData)

            remoteMessageData.from!! == RemoteTypeKeys.keyFor("debug_dark_books") ->
                BookMessage(remoteMessage = remoteMessageData)

            remoteMessageData.from!! == RemoteTypeKeys.keyFor("debug_dark_audio_books") ->
                AudioBookMessage(remoteMessage = remoteMessageData)

            else -> throw Throwable("Not supported Message Type")
        }

        // A message that fails this check skips everything below, and the job still returns
        // success.
        if (bookMessage.isValid()) {
            // Both channels are created whatever the message type is.
            notificationChannelHelper.createNotificationChannel(
                channelName = "Book of the week",
                channelDescription = "Get recommended books to read every week"
            )

            notificationChannelHelper.createNotificationChannel(
                channelName = "Audiobook of the week",
                channelDescription = "Get recommended audiobooks to listen every week"
            )


            val launchIntent = when (bookMessage) {
                is BookMessage -> {
                    notificationChannelHelper.context.let { context ->
                        val c = context.applicationContext
                        Intent(c, BookActivity::class.java).apply {
                            // With a null id the intent opens the screen with no book extra at
                            // all.
                            val bookId = bookMessage.bookId
                            if (bookId != null) {
                                val opdsClient = OpdsClient(context)
                                // This fetch runs synchronously inside doWork, before the
                                // notification exists.
                                val book = opdsClient.fetchBook(bookId = bookId)
                                putExtra("book.extra", book)
                            }
                        }
                    }
                }

                is AudioBookMessage -> {
                    notificationChannelHelper.context.let { context ->
                        val c = context.applicationContext
                        Intent(c, AudiobookActivityNew::class.java).apply {
                            val bookId = bookMessage.bookId
                            if (bookId != null) {
                                val repository = AudioBookRepository(context, null)
                                // The book is looked up here so that its disk path can be filled
                                // in before it is placed in the intent.
                                val book = repository.findBook(bookId = bookId)

                                // When findBook returns null the path lookup is skipped and the
                                // extra holds null.
                                book?.let { it.diskFilePath = repository.resolveDiskFilePath(it) }

                                putExtra("audiobook.extra.key", book)
                            }
                        }
                    }
                }

                else -> throw Throwable("Not supported Message Type")
            }
            // Set after the when block, so both the book intent and the audiobook intent carry
            // this action.
            launchIntent.action = "fcm.noti.open"
            val notificationViewFactory =
                NotificationViewFactory(notificationChannelHelper.context)

            //Create layout, intent, notification
            val remoteViews = when (bookMessage) {
                is BookMessage -> {
                    NotificationViewFactory.NotificationRemoteViews(
                        smallView = notificationViewFactory.createSmallView(bookMessage),
                        notificationViewFactory.createBigView(bookMessage)
                    )
                }

                is AudioBookMessage -> {
                    NotificationViewFactory.NotificationRemoteViews(
                        smallView = notificationViewFactory.createSmallView(bookMessage),
                        notificationViewFactory.createBigView(bookMessage)
                    )
                }

                else -> throw Throwable("Not supported bookMessage type")
            }

            // The helper's intent is started first, with the book screen on top of it
            val contentIntent = PendingIntent.getActivities(
                notificationChannelHelper.context.applicationContext,
                0, arrayOf(notificationChannelHelper.intent, launchIntent),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )


            with(
                NotificationCompat.Builder(
                    notificationChannelHelper.context.applicationContext,
                    "com.free.ebooks.app.fcm"
                )
            ) {

                setCustomContentView(remoteViews.smallView)
                setCustomBigContentView(remoteViews.bigView)

                // The small icon is chosen per message by the factory, while the custom views
                // above supply the visible layout.
                setSmallIcon(notificationViewFactory.iconResourceFor(bookMessage))

                // This priority is used on devices without channels; where channels exist, the
                // channel's importance applies instead.
                setPriority(NotificationCompat.PRIORITY_MAX)

                setContentIntent(contentIntent)

                // Tapping the notification fires the content intent and also removes the
                // notification.
                setAutoCancel(true)

                val notification = build()

                val notificationManager =
                    NotificationManagerCompat.from(applicationContext)
                if (notificationManager.areNotificationsEnabled()) {
                    // Because the id 2648 is fixed, each new notification replaces any earlier one
                    // still showing. Because the PendingIntent uses request code 0 with
                    // FLAG_UPDATE_CURRENT, a tap on it then opens the newest book.
                    notificationManager.notify(2648, notification)
                }
                val firebaseAnalytics =
                    FirebaseAnalytics.getInstance(applicationContext)
                // This event is logged even when notifications are disabled and nothing was
                // posted.
                firebaseAnalytics.logEvent("fcm_show_book", null)
            }
        }
        // Reached only if no branch threw, for valid and invalid messages alike.
        return Result.success()
    }
}
