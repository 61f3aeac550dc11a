/*
 * Runs at process start. It initialises the SDK and resets the ad counter, then sets up the Realm
 * database. It first opens the file as a dynamic realm only to log its stored schema version. It
 * then installs a default configuration at schema version 7 with SchemaMigration and opens the
 * default Realm. That instance is handed to BookRepository for use elsewhere. Opening the default
 * instance is what triggers the migration.
 */
package com.free.ebooks.app.activities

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

class BookApplication : BaseApplication() {
    var realm: Realm? = null
    override fun onCreate() {
        super.onCreate()
        SdkInitializer.initialize(this, null)
        val sharedPreferences: SharedPreferences = ApiPrefs.getPreferences(this)
        // The counter restarts at zero on every process start, not only on first install.
        sharedPreferences.edit().putInt("ADS_COUNT", 0).apply()
        Realm.init(this)
        val config =
            RealmConfiguration.Builder().build()
        // A dynamic realm opens without a schema check, so it can read the stored version before
        // any migration. It is closed before the migrating configuration opens the same file.
        val dynamicRealm = DynamicRealm.getInstance(config)

        val dynamicVersion: Long = dynamicRealm.version
        Log.d("BookApplication", "version: $dynamicVersion")
        dynamicRealm.close()
        val configBuilder = RealmConfiguration.Builder()
        // Must equal the version that migrate reaches after its last step, where step 6 raises the
        // version to 7. Raising this number needs a matching new step.
        configBuilder.schemaVersion(7L)
        val migration = SchemaMigration()
        configBuilder.migration(migration)
        val migratingConfig = configBuilder.build()
        Realm.setDefaultConfiguration(migratingConfig)
        // If the stored version is lower than 7, SchemaMigration runs here before the instance is
        // returned.
        val realmInstance: Realm =
            Realm.getDefaultInstance()
        realm = realmInstance
        val openedRealm = realm
        if (openedRealm != null) BookRepository.realm = openedRealm
    }

    class SchemaMigration : RealmMigration {

        override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
            val schema: RealmSchema =
                realm.schema
            // Each step checks and bumps this running value, so steps chain in order. For example,
            // a file at version 2 runs steps 2, 3, 4, 5 and 6 and ends at 7.
            var version: Long = oldVersion
            // DynamicRealm exposes an editable schema
            if (version == 0L) {
                val newPartSchema = schema.create("AudioBookPart")

                // Add a new String field
                val primaryKey: FieldAttribute = FieldAttribute.PRIMARY_KEY
                newPartSchema.addField("urlPathPart", String::class.java, primaryKey)
                newPartSchema.addField("diskPathPart", String::class.java)
                newPartSchema.addField("downloadId", java.lang.Long.TYPE)
                newPartSchema.addField("downloadStatus", java.lang.Integer.TYPE)
                // Marking the primitive fields as not required makes them nullable.
                newPartSchema.setRequired("downloadStatus", false)
                newPartSchema.setRequired("downloadId", false)
                val audioBookSchema = schema.get("AudioBook")!!
                // Removing the old id field discards its stored values. The new String primary key
                // starts with fresh values.
                audioBookSchema.removeField("id")
                audioBookSchema.addField("id", String::class.java, primaryKey)
                audioBookSchema.setRequired("id", true)

                // Add a relationship
                val partSchema = schema.get("AudioBookPart")!!
                audioBookSchema.addRealmObjectField("audioBookPart", partSchema)
                version++
            }
            Log.d("BookActivity", "version : $version")
            if (version == 1L) {
                val partSchema =
                    schema.get("AudioBookPart")!!
                partSchema.addField("partNumber", String::class.java)
                partSchema.addField("partSize", java.lang.Long.TYPE)
                partSchema.setRequired("partSize", false)
                version++
            }
            Log.d("BookActivity", "version : $version")
            if (version == 2L) {
                val partSchema =
                    schema.get("AudioBookPart")!!
                partSchema.addField("partTitle", String::class.java)
                version++
            }
            Log.d("BookActivity", "version : $version")
            if (version == 3L) {
                val audioBookSchema =
                    schema.get("AudioBook")!!

                // The single link is replaced by a list, so links stored under the old field are
                // not carried over.
                audioBookSchema.removeField("audioBookPart")
                audioBookSchema.addRealmListField("audioBookPart", schema.get("AudioBookPart")!!)
                version++
            }

            if (version == 4L) {
                Log.d("BookActivity", "VERSION 4")
                val audioBookPosition = schema.create("AudioBookPosition")
                audioBookPosition.addField("pathUrl", String::class.java)
                audioBookPosition.addField("time", java.lang.Long.TYPE)
                // Makes pathUrl non-nullable in the new position class.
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
            if (version == 6L) {
                val audioBookPart = schema.get("AudioBookPart")!!
                audioBookPart.addField("failedReason", String::class.java)
                // This is the last step. Afterwards the running version is 7, matching
                // schemaVersion in onCreate.
                version++
            }
            Log.d("BookActivity", "version : $version")
        }
    }
}
