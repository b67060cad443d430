package com.renrinix.veltanor_android.model.dao

import app.property.AppLogger
import com.renrinix.veltanor_android.model.favorite.Favorite
import com.renrinix.veltanor_android.model.favorite.FavoriteDB
import com.renrinix.veltanor_android.model.favorite.toFavorite
import com.renrinix.veltanor_android.model.favorite.toFavoriteDB
import io.reactivex.Completable
import io.realm.Realm

/**
 * The favourites kept on the device. sync is false for a favourite created offline and not yet
 * sent; deleted is true for one removed offline and not yet removed on the server.
 */
class FavoriteDAO : AbstractDAO() {

    companion object {

        /** Stores the favourite in place of any with the same id; a local one waits for a sync. */
        fun saveFavorite(local: Boolean, favorite: Favorite): Completable = Completable.fromAction {
            Realm.getDefaultInstance().use { realm ->
                realm.beginTransaction()
                realm.where(FavoriteDB::class.java).equalTo("id", favorite.id).findAll().deleteAllFromRealm()
                favorite.sync = !local
                realm.copyToRealm(favorite.toFavoriteDB(realm))
                realm.commitTransaction()
            }
            AppLogger.logInfo("FavoriteDAO saveFavorite : ${favorite.id} saved")
        }

        /** The stored favourites, filtered on sync and deleted when they are given. */
        fun getFavorites(sync: Boolean?, deleted: Boolean?): List<Favorite>? =
            Realm.getDefaultInstance().use { realm ->
                var query = realm.where(FavoriteDB::class.java)
                sync?.let { query = query.equalTo("sync", it) }
                deleted?.let { query = query.equalTo("deleted", it) }
                query.findAll().map { it.toFavorite() }
            }

        /**
         * Replaces the favourites already sent with the server's list; those still waiting for a
         * sync are kept.
         */
        fun updateFavorites(favorites: List<Favorite>): Completable = Completable.fromAction {
            Realm.getDefaultInstance().use { realm ->
                realm.beginTransaction()
                realm.where(FavoriteDB::class.java).equalTo("sync", true).equalTo("deleted", false).findAll().deleteAllFromRealm()
                favorites.forEach { favorite ->
                    favorite.sync = true
                    realm.copyToRealm(favorite.toFavoriteDB(realm))
                }
                realm.commitTransaction()
            }
        }

        /** An offline removal only flags the favourite; otherwise it is removed from the device. */
        fun deleteFavorite(local: Boolean, id: String): Completable = Completable.fromAction {
            Realm.getDefaultInstance().use { realm ->
                realm.beginTransaction()
                val rows = realm.where(FavoriteDB::class.java).equalTo("id", id).findAll()
                if (local) rows.forEach { it.deleted = true } else rows.deleteAllFromRealm()
                realm.commitTransaction()
            }
        }
    }
}
