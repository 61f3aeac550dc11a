// Part of the Realm stand-in (see Realm.kt): a model's list of other model objects.
package io.realm

class RealmList<E> : ArrayList<E>() {
    @Suppress("UNCHECKED_CAST")
    fun where(): RealmQuery<E & Any> = RealmQuery(null) { filterNotNull() as List<E & Any> }
}
