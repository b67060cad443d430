// Stand-in for Realm Java's RealmConfiguration (Realm's native runtime cannot run on the JVM).
package io.realm

/**
 * A configuration owns its in-memory store: a new default configuration starts an empty database.
 */
class RealmConfiguration private constructor(val schemaVersion: Long) {

    internal val store = RealmStore()

    class Builder {
        private var schemaVersion = 0L

        /** The in-memory store never migrates: there is nothing to delete. */
        fun deleteRealmIfMigrationNeeded(): Builder = this

        fun schemaVersion(schemaVersion: Long): Builder {
            this.schemaVersion = schemaVersion
            return this
        }

        fun build(): RealmConfiguration = RealmConfiguration(schemaVersion)
    }
}
