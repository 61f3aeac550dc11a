/*
 * Extension properties that read a push's data map by key, so all callers agree on the key names.
 */
package remotemessage

import com.free.ebooks.app.fcm.old.data.FcmData
import com.google.firebase.messaging.RemoteMessage

// The fields of a pushed book, audiobook or ad, read from the message's data; each is null when
// the push does not carry it.

val RemoteMessage.title: String?
    get() = data["title"]

val RemoteMessage.subtitle: String?
    get() = data["subtitle"]

/**
 * Read from the bigImg key, although the property is named bigImage.
 */
val RemoteMessage.bigImage: String?
    get() = data["bigImg"]

val RemoteMessage.bookId: String?
    get() = data["bookId"]

val RemoteMessage.audioBookId: String?
    get() = data["audioBookId"]

val RemoteMessage.author: String?
    get() = data["author"]

/**
 * When to show the notification, in the device's time: the data's year, month, day, hour and
 * minutes. A missing or unreadable field is 0, which is no valid date, so the notification is sent
 * at once.
 */
val RemoteMessage.time: FcmData
    get() = FcmData(number("year"), number("month"), number("day"), number("hour"), number("minutes"))

/**
 * Trims before parsing, so " 7 " gives 7, while "7a", a value outside the Int range or a missing
 * key gives 0.
 */
private fun RemoteMessage.number(key: String) = data[key]?.trim()?.toIntOrNull() ?: 0
