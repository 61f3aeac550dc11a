// Part of the Realm stand-in (see Realm.kt): queries over a stored class or a RealmList.
package io.realm

class RealmQuery<E : Any> internal constructor(private val realm: Realm?, private val source: () -> List<E>) {
    private val conditions = ArrayList<(E) -> Boolean>()

    fun equalTo(fieldName: String, value: String?) = where { valueOf(it, fieldName) == value }

    fun equalTo(fieldName: String, value: Long?) = where { (valueOf(it, fieldName) as Number?)?.toLong() == value }

    fun isNotEmpty(fieldName: String) = where {
        when (val v = valueOf(it, fieldName)) {
            is CharSequence -> v.isNotEmpty()
            is Collection<*> -> v.isNotEmpty()
            else -> false
        }
    }

    private fun where(condition: (E) -> Boolean) = apply { conditions.add(condition) }

    internal fun evaluate(): List<E> = source().filter { obj -> conditions.all { it(obj) } }

    fun findAll() = RealmResults(this)

    fun findFirst(): E? = evaluate().firstOrNull()

    private fun valueOf(obj: E, fieldName: String): Any? {
        val field = RealmStore.fieldsOf(obj.javaClass).firstOrNull {
            (it.getAnnotation(io.realm.annotations.RealmField::class.java)?.name ?: it.name) == fieldName
        } ?: throw IllegalArgumentException("Invalid query: field '$fieldName' not found in class '${obj.javaClass.simpleName}'.")
        return field.get(obj)
    }
}

fun interface RealmChangeListener<T> {
    fun onChange(t: T)
}

/** The objects a query finds, kept up to date: each read sees the store as it is now. */
class RealmResults<E : Any> internal constructor(private val query: RealmQuery<E>) : AbstractList<E>() {
    private val listeners = ArrayList<RealmChangeListener<RealmResults<E>>>()
    private var notified: List<E> = emptyList()

    override val size: Int
        get() = query.evaluate().size

    override fun get(index: Int): E = query.evaluate()[index]

    override fun iterator(): Iterator<E> = query.evaluate().iterator()

    fun addChangeListener(listener: RealmChangeListener<RealmResults<E>>) {
        notified = query.evaluate()
        listeners.add(listener)
        RealmStore.addListener(this)
    }

    internal fun notifyIfChanged() {
        val now = query.evaluate()
        // Only which objects are found, by identity and order, is compared, so a field change on a
        // found object notifies nothing; Realm notifies results of such changes too.
        if (now.size == notified.size && now.indices.all { now[it] === notified[it] }) return
        notified = now
        // Listeners run inside commitTransaction; Realm delivers them later through the Looper.
        listeners.toList().forEach { it.onChange(this) }
    }
}
