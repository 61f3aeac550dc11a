/*
 * Function forms of the push field readers; each passes its message to the matching extension, so
 * missing keys give null.
 */
package parser

import com.google.firebase.messaging.RemoteMessage
import remotemessage.author
import remotemessage.bigImage
import remotemessage.bookId
import remotemessage.subtitle
import remotemessage.time
import remotemessage.title

// The same fields as remotemessage's, for callers that read them as functions.

fun getTitle(remoteMessage: RemoteMessage) = remoteMessage.title

fun getSubtitle(remoteMessage: RemoteMessage) = remoteMessage.subtitle

fun getBigImg(remoteMessage: RemoteMessage) = remoteMessage.bigImage

fun getBookId(remoteMessage: RemoteMessage) = remoteMessage.bookId

fun getAuthor(remoteMessage: RemoteMessage) = remoteMessage.author

/**
 * Returns an FcmData whose missing or unreadable parts are 0, as the time property builds it.
 */
fun getTime(remoteMessage: RemoteMessage) = remoteMessage.time
