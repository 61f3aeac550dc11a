package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

internal object MainThreads {
    @Volatile
    private var choreographer: Choreographer? = null

    @Suppress("BlockingMethodInNonBlockingContext", "UNCHECKED_CAST")
    fun createHandler(looper: Looper): Handler {
        // API 28 and up provide createAsync. Earlier versions reach the async constructor by
        // reflection.
        return if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        } else {
            try {
                val c = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                c.newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                // Falls back to a plain synchronous Handler when that constructor is absent.
                Handler(looper)
            }
        }
    }

    init {
        // Any failure is swallowed, leaving null.
        val mainDispatcherBase = kotlin.runCatching {
            HandlerMainDispatcher(createHandler(Looper.getMainLooper()), null, false)
        }.getOrNull() as? MainDispatcherBase
    }
}
