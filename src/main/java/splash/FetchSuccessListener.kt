/*
 * Adapts a Kotlin function to the Play services success listener interface and passes the result
 * straight through.
 */
package splash

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Hands a task's success to the given function (the splash's config fetch once its settings are
 * applied).
 */
class FetchSuccessListener(private val onSuccess: (Void?) -> Unit) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        onSuccess.invoke(result)
    }
}
