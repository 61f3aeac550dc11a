/*
 * ExternalResource runs before around each test and after once the test ends, so the store and
 * both catalogue addresses are set for the test and restored even when it fails. await runs the
 * main looper in steps until a condition yields a value, within a fixed time limit.
 */
package catalogue

import android.os.Looper
import app.audiobooks.search.AudioBookRepository
import app.catalog.OpdsClient
import app.repository.BookRepository
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A test's catalogues: an empty store, and the e-book and audiobook catalogues pointed at the stand-in [server]
 * on this machine for the test, then back at their own addresses.
 */
class StandInCatalogue(private val server: CatalogueServer) : ExternalResource() {
    override fun before() {
        Realm.deleteRealm(RealmConfiguration.Builder().build())
        // The repository's realm is opened after the delete, so it starts on the emptied store.
        BookRepository.realm = Realm.getDefaultInstance()
        server.start()
        OpdsClient.baseUrl = server.url
        AudioBookRepository.baseUrl = server.url
    }

    override fun after() {
        server.stop()
        OpdsClient.baseUrl = OpdsClient.DEFAULT_BASE_URL
        AudioBookRepository.baseUrl = AudioBookRepository.DEFAULT_BASE_URL
    }
}

/** Network answers, downloads' events and Picasso's batches of images come on the main looper: runs it until [answer] gives one. */
fun <T> await(answer: () -> T?): T {
    // The limit is 5 seconds of wall time, not looper time.
    val end = System.currentTimeMillis() + 5000
    while (true) {
        // Each round advances the looper 50 ms. The 10 ms sleep below gives other threads time to
        // post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // null means not yet; the first non-null value ends the wait and is returned.
        answer()?.let { return it }
        // Once the limit has passed, check throws IllegalStateException with "no answer".
        check(System.currentTimeMillis() < end) { "no answer" }
        Thread.sleep(10)
    }
}
