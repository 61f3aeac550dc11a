/*
 * Closed set of the two content kinds on which reminder text selection and queries branch.
 */
package app.retention

sealed class ContentKind {
    object Book: ContentKind()
    object Audiobook: ContentKind()
}
