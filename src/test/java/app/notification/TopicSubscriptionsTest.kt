/*
 * Subscribes to a time-zone topic, runs the main looper, and checks two results: Firebase
 * Messaging holds the topic with the hour offset and "H" appended, and the offset is saved.
 */
package app.notification

import android.os.Looper
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TopicSubscriptionsTest {

    @Test
    fun theTimeZoneTopicIsSubscribedAndItsOffsetStored() {
        val context = RuntimeEnvironment.getApplication()
        val offset = TopicSubscriptions.timezoneOffsetHours()
        TopicSubscriptions.subscribe("tz_dark_books_new", context)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("tz_dark_books_new-${offset}H" in FirebaseMessaging.getInstance().subscribedTopics)
        // -100 is only the fallback getInt returns when nothing was saved under n.TZ. With an
        // offset of 3, the topic checked above is tz_dark_books_new-3H and n.TZ must read 3.
        assertEquals(offset, context.topicPreferences.getInt("n.TZ", -100))
    }
}
