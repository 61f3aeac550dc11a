package app.feedback

import android.content.Context
import ce.x_2
import java.util.concurrent.TimeUnit
import yf.b_2
import yf.d_2
import yf.y_2
import yf.z_2

/**
 * Each sender builds its own client and service, and reports the outcome through callback.
 */
class FeedbackSender(context: Context, private val callback: FeedbackCallback) {
    interface FeedbackCallback {
        fun onSuccess()
        fun onError(message: String?)
    }

    private val service: FeedbackService

    init {

        val logging = ne.a_2()
        logging.a_5 = 4

        val clientBuilder = x_2.b_2()
        // Sized 10 * 1024 * 1024 = 10,485,760 bytes under the app's cache directory.
        clientBuilder.i = ce.c_2(context.cacheDir, (10 * 1024 * 1024).toLong())
        clientBuilder.a(logging)
        clientBuilder.b(60, TimeUnit.SECONDS)
        clientBuilder.t = de.c_2.d(60, TimeUnit.SECONDS)
        clientBuilder.c(60, TimeUnit.SECONDS)

        val client = x_2(clientBuilder)

        val retrofitBuilder = z_2.b_2()
        // The base ends in "/" so the relative path in FeedbackService is appended after "e/".
        retrofitBuilder.a("https://docs.google.com/forms/d/e/")
        retrofitBuilder.b = client
        val retrofit = retrofitBuilder.b()
        service = retrofit.b(FeedbackService::class.java)
    }

    fun sendFeedback(email: String, version: String, model: String,
        sdk: String, issue: String) {
        // This call returns at once; the result reaches callback later.
        val serviceCall = service.submitForm(email, version, model, sdk, issue)
        serviceCall.h(object : d_2<Unit> {
            override fun onFailure(call: b_2<Unit>, t: Throwable) {
                // t.message may be null, which is why onError takes String?.
                callback.onError(t.message)
            }

            override fun onResponse(call: b_2<Unit>, response: y_2<Unit>) {
                callback.onSuccess()
            }
        })

    }
}
