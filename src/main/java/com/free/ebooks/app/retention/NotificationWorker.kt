/*
 * Background worker that posts a retention reminder notification built from its input data, then
 * records that it was shown. doWork first makes sure the notification channel exists on Android O
 * and later. It then reads the id, title, description and icon key and builds a tap intent, a
 * collapsed and an expanded custom layout, and an optional large icon. It posts the result under a
 * fixed notification id and logs an analytics event carrying the same id.
 */
package com.free.ebooks.app.retention

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ebooksstudio.free.books.R
import com.gallelio.R as FolioR
import com.free.ebooks.app.activities.MainActivity
import com.free.ebooks.app.activities.NewMainActivity
import com.google.firebase.analytics.FirebaseAnalytics

class NotificationWorker(private val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    /**
     * Every path that completes returns success; absent input values are not treated as an error.
     */
    override fun doWork(): Result {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = NotificationManagerCompat.from(context)
            // Channels exist only from Android O on, and this lookup keeps an already registered
            // channel from being created again.
            if (notificationManager.getNotificationChannel("Remind.Me") == null) {
                val notificationChannel = NotificationChannel("Remind.Me", "News", NotificationManager.IMPORTANCE_HIGH)
                notificationChannel.description = "News from application"
                notificationManager.createNotificationChannel(notificationChannel)
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
        // Any of these four values may be null if the input data lacks the key; id is passed
        // unchanged to the tap intent and to analytics.
        val id = inputData.getString("NOTIFICATION.WORKER.DATA.ID")
        val title = inputData.getString("NOTIFICATION.WORKER.DATA.TITLE")
        val description = inputData.getString("NOTIFICATION.WORKER.DATA.DESCRIPTION")
        val icon = inputData.getString("NOTIFICATION.WORKER.DATA.ICON")

        // Android S and later require every PendingIntent to state its mutability, so
        // FLAG_IMMUTABLE is added there; older versions get only FLAG_UPDATE_CURRENT.
        val pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            0
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means each run reuses and updates the same
        // PendingIntent. The catalogue opens over the home screen and logs the reminder's id as opened.
        val pendingIntent = PendingIntent.getActivities(context.applicationContext, 0, arrayOf(
            Intent(context.applicationContext, NewMainActivity::class.java),
            Intent(context.applicationContext, MainActivity::class.java).putExtra("notification.id", id)
        ), pendingIntentFlags)

        val view = RemoteViews(context.packageName, R.layout.notification_retention_small)
        // With a title, the collapsed view shows it in bold and limits the description to 2 lines;
        // without one, the title row is hidden and the description gets 3 lines to use the freed
        // space.
        if (!title.isNullOrEmpty()) {
            val boldTitle = SpannableStringBuilder()
            val styleSpan = StyleSpan(Typeface.BOLD)
            // The builder is new, so spanStart is 0 and the bold span covers the whole title.
            val spanStart = boldTitle.length
            boldTitle.append(title)
            boldTitle.setSpan(styleSpan, spanStart, boldTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            view.setTextViewText(R.id.notification_retention_title, SpannedString(boldTitle))
            view.setInt(R.id.notification_retention_desc, "setMaxLines", 2)
        } else {
            view.setViewVisibility(R.id.notification_retention_title, View.GONE)
            view.setInt(R.id.notification_retention_desc, "setMaxLines", 3)
        }

        val viewBig = RemoteViews(context.packageName, R.layout.notification_retention_big)
        // The expanded view repeats the bold-title logic but leaves the description's line limit
        // to its layout.
        if (!title.isNullOrEmpty()) {
            val boldTitle = SpannableStringBuilder()
            val styleSpan = StyleSpan(Typeface.BOLD)
            val spanStart = boldTitle.length
            boldTitle.append(title)
            boldTitle.setSpan(styleSpan, spanStart, boldTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            viewBig.setTextViewText(R.id.notification_retention_title, SpannedString(boldTitle))
        } else {
            viewBig.setViewVisibility(R.id.notification_retention_title, View.GONE)
        }
        viewBig.setTextViewText(R.id.notification_retention_desc, description)

        view.setTextViewText(R.id.notification_retention_desc, description)

        // The channel id must match the one created above; DecoratedCustomViewStyle wraps both
        // custom layouts in the standard notification frame, and auto-cancel removes the
        // notification once it is tapped.
        val builder = NotificationCompat.Builder(context.applicationContext, "Remind.Me")
            .setSmallIcon(FolioR.mipmap.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setContentText(description)
            .setCustomContentView(view)
            .setCustomBigContentView(viewBig)
            .setLights(Color.argb(255, 255, 69, 0), 200, 200)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        // Only keys listed in iconResourceIds get a large icon; an empty or unknown key leaves the
        // notification without one.
        if(!icon.isNullOrEmpty() && iconResourceIds.containsKey(icon)) {
            val resourceId = iconResourceIds[icon]
            if(resourceId != null) {
                val resources = context.resources
                builder.setLargeIcon(BitmapFactory.decodeResource(resources, resourceId))
            }
        }

        val notificationManagerCompat = NotificationManagerCompat.from(applicationContext)
        // Reusing the same id on each run replaces any reminder still showing instead of adding a
        // second one.
        notificationManagerCompat.notify(4653, builder.build())
        FirebaseAnalytics.getInstance(context).logEvent("SHOW_RETENTION_NOTIFICATION", bundleOf("id" to id))
        return Result.success()
    }

    /**
     * Maps the icon key names accepted in the input data to bundled drawables.
     */
    private val iconResourceIds = hashMapOf(
        "ic_noti_sherlock" to R.drawable.ic_noti_sherlock,
        "ic_noti_lupin" to R.drawable.ic_noti_lupin,
        "ic_noti_brain" to R.drawable.ic_noti_brain
    )

}
