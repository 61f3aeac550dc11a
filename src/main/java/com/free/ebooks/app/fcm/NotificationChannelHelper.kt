package com.free.ebooks.app.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationManagerCompat
import app.notification.NotificationViewFactory
import com.free.ebooks.app.activities.NewMainActivity

class NotificationChannelHelper(val context: Context) {

    val intent: Intent = Intent(context.applicationContext, NewMainActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    val TAG = "NotificationHelper"

    /** The drawable tinted with the colour, as a bitmap for a notification's layout. */
    fun getRibbonBitmap(color: Int, @DrawableRes drawableId: Int): Bitmap? =
        NotificationViewFactory(context).createTintedIcon(color, drawableId)

    /**
     * Does nothing below API 26. The channel id is fixed, so name and description only take effect
     * on the first call; later values are ignored.
     */
    fun createNotificationChannel(channelName: String?, channelDescription: String?) {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library

            //If notification channel already exists, no use creating it again
            if (NotificationManagerCompat.from(context).getNotificationChannel("com.free.ebooks.app.fcm") == null) {
                // Importance cannot be changed once the channel exists, even by calling this again
                // with other arguments.
                val importance = NotificationManager.IMPORTANCE_HIGH
                val channel = NotificationChannel("com.free.ebooks.app.fcm", channelName, importance)
                channel.description = channelDescription
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                NotificationManagerCompat.from(context).createNotificationChannel(channel)
                NotificationManagerCompat.from(context).createNotificationChannel(channel)
            }
        }
    }
}
