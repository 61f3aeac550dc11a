/*
 * Posts feedback fields as a form through a Retrofit service and reports the outcome to a
 * FeedbackCallback. The constructor builds an OkHttp client with a disk cache, body-level logging
 * and long timeouts. It then creates the service against formUrl, which is read only at that
 * moment. sendFeedback enqueues one asynchronous call and returns at once, and the result arrives
 * later through onSuccess or onError.
 */
package app.feedback

import android.content.Context
import androidx.core.content.ContextCompat
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class FeedbackSender(context: Context, private val callback: FeedbackCallback) {
    interface FeedbackCallback {
        fun onSuccess()
        fun onError(message: String?)
    }

    private val service: FeedbackService

    init {

        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY

        val clientBuilder = OkHttpClient.Builder()
        // The cache is 10 * 1024 * 1024 = 10,485,760 bytes and lives in the app's cache directory.
        clientBuilder.cache(Cache(context.cacheDir, (10 * 1024 * 1024).toLong()))
        clientBuilder.addInterceptor(logging)
        // Connecting, reading and writing may each wait up to 60 seconds before the call fails
        // into onFailure.
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS)
        clientBuilder.readTimeout(60, TimeUnit.SECONDS)
        clientBuilder.writeTimeout(60, TimeUnit.SECONDS)

        val client = clientBuilder.build()

        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.baseUrl(formUrl)
        retrofitBuilder.client(client)
        // Answers come on the main thread, as Retrofit does on a device.
        retrofitBuilder.callbackExecutor(ContextCompat.getMainExecutor(context))
        val retrofit = retrofitBuilder.build()
        service = retrofit.create(FeedbackService::class.java)
    }

    fun sendFeedback(email: String, version: String, model: String,
        sdk: String, issue: String) {
        val serviceCall = service.submitForm(email, version, model, sdk, issue)
        // enqueue runs the request off the calling thread, and its callbacks are delivered through
        // the main-thread executor set above.
        serviceCall.enqueue(object : Callback<Unit> {
            override fun onFailure(call: Call<Unit>, t: Throwable) {
                callback.onError(t.message)
            }

            override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                // A non-2xx response reports the HTTP status message. A transport failure reports
                // the throwable's message, which may be null.
                if (response.isSuccessful) callback.onSuccess() else callback.onError(response.message())
            }
        })

    }

    companion object {
        /**
         * Retrofit requires a base URL that ends in '/'. Any system property or later value
         * assigned to formUrl must keep that, and it affects only senders built afterward.
         */
        const val DEFAULT_FORM_URL = "https://docs.google.com/forms/d/e/"

        /** Where the form is posted (the system property feedback.url, or the form's own host). */
        var formUrl: String = System.getProperty("feedback.url") ?: DEFAULT_FORM_URL
    }
}
