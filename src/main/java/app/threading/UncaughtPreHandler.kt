/*
 * Coroutine exception handler that, on API 26 and 27 only, forwards an exception to the thread
 * pre-handler returned by a reflected static Thread method.
 */
package app.threading

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class UncaughtPreHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    // Holds `this` until the pre-handler method has been looked up, then the method found or null
    @Volatile
    private var preHandler: Any? = this

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (Build.VERSION.SDK_INT !in 26..27) return
        // After a lookup the field no longer holds this, so later calls reuse the stored method,
        // or the stored null when the lookup failed or the method is not public static.
        val f = preHandler.let {
            if (it !== this) it
            else {
                kotlin.runCatching {
                    (Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler"))
                }.getOrNull()?.takeIf {
                    Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers)
                }.also { preHandler = it }
            }
        }
        ((f as? Method)?.let {
            // The method is static, so it is invoked with a null receiver; a result that is not an
            // UncaughtExceptionHandler is ignored.
            return@let it.invoke(null)
        } as? Thread.UncaughtExceptionHandler)?.uncaughtException(Thread.currentThread(), exception)
    }
}
