/*
 * Base for objects that carry a mutable map from string keys to arbitrary values; EmptyExtras is
 * one shared instance that starts with no entries.
 */
package app.extras

abstract class Extras {
    val extras: MutableMap<String, Any> = mutableMapOf()

    object EmptyExtras : Extras()
}
