/*
 * Keeps the signed-in user in the default Realm as a UserDB row. Saving replaces whatever rows
 * were stored, deleting clears them, and reading converts the rows back to User values. Each call
 * opens and closes its own Realm instance.
 */
package com.renrinix.veltanor_android.model.dao

import app.property.AppLogger
import com.renrinix.veltanor_android.model.account.User
import com.renrinix.veltanor_android.model.account.UserDB
import com.renrinix.veltanor_android.model.account.toUser
import com.renrinix.veltanor_android.model.account.toUserDB
import io.realm.Realm
import io.realm.RealmResults

class UserDAO: AbstractDAO() {

    companion object {

        /**
         * Deletes every stored user and inserts the new one in the same transaction, so after a
         * successful commit only this user remains. A commit failure is logged, not thrown.
         */
        fun saveUser(user: User){
            Realm.getDefaultInstance().use{ realm ->
                val rowsToDelete: RealmResults<UserDB> = realm.where(UserDB::class.java).findAll()
                realm.beginTransaction()
                rowsToDelete.deleteAllFromRealm()
                realm.copyToRealm(user.toUserDB())
                try {
                    realm.commitTransaction()
                    AppLogger.logInfo("UserDAO saveUser : $user saved")
                } catch (e: Exception) {
                    AppLogger.logError("UserDAO saveUser : error: ${e.message}")
                }
            }

        }

        /** Forgets the stored user (sign-out). */
        fun deleteUser() {
            // This helper has no try, so a failure here reaches the caller.
            Realm.getDefaultInstance().use { realm ->
                realm.beginTransaction()
                realm.where(UserDB::class.java).findAll().deleteAllFromRealm()
                realm.commitTransaction()
            }
        }

        /**
         * Returns a list even though saveUser leaves a single row. The list is empty when nothing
         * is stored or when the query or conversion fails.
         */
        fun getUser(): List<User>{
            return Realm.getDefaultInstance().use {
                try {
                    val all = it.where(UserDB::class.java).findAll()
                    all.map { db ->
                        db.toUser()
                    }
                } catch (e: Exception) {
                    emptyList()
                }
            }
        }

    }
}
