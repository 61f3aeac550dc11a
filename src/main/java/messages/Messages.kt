/*
 * Builds notification items from a push message, reading its fields through the remotemessage
 * extensions, so any field the data lacks is null.
 */
package messages

import app.notification.model.ListenNowItem
import app.notification.model.ReadNowItem
import com.google.firebase.messaging.RemoteMessage
import remotemessage.audioBookId
import remotemessage.author
import remotemessage.bigImage
import remotemessage.bookId
import remotemessage.subtitle
import remotemessage.title

// A time-zone push carries the same fields as a legacy one: cover, title, subtitle, author and id.

/** A pushed book; bookId is its catalogue id. */
class BookMessage(remoteMessage: RemoteMessage) : ReadNowItem(
    remoteMessage.bigImage, remoteMessage.title, remoteMessage.subtitle, remoteMessage.author
) {
    val bookId: String? = remoteMessage.bookId
}

/** A pushed audiobook; bookId is its archive identifier. */
class AudioBookMessage(remoteMessage: RemoteMessage) : ListenNowItem(
    remoteMessage.bigImage, remoteMessage.title, remoteMessage.subtitle, remoteMessage.author
) {
    /**
     * Taken from the audioBookId key, not bookId, so an audiobook push must carry that key.
     */
    val bookId: String? = remoteMessage.audioBookId
}
