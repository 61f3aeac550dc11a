/*
 * Retrofit callback that picks the cover file out of an item's metadata and reports its download
 * address.
 */
package app.audiobooks.search

import com.free.ebooks.app.audiobooks.meta.MetadataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Finds an item's cover, its first JPEG file, in its metadata. Without one nothing is reported. */
class CoverUrlCallback(
    val callback: AudioBookRepository.CoverCallback,
    val loader: AudioBookRepository,
    val bookId: String
) : Callback<MetadataResponse> {

    /**
     * A failed request is dropped, and the CoverCallback is never called.
     */
    override fun onFailure(call: Call<MetadataResponse>, t: Throwable) = Unit

    override fun onResponse(call: Call<MetadataResponse>, response: Response<MetadataResponse>) {
        // An error response has no body and reports nothing either; a JPEG entry without a name
        // throws at name!!.
        response.body()?.files?.firstOrNull { it.format == "JPEG" }?.let {
            callback.onCoverLoaded(loader.fileUrl(bookId, it.name!!))
        }
    }
}
