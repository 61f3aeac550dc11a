// Part of the Realm stand-in (see Realm.kt): the process's one in-memory store.
package io.realm

import java.lang.reflect.Field
import java.lang.reflect.Modifier

internal object RealmStore {
    /** -1 until the store is first opened. */
    var version = -1L
    val schema = RealmSchema()
    private val tables = LinkedHashMap<Class<*>, MutableList<RealmObject>>()
    private val listeners = ArrayList<RealmResults<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <E : RealmObject> table(clazz: Class<E>): MutableList<E> =
        tables.getOrPut(clazz) { ArrayList() } as MutableList<E>

    /** Opens the store at the configuration's version, migrating a stored schema that is older. */
    fun open(configuration: RealmConfiguration) {
        when {
            // An empty schema counts as a new store, so a store whose schema no migration has
            // filled takes the configured version without the checks below, which Realm applies to
            // any existing file.
            version == -1L || schema.isEmpty() -> version = configuration.schemaVersion
            version > configuration.schemaVersion -> throw IllegalArgumentException(
                "Provided schema version ${configuration.schemaVersion} is less than last set version $version.")
            version < configuration.schemaVersion -> {
                // checkNotNull throws IllegalStateException here; Realm throws
                // RealmMigrationNeededException in this case.
                val migration = checkNotNull(configuration.migration) {
                    "Migration is required due to schema version $version < ${configuration.schemaVersion}."
                }
                migration.migrate(DynamicRealm(), version, configuration.schemaVersion)
                version = configuration.schemaVersion
            }
        }
    }

    /** Stores obj and, through its fields, the model objects it holds. */
    fun add(obj: RealmObject, realm: Realm) {
        val table = table(obj.javaClass)
        if (table.none { it === obj }) table.add(obj)
        obj.realm = realm
        for (field in fieldsOf(obj.javaClass)) {
            when (val value = field.get(obj)) {
                is RealmObject -> add(value, realm)
                is RealmList<*> -> value.filterIsInstance<RealmObject>().forEach { add(it, realm) }
            }
        }
    }

    fun remove(obj: RealmObject) {
        tables[obj.javaClass]?.removeAll { it === obj }
        obj.realm = null
    }

    fun contains(obj: RealmObject) = tables[obj.javaClass]?.any { it === obj } == true

    /** The instance fields a model class and its model superclasses declare. */
    fun fieldsOf(clazz: Class<*>): List<Field> {
        val fields = ArrayList<Field>()
        var c: Class<*>? = clazz
        while (c != null && c != RealmObject::class.java) {
            c.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.forEach { it.isAccessible = true; fields.add(it) }
            c = c.superclass
        }
        return fields
    }

    fun addListener(results: RealmResults<*>) {
        if (results !in listeners) listeners.add(results)
    }

    fun notifyListeners() {
        listeners.toList().forEach { it.notifyIfChanged() }
    }

    fun clear() {
        version = -1L
        schema.clear()
        tables.clear()
        listeners.clear()
    }
}
