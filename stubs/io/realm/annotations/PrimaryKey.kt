// Part of the Realm stand-in (see io/realm/Realm.kt): marks a model's primary key field.
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
