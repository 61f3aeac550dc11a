package selects

import lockfree.Symbol

/**
 * Each state is a distinct Symbol that is compared by identity, so two symbols with the same name
 * never match.
 */
object SelectStates {
    // Three-argument function that ignores its arguments and yields null
    private val nullResultFunction: (Any?, Any?, Any?) -> Any? = { _, _, _ -> null }

    @JvmField
    val STATE_REG: Symbol
    @JvmField
    val STATE_COMPLETED: Symbol
    @JvmField
    val STATE_CANCELLED: Symbol
    @JvmField
    val NO_RESULT: Symbol

    init {
        STATE_REG = Symbol("STATE_REG")
        STATE_COMPLETED = Symbol("STATE_COMPLETED")
        STATE_CANCELLED = Symbol("STATE_CANCELLED")
        NO_RESULT = Symbol("NO_RESULT")
    }
}
