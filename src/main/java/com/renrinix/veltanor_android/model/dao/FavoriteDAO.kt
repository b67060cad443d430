package com.renrinix.veltanor_android.model.dao

import app.property.AppLogger
import com.renrinix.veltanor_android.model.favorite.Favorite
import com.renrinix.veltanor_android.model.favorite.FavoriteDB
import com.renrinix.veltanor_android.model.favorite.toFavorite
import com.renrinix.veltanor_android.model.favorite.toFavoriteDB
import com.renrinix.veltanor_android.model.property.PropertyMediaDB
import com.renrinix.veltanor_android.model.property.toPropertyMediaDB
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
            // use closes the Realm when the block ends, even when it throws.
            Realm.getDefaultInstance().use { realm ->
                realm.beginTransaction()
                // Removing every row with this id first leaves exactly one row for it after the
                // copy.
                realm.where(FavoriteDB::class.java).equalTo("id", favorite.id).findAll().deleteAllFromRealm()
                // This sets sync on the object passed in, so the caller's Favorite changes as
                // well.
                favorite.sync = !local
                storeMedia(realm, favorite)
                realm.copyToRealm(favorite.toFavoriteDB(realm))
                realm.commitTransaction()
            }
            AppLogger.logInfo("FavoriteDAO saveFavorite : ${favorite.id} saved")
        }

        /** The property's media not stored yet, stored first: toPropertyDB links only stored media. */
        private fun storeMedia(realm: Realm, favorite: Favorite) =
            favorite.property?.let { it.pictures.orEmpty() + it.videos.orEmpty() }.orEmpty()
                .filter { realm.where(PropertyMediaDB::class.java).equalTo("id", it.id).findAll().isEmpty() }
                .forEach { realm.copyToRealm(it.toPropertyMediaDB()) }

        /** The stored favourites, filtered on sync and deleted when they are given. */
        fun getFavorites(sync: Boolean?, deleted: Boolean?): List<Favorite>? =
            Realm.getDefaultInstance().use { realm ->
                var query = realm.where(FavoriteDB::class.java)
                // A null filter leaves that column unfiltered, so null for both returns every
                // stored favourite.
                sync?.let { query = query.equalTo("sync", it) }
                deleted?.let { query = query.equalTo("deleted", it) }
                // Mapped before the Realm closes, so each row is read while the Realm is still
                // open.
                query.findAll().map { it.toFavorite() }
            }

        /**
         * Replaces the favourites already sent with the server's list; those still waiting for a
         * sync are kept.
         */
        fun updateFavorites(favorites: List<Favorite>): Completable = Completable.fromAction {
            Realm.getDefaultInstance().use { realm ->
                realm.beginTransaction()
                // Only synced, non-deleted rows are replaced. Unsynced rows and rows flagged for
                // deletion stay, so pending offline changes survive a refresh.
                realm.where(FavoriteDB::class.java).equalTo("sync", true).equalTo("deleted", false).findAll().deleteAllFromRealm()
                favorites.forEach { favorite ->
                    favorite.sync = true
                    storeMedia(realm, favorite)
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
                // A local removal only sets the flag, so a later sync can still remove the
                // favourite on the server. Otherwise every row with this id is deleted.
                if (local) rows.forEach { it.deleted = true } else rows.deleteAllFromRealm()
                realm.commitTransaction()
            }
        }
    }
}
