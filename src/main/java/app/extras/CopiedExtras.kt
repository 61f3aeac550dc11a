/*
 * Builds an Extras whose own map starts with another Extras' entries, copying keys and value
 * references rather than the values themselves, or starts empty when built without an argument.
 */
package app.extras

class CopiedExtras : Extras {
    constructor(initialExtras: Extras) {
        extras.putAll(initialExtras.extras)
    }

    constructor() : this(Extras.EmptyExtras)
}
