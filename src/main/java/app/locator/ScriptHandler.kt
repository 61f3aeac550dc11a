package app.locator

import android.util.Log
import app.server2.StringMap

internal class ScriptHandler : ff.a_2.b_2() {
    override fun h(): String = "{\"success\":false}"

    override fun g() {}

    override fun f(): String? = null

    override fun b(uriResource: ff.a_2.f_2?, session: org.nanohttpd.protocols.http.b_2?): bf.c_2 {
        val method = session!!.c()
        val uri = session.b()
        Log.v("c", "Method: ${af.a_2.d(method)}, Uri: $uri")
        return try {
            val stringMap = uriResource!!.a(StringMap::class.java)
            // "/js/app.js" gives "app.js". A uri ending in a slash gives an empty name.
            val filename = uri.substring(uri.lastIndexOf('/') + 1, uri.length)
            val response = bf.c_2.s(bf.d_2.OK, "text/javascript", stringMap.lookup(filename))
            response.a("Accept-Ranges", "bytes")
            response
        } catch (e: Exception) {
            Log.e("c", "Exception in get", e)
            // Every failure maps to a 500 with the same JSON body.
            bf.c_2.s(bf.d_2.INTERNAL_ERROR, null, "{\"success\":false}")
        }
    }
}
