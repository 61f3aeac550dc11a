// Part of the Realm stand-in (see Realm.kt): the stored classes and fields that migrations edit.
package io.realm

class RealmSchema internal constructor() {
    /**
     * Only names are kept: an edit changes no stored object, and nothing compares this schema with
     * the model classes, as Realm does after a migration, throwing RealmMigrationNeededException
     * on a mismatch.
     */
    private val classes = LinkedHashMap<String, RealmObjectSchema>()

    fun create(className: String): RealmObjectSchema {
        require(className !in classes) { "Class already exists: $className" }
        return RealmObjectSchema(className).also { classes[className] = it }
    }

    fun get(className: String): RealmObjectSchema? = classes[className]

    internal fun isEmpty() = classes.isEmpty()

    internal fun clear() = classes.clear()
}

enum class FieldAttribute { PRIMARY_KEY }

class RealmObjectSchema internal constructor(val className: String) {
    private class Field(val type: Any, var required: Boolean)

    private val fields = LinkedHashMap<String, Field>()
    private var primaryKey: String? = null

    fun addField(fieldName: String, fieldType: Class<*>, vararg attributes: FieldAttribute): RealmObjectSchema {
        require(fieldName !in fields) { "Field already exists in '$className': $fieldName" }
        val isPrimaryKey = FieldAttribute.PRIMARY_KEY in attributes
        require(!isPrimaryKey || primaryKey == null) { "A primary key is already defined" }
        fields[fieldName] = Field(fieldType, fieldType.isPrimitive)
        if (isPrimaryKey) primaryKey = fieldName
        return this
    }

    fun addRealmObjectField(fieldName: String, objectSchema: RealmObjectSchema) = addLink(fieldName, objectSchema)

    fun addRealmListField(fieldName: String, objectSchema: RealmObjectSchema) = addLink(fieldName, listOf(objectSchema))

    private fun addLink(fieldName: String, type: Any): RealmObjectSchema {
        require(fieldName !in fields) { "Field already exists in '$className': $fieldName" }
        fields[fieldName] = Field(type, false)
        return this
    }

    fun removeField(fieldName: String): RealmObjectSchema {
        require(fields.remove(fieldName) != null) { "Field name doesn't exist on object '$className': $fieldName" }
        if (primaryKey == fieldName) primaryKey = null
        return this
    }

    fun setRequired(fieldName: String, required: Boolean): RealmObjectSchema {
        requireNotNull(fields[fieldName]) { "Field name doesn't exist on object '$className': $fieldName" }.required = required
        return this
    }
}
