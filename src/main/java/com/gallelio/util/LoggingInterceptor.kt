/*
 * An OkHttp interceptor that logs each request's URL, connection and headers before passing it on.
 * It then logs the response headers and the round-trip time.
 */
package com.gallelio.util

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

class LoggingInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The cast throws unless OkHttp passes a RealInterceptorChain, which is needed here for
        // connection().
        val realChain = chain as RealInterceptorChain
        val request: Request = realChain.request()
        val t1 = System.nanoTime()
        Log.e("OkHttp", String.format("intercept %s", request.url()))
        Log.d(
            "OkHttp", String.format(
                "Sending request %s on %s%n%s",
                request.url(), realChain.connection(), request.headers()
            )
        )
        val response: Response = realChain.proceed(request)
        val t2 = System.nanoTime()
        // Nanoseconds become milliseconds by dividing by 1e6, so 2,500,000 ns is logged as 2.5ms.
        Log.d(
            "OkHttp", String.format(
                "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6, response.headers()
            )
        )
        return response
    }
}
