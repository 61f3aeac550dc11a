package com.free.ebooks.app.activities

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmMigration
import io.realm.RealmSchema
import app.repository.BookRepository
import app.settings.ApiPrefs
import startup.SdkInitializer

/**
 * Startup: resets ADS_COUNT, opens Realm at schema version 7 with SchemaMigration, and hands the
 * instance to BookRepository.
 */
class BookApplication : BaseApplication() {
    var realm: Realm? = null
    override fun onCreate() {
        super.onCreate()
        SdkInitializer.initialize(this, null)
        val sharedPreferences: SharedPreferences = ApiPrefs.getPreferences(this)
        val ADS_COUNT: String = "ADS_COUNT"
        // The counter restarts at 0 on every process start.
        sharedPreferences.edit().putInt(ADS_COUNT, 0).apply()
        val context: Context = this
        // Realm.init must run before any RealmConfiguration is built.
        Realm.init(context)
        val config =
            RealmConfiguration.Builder().build()
        // A DynamicRealm opens without a schema check or migration, so the stored version can be
        // logged first. It is closed before the typed realm opens.
        val baseRealm = DynamicRealm.getInstance(config)

        val dynamicVersion: Long = baseRealm.version
        Log.d("BookApplication", "version: $dynamicVersion")
        baseRealm.close()
        val support = RealmConfiguration.Builder()
        // This must equal the version the last migration step reaches (6 → 7). A new step needs
        // both a new block and a higher number here.
        support.schemaVersion(7L)
        val migration = SchemaMigration()
        support.migration(migration)
        val artifact = support.build()
        Realm.setDefaultConfiguration(artifact)
        // A Realm instance is bound to the thread that opened it, here the main thread.
        // BookRepository must use it only there.
        val realmInstance: Realm =
            Realm.getDefaultInstance()
        realm = realmInstance
        val realm1 = realm
        if (realm1 != null) BookRepository.realm = realm1
    }

    class SchemaMigration : RealmMigration {

        /**
         * The steps chain: each block checks the running version and ends with version++. A
         * database at version 2 runs steps 2→3 through 6→7 in order. A block without version++
         * stops every later step.
         */
        override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
            val schema: RealmSchema =
                realm.schema
            var version: Long = oldVersion
            // DynamicRealm exposes an editable schema
            if (version == 0L) {
                val typed = schema.create("AudioBookPart")

                // Add a new String field
                val prop: FieldAttribute = FieldAttribute.PRIMARY_KEY
                typed.addField("urlPathPart", String::class.java, prop)
                typed.addField("diskPathPart", String::class.java)
                // Long.TYPE and Integer.TYPE give primitive long and int fields rather than boxed
                // ones.
                typed.addField("downloadId", java.lang.Long.TYPE)
                typed.addField("downloadStatus", java.lang.Integer.TYPE)
                typed.setRequired("downloadStatus", false)
                typed.setRequired("downloadId", false)
                val typedWithIntField = schema.get("AudioBook")!!
                typedWithIntField.removeField("id")
                typedWithIntField.addField("id", String::class.java, prop)
                typedWithIntField.setRequired("id", true)

                // Add a relationship
                val partSchema = schema.get("AudioBookPart")!!
                typedWithIntField.addRealmObjectField("audioBookPart", partSchema)
                version++
            }
            Log.d("BookActivity", "version : $version")
            if (version == 1L) {
                val typedWithIntField =
                    schema.get("AudioBookPart")!!
                typedWithIntField.addField("partNumber", String::class.java)
                typedWithIntField.addField("partSize", java.lang.Long.TYPE)
                typedWithIntField.setRequired("partSize", false)
                version++
            }
            Log.d("BookActivity", "version : $version")
            if (version == 2L) {
                val typedWithIntField =
                    schema.get("AudioBookPart")!!
                typedWithIntField.addField("partTitle", String::class.java)
                version++
            }
            Log.d("BookActivity", "version : $version")
            if (version == 3L) {
                val typedWithIntField =
                    schema.get("AudioBook")!!

                typedWithIntField.removeField("audioBookPart")
                typedWithIntField.addRealmListField("audioBookPart", schema.get("AudioBookPart")!!)
                version++
            }

            if (version == 4L) {
                Log.d("BookActivity", "VERSION 4")
                val audioBookPosition = schema.create("AudioBookPosition")
                audioBookPosition.addField("pathUrl", String::class.java)
                audioBookPosition.addField("time", java.lang.Long.TYPE)
                audioBookPosition.setRequired("pathUrl", true)
                val audioBook = schema.get("AudioBook")!!
                audioBook.addRealmObjectField("_audioBookPosition", schema.get("AudioBookPosition")!!)
                version++
            }
            if (version == 5L) {
                Log.d("BookActivity", "VERSION 5")
                val audioBookPart = schema.get("AudioBookPart")!!
                audioBookPart.addField("downloadUri", String::class.java)
                version++
            }
            // The last step leaves version at 7, matching schemaVersion(7L).
            if (version == 6L) {
                val audioBookPart = schema.get("AudioBookPart")!!
                audioBookPart.addField("failedReason", String::class.java)
                version++
            }
            Log.d("BookActivity", "version : $version")
        }
    }
}
