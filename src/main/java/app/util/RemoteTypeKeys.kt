/*
 * Both functions return topicPath(topic) unchanged, so for any topic the key and the time-zone
 * prefix are the same string.
 */
package app.util

import topics.topicPath

/**
 * The senders the notification workers recognise: a topic's path, which is also the type key
 * that the pushed message's work data carries.
 */
object RemoteTypeKeys {
    fun key(topic: String) = topicPath(topic)

    /** For time-zone topics this is the prefix of every offset's topic ("<topic>-<N>H"). */
    fun keyFor(topic: String) = topicPath(topic)
}
