/*
 * Retrofit callback that converts an item's metadata into the Download list handed to a
 * PartsListener.
 */
package app.audiobooks.search

import app.model.Download
import com.free.ebooks.app.audiobooks.meta.MetadataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Turns an item's metadata into its parts: one Download for each 64Kbps MP3 file, in the order the
 * metadata lists them.
 */
class PartsCallback(
    val listener: AudioBookRepository.PartsListener,
    val loader: AudioBookRepository,
    val bookId: String
) : Callback<MetadataResponse> {

    override fun onFailure(call: Call<MetadataResponse>, t: Throwable) {
        // A network failure passes on the throwable's localized message, which may be null.
        listener.onError(t.localizedMessage)
    }

    override fun onResponse(call: Call<MetadataResponse>, response: Response<MetadataResponse>) {
        val files = response.body()?.files
        // An error response has no body, so it ends here as well.
        if (files == null) {
            listener.onError("Not found")
            return
        }
        // When no file matches, the empty list still goes to onPartsLoaded.
        val parts = files.filter { it.format == "64Kbps MP3" }.map {
            // With the default base, file part1.mp3 of item abc gets the url
            // archive.org/download/abc/part1.mp3; a file without a title takes its name as title,
            // and one without a name throws at name!!.
            Download(
                title = it.title ?: it.name,
                // kept without the scheme, as Download.uri reads it
                url = loader.fileUrl(bookId, it.name!!).substringAfter("://"),
                fileSize = it.size?.toLong(),
                number = it.track,
                checksum = it.md5,
                fileName = it.name
            )
        }
        listener.onPartsLoaded(parts)
    }
}
