// Part of the Realm stand-in (see Realm.kt): the untyped view of the store, with its editable schema.
package io.realm

class DynamicRealm internal constructor() {

    val version: Long
        get() = RealmStore.version

    val schema: RealmSchema
        get() = RealmStore.schema

    /**
     * Does nothing; in Realm, later calls on a closed instance throw.
     */
    fun close() {}

    companion object {
        /** Opens the store without a schema check or migration; a new store takes the configuration's version. */
        @JvmStatic
        fun getInstance(configuration: RealmConfiguration): DynamicRealm {
            if (RealmStore.version == -1L) RealmStore.version = configuration.schemaVersion
            return DynamicRealm()
        }
    }
}
