/*
 * Holds the fields of an ad push message, with the topic set to the sender path, title, subtitle
 * and send time read through message extensions, and icon and pkg taken straight from the data map
 * and null when their keys are absent.
 */
package com.free.ebooks.app.fcm.old.data

import com.google.firebase.messaging.RemoteMessage
import remotemessage.subtitle
import remotemessage.time
import remotemessage.title

data class AdRemoteMessageData(
        override val topic: String?,
        val title: String?,
        val subtitle: String?,
        val icon: String?,
        val pkg: String?,
        val time: FcmData
) : RemoteMessageData(topic) {

    constructor(remoteMessage: RemoteMessage) : this(
            topic = remoteMessage.from,
            title = remoteMessage.title,
            subtitle = remoteMessage.subtitle,
            icon = remoteMessage.data["icon"],
            pkg = remoteMessage.data["pkg"],
            time = remoteMessage.time,
    )
}
