/*
 * Holds the fields of an audiobook push message, each read through a message extension, with the
 * topic set to the message's sender path. FcmService builds it from a RemoteMessage through the
 * secondary constructor and passes its inputData to the notification worker together with the time
 * it schedules.
 */
package com.free.ebooks.app.fcm.old.data

import com.google.firebase.messaging.RemoteMessage
import remotemessage.audioBookId
import remotemessage.author
import remotemessage.bigImage
import remotemessage.subtitle
import remotemessage.time
import remotemessage.title

data class AudioBookRemoteMessageData(
        override val topic: String?,
        val title: String?,
        val subtitle: String?,
        val bigImg: String?,
        val audioBookId: String?,
        val time: FcmData,
        val author: String?
) : RemoteMessageData(topic) {

    constructor(remoteMessage: RemoteMessage) : this(
            topic = remoteMessage.from,
            title = remoteMessage.title,
            subtitle = remoteMessage.subtitle,
            bigImg = remoteMessage.bigImage,
            audioBookId = remoteMessage.audioBookId,
            time = remoteMessage.time,
            author = remoteMessage.author
    )
}
