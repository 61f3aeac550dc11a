package app.notification.model

/**
 * What a pushed notification shows: a cover, a title, a line of text and an author.
 */
abstract class NotificationItem(
    val imageUrl: String?,
    val title: String?,
    val description: String?,
    val author: String?
) {
    /** The notification is drawn from the cover, under a title: without either there is none. */
    fun isValid() = !imageUrl.isNullOrEmpty() && !title.isNullOrEmpty()
}

/** A book to read: its notification's button says READ NOW. */
abstract class ReadNowItem(imageUrl: String?, title: String?, description: String?, author: String?) :
    NotificationItem(imageUrl, title, description, author)

/** An audiobook to listen to: its notification's button says LISTEN NOW. */
abstract class ListenNowItem(imageUrl: String?, title: String?, description: String?, author: String?) :
    NotificationItem(imageUrl, title, description, author)
