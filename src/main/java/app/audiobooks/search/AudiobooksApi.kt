/*
 * Declares the Retrofit GET endpoints used for audiobook search and item metadata. Each method
 * returns a Call, which the caller must execute or enqueue. The search methods produce an
 * AudioBooksResponse, which the callbacks in this package read. The fixed query strings pick the
 * returned fields, sort by downloads descending and ask for JSON.
 */
package app.audiobooks.search

import com.free.ebooks.app.audiobooks.meta.MetadataResponse
import com.free.ebooks.app.audiobooks.model.AudioBooksResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface AudioBooksApi   {

    @GET
    fun searchByUrl(@Url query: String): Call<AudioBooksResponse>

    /**
     * Retrofit appends the query text as a q parameter after the fixed string, giving 30 rows of
     * page 1.
     */
    @GET("advancedsearch.php?fl%5B%5D=avg_rating&fl%5B%5D=creator&fl%5B%5D=description&fl%5B%5D=downloads&fl%5B%5D=identifier&fl%5B%5D=title&fl%5B%5D=genere&sort%5B%5D=downloads+desc&sort%5B%5D=&sort%5B%5D=&rows=30&page=1&output=json")
    fun searchByQueryDefault(@Query("q") query: String): Call<AudioBooksResponse>

    @GET("advancedsearch.php?fl%5B%5D=avg_rating&fl%5B%5D=creator&fl%5B%5D=description&fl%5B%5D=downloads&fl%5B%5D=identifier&fl%5B%5D=title&fl%5B%5D=genere&sort%5B%5D=downloads+desc&sort%5B%5D=&sort%5B%5D=&rows=30&page=1&output=json")
    fun searchByQuery(@Query("q") query: String): Call<AudioBooksResponse>

    /**
     * The fixed string already carries rows=10, and Retrofit appends the given rows as a second
     * parameter.
     */
    @GET("advancedsearch.php?q=collection%3Alibrivoxaudio AND -creator%3A(LibriVox* OR cover*)&fl%5B%5D=avg_rating&fl%5B%5D=creator&fl%5B%5D=description&fl%5B%5D=downloads&fl%5B%5D=identifier&fl%5B%5D=subject&fl%5B%5D=title&fl%5B%5D=genere&sort%5B%5D=downloads+desc&sort%5B%5D=&sort%5B%5D=&rows=10&page=1&output=json")
    fun searchByRowCount(@Query("rows") rows: Int): Call<AudioBooksResponse>

    /**
     * The identifier fills the path segment, and Retrofit encodes it by default.
     */
    @GET("metadata/{identifier}/")
    fun fetchMetadata(@Path("identifier") identifier:String): Call<MetadataResponse>

    /**
     * Uses the same filter as searchByRowCount with 50 rows, and takes no arguments.
     */
    @GET("advancedsearch.php?q=collection%3Alibrivoxaudio AND -creator%3A(LibriVox* OR cover*)&fl%5B%5D=avg_rating&fl%5B%5D=creator&fl%5B%5D=description&fl%5B%5D=downloads&fl%5B%5D=identifier&fl%5B%5D=subject&fl%5B%5D=title&fl%5B%5D=genere&sort%5B%5D=downloads+desc&sort%5B%5D=&sort%5B%5D=&rows=50&page=1&output=json")
    fun fetchPopular(): Call<AudioBooksResponse>
}
