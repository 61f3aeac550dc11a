package app.locator

import android.util.Log
import java.io.IOException

internal class WebpubManifestHandler : ff.a_2.b_2() {
    override fun h(): String = "{\"success\":false}"

    override fun g() {}

    override fun f(): String? = "application/webpub+json"

    override fun b(uriResource: ff.a_2.f_2?, session: org.nanohttpd.protocols.http.b_2?): bf.c_2 {
        // Only IOException is caught; other exceptions propagate to the caller.
        try {
            val manifest = uriResource!!.a(nf.e_2::class.java)
            return bf.c_2.s(bf.d_2.OK, f(),
                    manifest.b.c()
            )
        } catch (e: IOException) {
            Log.e("d", "Exception in get", e)
        }
        // Reached only after an IOException. The error body keeps the manifest content type.
        return bf.c_2.s(bf.d_2.INTERNAL_ERROR, f(),
                "{\"success\":false}"
        )
    }
}
