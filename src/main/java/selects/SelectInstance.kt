/*
 * Declares a coroutine context, a completion call and a trySelect check.
 */
package selects

import kotlin.coroutines.CoroutineContext

interface SelectInstance<R : Any?> {
    val context: CoroutineContext?

    fun complete(): Unit

    fun trySelect(clauseObject: Any?, result: Any?): Boolean
}
