package app.locator

import android.util.Log
import app.server2.StringMap

internal class StylesheetHandler : ff.a_2.b_2() {
    override fun h(): String = "{\"success\":false}"

    override fun g() {}

    override fun f(): String? = null

    override fun b(uriResource: ff.a_2.f_2?, session: org.nanohttpd.protocols.http.b_2?): bf.c_2 {
        val method = session!!.c()
        val uri = session.b()
        Log.v("a", "Method: ${af.a_2.d(method)}, Uri: $uri")
        return try {
            val stringMap = uriResource!!.a(StringMap::class.java)
            // The filename is the text after the last slash, so "/styles/main.css" gives
            // "main.css". With no slash, the whole uri is used.
            val filename = uri.substring(uri.lastIndexOf('/') + 1, uri.length)
            val response = bf.c_2.s(bf.d_2.OK, "text/css", stringMap.lookup(filename))
            response.a("Accept-Ranges", "bytes")
            response
        } catch (e: Exception) {
            Log.e("a", "Exception in get", e)
            // Any exception, including a null resource, yields a 500 with a JSON error body.
            bf.c_2.s(bf.d_2.INTERNAL_ERROR, null, "{\"success\":false}")
        }
    }
}
