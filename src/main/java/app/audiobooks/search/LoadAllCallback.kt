/*
 * Collects the usable books of a response into a shared list, like ListLoadCallback. It does not
 * set loaded, and it hands the listener a URL built from the request that produced the response.
 */
package app.audiobooks.search

import app.model.Book
import com.free.ebooks.app.audiobooks.model.AudioBooksResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoadAllCallback(val repository: AudioBookRepository,
                      val results:ArrayList<Book> ) : Callback<AudioBooksResponse> {


    /**
     * The Throwable's localizedMessage, possibly null, goes to the listener.
     */
    override fun onFailure(call: Call<AudioBooksResponse>, t: Throwable) {
        repository.listener?.onError(t.localizedMessage)
    }

    override fun onResponse(call: Call<AudioBooksResponse>, response: Response<AudioBooksResponse>) {
        // A missing body, response or docs list reports a loading error; a null doc throws here.
        val docs = response.body()?.response?.docs ?: run {
            repository.listener?.onError("Loading error, try again")
            return
        }
        docs.forEach {
            val book = Book(it!!)
            // Uses the same filter as the other callbacks: title, URL and bookId must be
            // non-empty, and one bookId is excluded.
            if (book.title.isNotEmpty() && book.url.isNotEmpty() && book.bookId.isNotEmpty() && book.bookId != "kama_sutra_1008_librivox") {
                results.add(Book(it))
            }
        }
        // buildUrl gets the full URL of the request, and its result goes to the listener with the
        // list.
        repository.listener?.onResults(results,repository.buildUrl(call.request().url().toString()))
    }
}
