// Part of the Realm stand-in (see io/realm/Realm.kt): the name a model field is stored and queried under.
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class RealmField(val name: String)
