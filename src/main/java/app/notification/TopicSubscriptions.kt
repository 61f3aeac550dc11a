/*
 * Subscribes to and unsubscribes from Firebase Messaging topics whose names end with an hour
 * offset.
 */
package app.notification

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class TopicSubscriptions {

    // Topic names carry the device's raw UTC offset in hours.
    companion object TopicHelper {
        /**
         * The raw offset ignores daylight saving, and the conversion truncates toward zero, so
         * 19800000 ms (+5:30) gives 5.
         */
        fun timezoneOffsetHours():Int = TimeUnit.HOURS.convert(TimeZone.getDefault().getRawOffset().toLong(), TimeUnit.MILLISECONDS).toInt()
        /**
         * For example, news and -3 give news--3H.
         */
        fun formatTopic(topic: String,offset:Int) = "$topic-${offset}H"
        fun subscribe(topic: String,context:Context) {
            val subscriptionTarget = formatTopic(topic,timezoneOffsetHours())
            FirebaseMessaging.getInstance().subscribeToTopic(subscriptionTarget)
                .addOnCompleteListener(SubscriptionListener(context,topic))

        }

        /**
         * The offset is passed in, so a name built with an earlier offset can still be removed.
         */
        fun unsubscribe(topic: String,offset: Int) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(
                formatTopic(topic,offset)
            ).addOnCompleteListener { }
        }

    }
  
}
