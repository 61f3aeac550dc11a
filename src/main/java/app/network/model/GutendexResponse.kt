/*
 * Page of GutendexBook results with its count and nullable next/previous values.
 */
package app.network.model

data class GutendexResponse(
    val next: String? = null,
    val previous: Any? = null,
    val count: Int? = null,
    val results: List<GutendexBook>? = null
)
