/*
 * Constructing an instance stores it in instance, and companion initialization constructs one.
 */
package registry

class SelfRegistering {
    init {
        SelfRegistering.instance = this
    }

    companion object {
        @JvmField
        var instance: SelfRegistering? = null

        init {
            SelfRegistering()
        }
    }
}
