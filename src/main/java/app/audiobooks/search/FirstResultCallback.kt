/*
 * Turns the first document of a search response into a Book and hands it to a FetchListener. A
 * missing body, response or docs list, an empty list or a network failure each reach onError
 * instead.
 */
package app.audiobooks.search

import app.model.Book
import com.free.ebooks.app.audiobooks.model.AudioBooksResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FirstResultCallback(
    val listener: AudioBookRepository.FetchListener
) : Callback<AudioBooksResponse> {

    override fun onResponse(
        call: Call<AudioBooksResponse>,
        response: Response<AudioBooksResponse>
    ) {
        response.body()?.response?.docs?.let {
            if (it.isNotEmpty()) {
                // A null first document makes the non-null assertion throw here instead of
                // reporting an error.
                val book = Book(it[0]!!)
                listener.onSuccess(book)
            } else {
                listener.onError("Not found")
            }
        } ?: listener.onError("Not found")
    }

    override fun onFailure(
        call: Call<AudioBooksResponse>,
        t: Throwable
    ) {
        // localizedMessage can be null, and it is passed on as it is.
        listener.onError(t.localizedMessage)
    }
}
