package selects

import coroutines.CancellationHandler
import coroutines.OpDescriptor
import coroutines.Waiter
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext
import lockfree.Segment

class SelectBuilderImpl<R : Any?> : CancellationHandler(), SelectInstance<R>, Waiter {

    override val context: CoroutineContext?
        get() = null

    /**
     * Must stay volatile and named "state", because STATE_UPDATER looks it up by name through
     * reflection.
     */
    private @Volatile
    var state: Any? = null

    @JvmField
    var result: Any? = null

    override fun complete() {
        result = Unit
    }

    override fun invoke(cause: Throwable) {
        cancel(cause);
    }

    /**
     * Retries the CAS until cancelled; a completed select is left as is, and any other state,
     * including a list of clauses, is replaced.
     */
    private fun cancel(e: Throwable?) {
        while (true) {
            val curState = STATE_UPDATER.get(this)
            if (curState === SelectStates.STATE_COMPLETED) { // too late
                return
            }
            // try CAS to cancelled
            val newState: Any? = SelectStates.STATE_CANCELLED
            if (STATE_UPDATER.compareAndSet(this, curState, newState)) {
                return
            }
        }
    }

    fun selectState(clauseObject: Any?): Int {
        while (true) {
            val state = STATE_UPDATER.get(this);
            when (state) {
                is OpDescriptor -> continue
                SelectStates.STATE_COMPLETED, is SelectBuilderImpl<*>.Marker -> return SELECT_ALREADY_SELECTED
                SelectStates.STATE_CANCELLED -> return SELECT_IS_CANCELLED
                SelectStates.STATE_REG -> {
                    // first registration starts the list
                    if (STATE_UPDATER.compareAndSet(this, state, listOf(clauseObject))) return SELECT_SUCCESSFUL
                }
                is List<*> -> {
                    // This builds a new list, so the CAS compares against the old reference and a
                    // concurrent append forces a retry.
                    val newList: List<Any?> = state.plus(clauseObject)
                    if (STATE_UPDATER.compareAndSet(this, state, newList)) return SELECT_SUCCESSFUL
                }
                else -> error("Unexpected state: $state")
            }
        }
    }

    override fun invokeOnCancellation(segment: Segment<*>, index: Int) {}

    override fun trySelect(clauseObject: Any?, result: Any?): Boolean {
        return selectState(clauseObject) == 0
    }

    companion object {
        private const val SELECT_SUCCESSFUL = 1
        private const val SELECT_IS_CANCELLED = 2
        private const val SELECT_ALREADY_SELECTED = 3

        @JvmField
        val STATE_UPDATER: AtomicReferenceFieldUpdater<SelectBuilderImpl<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(
                SelectBuilderImpl::class.java,
                Any::class.java, "state"
            )
    }

    inner class Marker()

}
