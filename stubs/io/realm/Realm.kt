// Stand-in for Realm Java (io.realm:realm-android-library), whose native library and build-time
// enhancement the JVM lacks. One in-memory store per process holds the app's model objects; only the
// members the app calls are here.
package io.realm

import android.content.Context

class Realm private constructor() {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    private var isInTransaction = false

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(this) { RealmStore.table(clazz) }

    fun beginTransaction() {
        check(!isInTransaction) { "The Realm is already in a write transaction." }
        isInTransaction = true
    }

    fun commitTransaction() {
        check(isInTransaction) { "Changing Realm data can only be done from inside a transaction." }
        isInTransaction = false
        RealmStore.notifyListeners()
    }

    fun executeTransaction(transaction: Transaction) {
        beginTransaction()
        try {
            transaction.execute(this)
        } catch (e: Throwable) {
            // Only the flag is reset: objects stored or removed before the throw stay so, where
            // Realm cancels the transaction and undoes its changes.
            isInTransaction = false
            throw e
        }
        commitTransaction()
    }

    fun <E : RealmObject> copyToRealm(obj: E): E {
        checkWrite()
        primaryKeyOf(obj)?.let { key ->
            require(RealmStore.table(obj.javaClass).none { it !== obj && primaryKeyOf(it) == key }) {
                "Primary key value already exists: $key"
            }
        }
        // The object itself is stored and returned, so later writes to its fields change the store
        // even outside a transaction; Realm stores a copy and leaves obj unmanaged.
        RealmStore.add(obj, this)
        return obj
    }

    /** An object whose primary key is already stored takes the stored one's place. */
    fun <E : RealmObject> copyToRealmOrUpdate(obj: E): E {
        checkWrite()
        primaryKeyOf(obj)?.let { key ->
            RealmStore.table(obj.javaClass).filter { it !== obj && primaryKeyOf(it) == key }.forEach { RealmStore.remove(it) }
        }
        RealmStore.add(obj, this)
        return obj
    }

    internal fun checkWrite() {
        check(isInTransaction) { "Cannot modify managed objects outside of a write transaction." }
    }

    companion object {
        private var context: Context? = null
        private var defaultConfiguration: RealmConfiguration? = null

        @JvmStatic
        fun init(context: Context) {
            this.context = context.applicationContext ?: context
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        @JvmStatic
        fun getDefaultInstance(): Realm {
            checkNotNull(context) { "Call `Realm.init(Context)` before calling this method." }
            val configuration = defaultConfiguration ?: RealmConfiguration.Builder().build()
            RealmStore.open(configuration)
            // Each call gives a new Realm with its own transaction flag; Realm gives a thread its
            // cached instance.
            return Realm()
        }

        /** Empties the store, as deleting the Realm file would. */
        @JvmStatic
        fun deleteRealm(configuration: RealmConfiguration): Boolean {
            RealmStore.clear()
            return true
        }

        internal fun primaryKeyOf(obj: RealmObject): Any? =
            RealmStore.fieldsOf(obj.javaClass).firstOrNull { it.isAnnotationPresent(io.realm.annotations.PrimaryKey::class.java) }?.get(obj)
    }
}
