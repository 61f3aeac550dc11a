package topics

/**
 * The sender of a message pushed to a topic, as RemoteMessage.from gives it: "/topics/<name>".
 */
fun topicPath(name: String) = "/topics/$name"
