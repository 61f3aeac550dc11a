/*
 * Adds the usable books from a search response to a list the caller supplies, marks the repository
 * loaded, then passes the whole list to the repository's listener with null as the second
 * argument. The list is not cleared, so responses sent to the same list pile up.
 */
package app.audiobooks.search

import app.model.Book
import com.free.ebooks.app.audiobooks.model.AudioBooksResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ListLoadCallback(val repository: AudioBookRepository,
                       val results:ArrayList<Book>) : Callback<AudioBooksResponse> {


    override fun onFailure(call: Call<AudioBooksResponse>, t: Throwable) {
        repository.listener?.onError(t.localizedMessage)
    }

    override fun onResponse(call: Call<AudioBooksResponse>, response: Response<AudioBooksResponse>) {
        response.body()?.response?.let {body->
            body.docs?.let { docs->
                docs.forEach {
                    // Null documents are skipped here, while the other callbacks assert them
                    // non-null.
                    it?.let {
                        val book = Book(it)
                        // Keeps only books with a non-empty title, URL and bookId, leaving out
                        // that one bookId; a fresh Book is built for the list.
                        if (book.title.isNotEmpty() && book.url.isNotEmpty() && book.bookId.isNotEmpty() && book.bookId != "kama_sutra_1008_librivox") {
                            this.results.add(Book(it))
                        }
                    }
                }
                // This is set even when no document passes the filter.
                repository.loaded = true

                repository.listener?.onResults(results,null)
                // Returning skips the error below, which is reached only when the body, response
                // or docs is null.
                return
            }
        }

        repository.listener?.onError("Loading error, try again")
    }
}
