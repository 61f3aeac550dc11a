/*
 * The stages a Download moves through: QUEUED on enqueue, then DOWNLOADING, then COMPLETED or
 * FAILED. REMOVED marks only the copy sent with onRemoved.
 */
package app.download

/** Where a download stands. */
enum class Status {
    QUEUED, DOWNLOADING, COMPLETED, FAILED, REMOVED
}
