package app.constraints

import g3.c_2
import v2.k_2

/**
 * Log tag for this file, taken from k_2.g.
 */
@JvmField
val TAG: String = k_2.g("ConstraintTrkngWrkr")

// Each getter passes a new work result to this future.
val c_2.isEnqueued: Boolean
    get() = i(androidx.work.c_2.a_2.a_3())

/**
 * Same check as isEnqueued, against the state from b_2().
 */
val c_2.isRunning: Boolean
    get() = i(androidx.work.c_2.a_2.b_2())
