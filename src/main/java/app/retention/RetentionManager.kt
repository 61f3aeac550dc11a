/*
 * Schedules one delayed retention notification through WorkManager and cancels pending ones by
 * tag. schedule first cancels all tagged work, then scheduleNotification picks a content kind,
 * draws a random text from a rotation list, fills any placeholder from the realm and enqueues a
 * one-time NotificationWorker. The rotation list is kept per kind as JSON in preferences and is
 * seeded from a bundled asset. Each pick is removed from the stored list, and once that list is
 * empty, built-in default strings are used. getDelaySeconds supplies the delay to 18:15 on a later
 * day.
 */
package app.retention

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.await
import com.ebooksstudio.free.books.R
import com.free.ebooks.app.retention.NotificationWorker
import com.free.ebooks.app.retention.entity.NotificationTextData
import com.free.ebooks.app.retention.entity.NotificationTextObject
import com.google.gson.Gson
import app.model.Book
import app.model.SearchBook
import org.joda.time.DateTime
import org.joda.time.Interval
import org.joda.time.LocalTime
import app.repository.BookRepository.RecentComparator
import app.repository.BookRepository
import app.settings.preferences
import util.random
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

/** The tag of the reminders' work, by which they are cancelled. */
const val RETENTION_TAG = "retention.worker"

class RetentionManager internal constructor(
    private val workManager: WorkManager,
    private val context: Context
) {

    /**
     * Suspends until the cancel operation has completed, so a following enqueue is not cancelled
     * along with the old work.
     */
    suspend fun cancelRetentionJobs() =
        workManager.cancelAllWorkByTag(RETENTION_TAG).await()

    /**
     * Replaces the reminder still waiting, if any, with one for tomorrow at 18:15, so each visit
     * moves the next reminder a day on.
     */
    suspend fun schedule() {
        // The order matters: enqueueing before cancelling would let the tag cancel the new request
        // too.
        cancelRetentionJobs()
        scheduleNotification(getDelaySeconds(1))
    }

    /**
     * Returns the "continue" string when at least one matching record exists and the "start"
     * string otherwise. For books, a matching record is a SearchBook with a non-empty
     * diskFilePath.
     */
    fun getStartOrContinueText(contentKind: ContentKind) =
        when (contentKind) {
            ContentKind.Book -> {
                val savedBooks = BookRepository.realm.where(SearchBook::class.java).apply { isNotEmpty("diskFilePath") }.findAll()
                if (savedBooks.size > 0) context.resources.getString(R.string.continue_reading_listening)
                else context.resources.getString(R.string.start_reading_listening)
            }

            ContentKind.Audiobook -> {
                val savedBooks = BookRepository.realm.where(Book::class.java).findAll()
                if (savedBooks.size > 0) context.resources.getString(R.string.continue_reading_listening)
                else context.resources.getString(R.string.continue_reading_listening)
            }
        }

    /**
     * Sorts all matching records with RecentComparator and returns the first one's title. Returns
     * "" when there are no records or the title is null, which callers treat as the signal to fall
     * back to default content.
     */
    fun getLatestTitle(contentKind: ContentKind) =
        when (contentKind) {
            ContentKind.Book -> {
                BookRepository.realm.where(SearchBook::class.java).apply { isNotEmpty("diskFilePath") }.findAll().let {
                    it.sortedWith(BookRepository.RecentComparator()).firstOrNull()?.title
                } ?: ""
            }

            ContentKind.Audiobook -> {
                BookRepository.realm.where(Book::class.java).findAll().let {
                    it.sortedWith(RecentComparator()).firstOrNull()?.title
                } ?: ""
            }
        }

    /**
     * Yields "" when the repository has no category or no record, and callers switch to default
     * content on "".
     */
    fun getCategoryName(contentKind: ContentKind) =
        when (contentKind) {
            ContentKind.Book -> {
                BookRepository.getCategory() ?: ""
            }

            ContentKind.Audiobook -> {
                BookRepository.realm.where(Book::class.java).findAll().let {
                    it.sortedWith(RecentComparator()).firstOrNull()?.title
                } ?: ""
            }
        }

    fun getDefaultBookEmptyContent(): FilledText {
        return FilledText(
            context.getString(R.string.default_book_empty_title),
            context.getString(R.string.default_book_empty_desc)
        )
    }

    fun getDefaultAudiobookEmptyContent(): FilledText {
        return FilledText(
            context.getString(R.string.default_audiobook_empty_title),
            context.getString(R.string.default_audiobook_empty_desc)
        )
    }

    /**
     * Function to schedule the notification job
     */
    fun scheduleNotification(
        delaySeconds: Long
    ) {

        // Whichever kind has more records wins; for example, 3 audiobooks and 5 books gives Book.
        // On a tie, the kind is chosen by random(1), and any result other than 0 or 1 throws.
        val contentOnDb = when {
            BookRepository.getAudiobooks().size > BookRepository.getBooks().size -> ContentKind.Audiobook
            BookRepository.getAudiobooks().size < BookRepository.getBooks().size -> ContentKind.Book
            else -> {
                when (random(1)) {
                    0 -> ContentKind.Book
                    1 -> ContentKind.Audiobook
                    else -> throw RuntimeException("Wrong random")
                }
            }
        }

        // Each kind keeps its own rotation list, so drawing a book text never consumes an
        // audiobook text.
        val sharedPrefsKey = if (contentOnDb == ContentKind.Book) {
            "NOTIFICATION_JSON_BOOK"
        } else
            "NOTIFICATION_JSON_AUDIO_BOOK"

        val stringJson = context.preferences.getString(sharedPrefsKey, null)

        // Null when nothing has been saved yet for this key. Once a list has been saved, even an
        // empty one, the asset is not read again for that kind.
        val savedTexts = stringJson?.let {
            Gson().fromJson(it, NotificationTextObject::class.java)
        }

        // The notification texts are always read from the audiobook asset
        val assetKind: ContentKind = ContentKind.Audiobook
        val fileName = when (assetKind) {
            ContentKind.Book -> "books_notifications.json"
            ContentKind.Audiobook -> "audiobooks_notification.json"
        }

        // The asset is parsed only on first use; use closes the reader even if parsing throws.
        val texts = savedTexts ?: InputStreamReader(context.resources.assets.open(fileName), Charsets.UTF_8).use { reader ->
            Gson().fromJson<NotificationTextObject>(reader, NotificationTextObject::class.java)
        }

        // Picks an entry by random index from the list. An empty list, meaning every text has
        // already been drawn, falls back to a default built from string resources. The default
        // depends on whether a recent record exists for the chosen kind.
        val randomData = if (texts.notificationTextDataList.isNotEmpty()) {
            texts.notificationTextDataList[random(texts.notificationTextDataList.size - 1)]
        } else {
            val defaultText =
                if (contentOnDb == ContentKind.Book) {
                    val recentBook = BookRepository.realm.where(SearchBook::class.java).apply { isNotEmpty("diskFilePath") }.findAll().let {
                        it.sortedWith(BookRepository.RecentComparator()).firstOrNull()
                    }
                    if (recentBook != null) NotificationTextData(
                        20,
                        context.getString(R.string.default_book_title),
                        context.getString(R.string.default_book_desc)
                    ) else {
                        NotificationTextData(
                            21,
                            context.getString(R.string.default_book_empty_title),
                            context.getString(R.string.default_book_empty_desc)
                        )
                    }
                } else {
                    val recentBook = BookRepository.realm.where(Book::class.java).findAll().let {
                        it.sortedWith(RecentComparator()).firstOrNull()
                    }
                    if (recentBook != null) NotificationTextData(
                        40,
                        context.getString(R.string.default_audiobook_title),
                        context.getString(R.string.default_audiobook_desc)
                    ) else {
                        NotificationTextData(
                            41,
                            context.getString(R.string.default_audiobook_empty_title),
                            context.getString(R.string.default_audiobook_empty_desc)
                        )
                    }
                }
            defaultText
        }

        // Removes the first element equal to the drawn entry and saves the rest, so each text is
        // shown at most once per list. A default text is not in the list, so removing it leaves
        // the list unchanged.
        val list = texts.notificationTextDataList.toMutableList()
        list.remove(randomData)

        val remaining = NotificationTextObject(list)

        // apply writes asynchronously, so the next call may run before the write reaches disk.
        // Within the same process, though, it still reads the updated in-memory value.
        if (contentOnDb == ContentKind.Book) {
            context.preferences.edit().putString(
                "NOTIFICATION_JSON_BOOK",
                Gson().toJson(remaining)
            ).apply()
        } else if (contentOnDb == ContentKind.Audiobook) {
            context.preferences.edit().putString(
                "NOTIFICATION_JSON_AUDIO_BOOK",
                Gson().toJson(remaining)
            ).apply()
        }

        // Only the first matching placeholder is substituted. For example, a title "{Book name} is
        // waiting" with latest title "Dune" becomes "Dune is waiting". "{category}" is detected
        // only in the description, although it is replaced in both fields.
        val text =
            when {
                randomData.description.contains("{start/continue}") || randomData.title.contains("{start/continue}") -> {
                    FilledText(
                        randomData.title.replace("{start/continue}", getStartOrContinueText(contentOnDb)),
                        randomData.description.replace("{start/continue}", getStartOrContinueText(contentOnDb))
                    )

                }

                randomData.description.contains("{Book name}") || randomData.title.contains("{Book name}") -> {
                    getLatestTitle(contentOnDb).let {
                        // With no recent title, the whole text is swapped for the fixed
                        // empty-library content instead of leaving the placeholder unfilled.
                        if (it.isNotEmpty())
                            FilledText(
                                randomData.title.replace("{Book name}", it),
                                randomData.description.replace("{Book name}", it)
                            ) else {
                            getDefaultBookEmptyContent()
                        }
                    }
                }

                randomData.description.contains("{Audiobook name}") || randomData.title.contains("{Audiobook name}") -> {
                    getLatestTitle(contentOnDb).let {
                        if (it.isNotEmpty())
                            FilledText(
                                randomData.title.replace("{Audiobook name}", it),
                                randomData.description.replace("{Audiobook name}", it)
                            ) else {
                            getDefaultAudiobookEmptyContent()
                        }
                    }
                }

                randomData.description.contains("{category}") -> {
                    // Queries the category up to three times. Each call reads the repository
                    // afresh.
                    if (getCategoryName(contentOnDb).isNotEmpty())
                        FilledText(
                            randomData.title.replace("{category}", getCategoryName(contentOnDb)),
                            randomData.description.replace("{category}", getCategoryName(contentOnDb))
                        ) else {
                        if (contentOnDb == ContentKind.Book) getDefaultBookEmptyContent()
                        else getDefaultAudiobookEmptyContent()
                    }
                }

                else -> {
                    FilledText(
                        randomData.title,
                        randomData.description
                    )
                }
            }

        // The id is passed as a string, and the drawn entry's own icon and action are passed
        // through to the worker unchanged.
        val data = hashMapOf<String, Any?>(
            "NOTIFICATION.WORKER.DATA.TITLE" to text.title,
            "NOTIFICATION.WORKER.DATA.DESCRIPTION" to text.description,
            "NOTIFICATION.WORKER.DATA.ID" to randomData.id.toString(),
            "NOTIFICATION.WORKER.DATA.ICON" to randomData.icon,
            "NOTIFICATION.WORKER.ACTION" to randomData.action
        )

        // An entry's own resource takes precedence. Without one, the extra data is derived from
        // the placeholder it uses: the latest book's url for "{Book name}", the latest audiobook's
        // url for "{Audiobook name}", or the category for "{category}".
        if (randomData.resource.isNullOrEmpty().not()) {
            data["NOTIFICATION.WORKER.EXTRA.DATA"] = randomData.resource!!
        } else {
            var extraData: String? = null
            // "{Book name}" is checked in both title and description. The audiobook and category
            // branches below look only at the title.
            if (randomData.title.contains("{Book name}") || randomData.description.contains("{Book name}")) {
                extraData = BookRepository.realm.where(SearchBook::class.java).apply { isNotEmpty("diskFilePath") }.findAll().let {
                    it.sortedWith(BookRepository.RecentComparator()).firstOrNull()
                }?.url
            } else if (randomData.title.contains("{Audiobook name}")) {
                extraData = BookRepository.realm.where(Book::class.java).findAll().let {
                    it.sortedWith(RecentComparator()).firstOrNull()
                }?.url
            } else if (randomData.title.contains("{category}")) {
                extraData = BookRepository.getCategory()
            }

            // The key is left out entirely when nothing was found, instead of being stored as
            // null.
            if (extraData != null) {
                data["NOTIFICATION.WORKER.EXTRA.DATA"] = extraData
            }
        }


        val inputData = Data.Builder()
            .putAll(data)
            .build()

        // The worker runs no earlier than delaySeconds after enqueueing, and only while a network
        // connection is available. Its tag has the same value as RETENTION_TAG, which lets
        // cancelRetentionJobs find it.
        val request = OneTimeWorkRequestBuilder<NotificationWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setInputData(inputData)
            .addTag("retention.worker")
            .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
            .build()

        workManager.enqueue(request)
    }

    /**
     * A Helper function for the time calculation
     */
    fun getDelaySeconds(plus: Int): Long {
        // Sets today's time of day to 18:15:00.000 and adds plus days. For example, at 10:00 with
        // plus = 1, the target is tomorrow at 18:15, which is 32 h 15 min = 116100 seconds away.
        val now = DateTime()
        return now
            .withFields(LocalTime(18, 15))
            .plusDays(plus)
            .let {
                // Joda's Interval throws if the end lies before the start. plus = 0 therefore
                // fails after 18:15, while plus >= 1 always yields a future target. The integer
                // division drops leftover milliseconds.
                Interval(now, it).toDuration().millis / 1000
            }
    }
}
