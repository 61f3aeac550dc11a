// Part of the Realm stand-in (see Realm.kt): the base of the app's model classes.
package io.realm

abstract class RealmObject {
    @Transient
    internal var realm: Realm? = null

    /** An unmanaged object is always valid; a managed one while it is stored. */
    fun isValid() = realm == null || RealmStore.contains(this)

    fun deleteFromRealm() {
        val realm = checkNotNull(realm) { "Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()" }
        realm.checkWrite()
        // Fields stay readable afterwards; Realm throws on reading a deleted object.
        RealmStore.remove(this)
    }

    companion object {
        @JvmStatic
        fun isValid(obj: RealmObject?) = obj != null && obj.isValid()
    }
}
