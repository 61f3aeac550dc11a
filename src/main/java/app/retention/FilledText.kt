/*
 * Immutable pair of title and description text with value equality.
 */
package app.retention

data class FilledText(val title: String, val description: String)
