/*
 * Turns an incoming Firebase message into a flat data class, with the sender address passed to the
 * base class as its topic and every other field read by a parser function.
 */
package com.free.ebooks.app.fcm.old.data

import com.google.firebase.messaging.RemoteMessage
import parser.getAuthor
import parser.getBigImg
import parser.getBookId
import parser.getSubtitle
import parser.getTime
import parser.getTitle

data class BookRemoteMessageData(
    override val topic: String?,
    val title: String?,
    val subtitle: String?,
    val bigImg: String?,
    val bookId: String?,
    val time: FcmData,
    val author: String?
) : RemoteMessageData(topic) {

    /**
     * Each field comes from its own parser call on the same message; the topic is the message's
     * from value, which can be null.
     */
    constructor(remoteMessage: RemoteMessage) : this(
        topic = remoteMessage.from,
        title = getTitle(remoteMessage),
        subtitle = getSubtitle(remoteMessage),
        bigImg = getBigImg(remoteMessage),
        bookId = getBookId(remoteMessage),
        time = getTime(remoteMessage),
        author = getAuthor(remoteMessage)
    )
}
