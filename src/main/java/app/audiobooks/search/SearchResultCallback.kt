/*
 * Delivers filtered search results to a ResultsListener, along with loader.buildUrl applied to the
 * original query. Every path that reports an outcome also clears loader.currentCall. A cancelled
 * call's failure is ignored and leaves currentCall as it is.
 */
package app.audiobooks.search

import app.model.Book
import com.free.ebooks.app.audiobooks.model.AudioBooksResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchResultCallback(
    val listener: AudioBookRepository.ResultsListener?,
    val loader: AudioBookRepository,
    val results: ArrayList<Book>,
    val query: String
) : Callback<AudioBooksResponse> {

    override fun onFailure(
        call: Call<AudioBooksResponse>,
        t: Throwable
    ) {
        // A cancelled call reports nothing and does not touch currentCall.
        if (!call.isCanceled) {
            listener?.onError(t.localizedMessage)
            loader.currentCall = null
        }
    }

    override fun onResponse(
        call: Call<AudioBooksResponse>,
        response: Response<AudioBooksResponse>
    ) {
        // If any level is null, the listener gets a loading error and currentCall is cleared.
        response.body()?.response?.docs?.let { docs ->
            docs.forEach {
                // A null document throws here, before currentCall is cleared or the listener is
                // told.
                val book = Book(it!!)
                if (book.title.isNotEmpty() && book.url.isNotEmpty() && book.bookId.isNotEmpty() && book.bookId != "kama_sutra_1008_librivox") {
                    results.add(Book(it))
                }
            }
            // Clearing before onResults means a new call that the listener stores in currentCall
            // is not wiped afterwards.
            loader.currentCall = null
            listener?.onResults(results, loader.buildUrl(query))
        } ?: run {
            // The failure path clears currentCall before reporting the error as well.
            loader.currentCall = null
            listener?.onError("Loading error, try again")
        }
    }

}
