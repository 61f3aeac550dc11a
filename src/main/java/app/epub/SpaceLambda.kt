/*
 * Function object that maps any input string to a single space.
 */
package app.epub

object SpaceLambda : (String) -> String {
    override fun invoke(text: String): String {
        return " "
    }
}
