/*
 * Selects what AudioBookListFragment loads: CATEGORY and POPULAR start a query there, while SEARCH
 * and FEATURED start none.
 */
package app.audiobooks.fragments

enum class FragmentDataType {
    SEARCH,
    CATEGORY,
    POPULAR,
    FEATURED
}
