/*
 * Reads and writes property records in the default Realm through static helpers on the companion.
 * Each helper opens its own Realm instance with use, so the instance is closed when the block
 * ends, even on an exception. Writes follow one sequence: begin a transaction, change objects,
 * commit, then log the outcome through AppLogger. Reads convert the stored PropertyDB or
 * ConsultedPropertiesDB rows into plain values before the instance closes. Errors inside the try
 * blocks are logged rather than thrown, so callers get an empty or partial result instead of an
 * exception.
 */
package com.renrinix.veltanor_android.model.dao

import app.property.AppLogger
import com.renrinix.veltanor_android.model.property.ConsultedProperties
import com.renrinix.veltanor_android.model.property.ConsultedPropertiesDB
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyDB
import com.renrinix.veltanor_android.model.property.toConsultedPropertyDB
import com.renrinix.veltanor_android.model.property.toProperty
import com.renrinix.veltanor_android.model.property.toPropertyDB
import io.realm.Realm
import io.realm.RealmResults

class PropertyDAO : AbstractDAO() {

        companion object {

                /**
                 * Returns every stored property with an application value, converted with
                 * toProperty. If a conversion throws partway, the error is logged and the returned
                 * list still holds the properties converted before it. With no matches the list is
                 * empty.
                 */
                fun getApplications(): List<Property> {
                        val list = ArrayList<Property>()
                        Realm.getDefaultInstance().use{ realm ->
                                try {
                                        // properties whose application status is set
                                        val applications: RealmResults<PropertyDB> = realm.where(PropertyDB::class.java).not().equalTo("application", "").findAll()
                                        for (propertyDB in applications) {
                                                val property = propertyDB.toProperty()
                                                list.add(property)
                                        }
                                        AppLogger.logInfo("PropertyDAO get Applications:  ${list.size} found")
                                }catch (e: Exception){
                                        AppLogger.logError("PropertyDAO getApplications : error: ${e.message}")
                                }
                        }
                        return list
                }

                /**
                 * Stores one consulted record in its own transaction. Only the commit sits inside
                 * the try, so an exception from toConsultedPropertyDB or from copyToRealm reaches
                 * the caller.
                 */
                fun setPropertyConsulted(consultedProperties: ConsultedProperties) {
                        Realm.getDefaultInstance().use {
                                it.beginTransaction()
                                it.copyToRealm(consultedProperties.toConsultedPropertyDB())
                                try {
                                        it.commitTransaction()
                                        AppLogger.logInfo("PropertyDAO set property consulted : ${consultedProperties.consultedPropertyId}")
                                }catch (e: Exception) {
                                        AppLogger.logError("PropertyDAO set property consulted : error: ${e.message}")
                                }
                        }
                }

                /**
                 * Returns the ids of all consulted records. mapNotNull drops rows whose
                 * consultedPropertyId is null, and any query error yields an empty list.
                 */
                fun getConsultedProperties(): List<String> {
                        return Realm.getDefaultInstance().use {
                                try {
                                        it.where(ConsultedPropertiesDB::class.java).findAll().mapNotNull{ db -> db.consultedPropertyId}
                                }catch (e: Exception){
                                        AppLogger.logError("PropertyDAO get consulted properties : error: ${e.message}")
                                        emptyList()
                                }
                        }
                }

                /**
                 * Writes the given status onto the caller's own property object before converting
                 * and inserting it, all in one transaction. With a null property nothing is
                 * inserted, an empty transaction is committed, and the log shows a null id.
                 */
                fun saveApplication(property: Property?, application: String) {
                        Realm.getDefaultInstance().use{ realm ->
                                realm.beginTransaction()
                                property?.application = application
                                val propertyDB = property?.toPropertyDB(realm)
                                propertyDB?.let{
                                        realm.copyToRealm(it)
                                }
                                try {
                                        realm.commitTransaction()
                                        AppLogger.logInfo("PropertyDAO saveApplication : ${property?.id} with status $application saved")
                                }catch (e: Exception) {
                                        AppLogger.logError("PropertyDAO saveApplication : error: ${e.message}")
                                }
                        }
                }

                /**
                 * Deletes every stored property with this id, together with its pictures, in one
                 * transaction.
                 */
                fun removeProperty(id: String) {
                        Realm.getDefaultInstance().use{ realm ->
                                realm.beginTransaction()
                                val rowsToDelete : RealmResults<PropertyDB> = realm.where(PropertyDB::class.java).equalTo("id", id).findAll()
                                try {
                                        for (p in rowsToDelete) {
                                                // Pictures are removed first because once a row is
                                                // deleted its pictures list can no longer be
                                                // reached, and Realm does not delete linked objects
                                                // with their owner, so those pictures would stay
                                                // stored.
                                                p?.pictures?.deleteAllFromRealm()
                                        }
                                        rowsToDelete.deleteAllFromRealm()
                                        realm.commitTransaction()
                                        // rowsToDelete is a live result, so after the delete this
                                        // count is normally 0, not the number removed.
                                        AppLogger.logInfo("PropertyDAO removeProperty : ${rowsToDelete.size} removed")
                                }catch (e: Exception) {
                                        AppLogger.logError("PropertyDAO removeProperty : error: ${e.message}")
                                }
                        }
                }

                /**
                 * Deletes every property whose favorite field equals the string "false", with its
                 * pictures, in one transaction. Properties with any other favorite value are kept.
                 */
                fun removeNoFavoriteProperties() {
                        Realm.getDefaultInstance().use{ realm ->
                                val rowsToDelete : RealmResults<PropertyDB> = realm.where(PropertyDB::class.java).equalTo("favorite", "false").findAll()
                                try {
                                        realm.beginTransaction()
                                        for (p in rowsToDelete) {
                                                p?.pictures?.deleteAllFromRealm()
                                        }
                                        rowsToDelete.deleteAllFromRealm()
                                        realm.commitTransaction()
                                        AppLogger.logInfo("PropertyDAO removeNoFavorites : ${rowsToDelete.size} removed")
                                }catch (e: Exception) {
                                        AppLogger.logError("PropertyDAO removeProperty : error: ${e.message}")
                                }
                        }
                }
        }
}
