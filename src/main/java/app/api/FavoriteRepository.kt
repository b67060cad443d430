/*
 * Keeps favorites in a local store through FavoriteDAO and mirrors them on the server when the
 * user is logged in and the network is available. Writes go to FavoriteService first. When
 * offline, or when a server call fails, they are saved or deleted locally with the local flag
 * instead. The sync methods later replay these pending creations and deletions through addFavorite
 * and removeFavorite. Before reading, observeFavorites refreshes the local store from the server,
 * and every read comes from the local store.
 */
package app.api

import android.content.Context
import app.net.ApiClient
import app.property.AppLogger
import com.renrinix.veltanor_android.model.favorite.FavoriteWrite
import com.renrinix.veltanor_android.model.dao.FavoriteDAO
import com.renrinix.veltanor_android.model.favorite.Favorite
import com.renrinix.veltanor_android.model.property.Property
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import veltanor.service.FavoriteService

object FavoriteRepository {

    /**
     * Returns the local favorites, refreshed from the server first when the user is logged in and online
     * @param context the android's context
     */
    fun observeFavorites(context: Context): Single<List<Favorite>> {
        // When online, the server list is written through updateFavorites, pending offline
        // creations are pushed, and then the store is read. Any error along the way falls back to
        // the stored list as it stands.
        return if (SessionManager.isLoggedIn() && ApiClient.isNetworkAvailable(context))
            FavoriteService.getFavorites()
                .flatMapCompletable { favorites ->
                    updateFavorites(favorites)
                }.andThen(syncLocalFavorites(context))
                .andThen(Single.fromCallable { getLocalFavorites(null, false) })
                .onErrorResumeNext { e: Throwable -> Single.just(getLocalFavorites(null, false)) }
        else
            Single.just(getLocalFavorites(null, false))
    }


    /**
     * Return whether or not a property has been tagged as a favorite
     * @param property the property we want to check
     */
    fun isFavorite(property: Property): Boolean {
        // Returns on the first favorite whose property id equals the given one, so duplicate
        // entries do not change the answer.
        getLocalFavorites(null, false).forEach {
            if (property.id == it.property?.id) {
                return true
            }
        }
        return false
    }


    fun addFavorite(context: Context, property: Property?, needSynchro: Boolean, propertyType: Int = 0): Completable {
        val favorite = FavoriteWrite().apply { this.propertyId = property?.id; this.type = propertyType }
        return if (SessionManager.isLoggedIn() && ApiClient.isNetworkAvailable(context)) {
            // A server failure saves a local copy for a later sync, but the error is still
            // emitted. On success, the server's favorite is stored with local false.
            FavoriteService.createFavorite(favorite)
                    .doOnError { saveLocalOnError(property, propertyType, it) }
                    .flatMapCompletable { saveRemoteFavorite(it) }
                    .doOnComplete { syncIfNeeded(needSynchro, context) }
        } else {
            createFavorite(true, property, propertyType)
        }
    }

    private fun syncIfNeeded(needSynchro: Boolean, context: Context) {
        if (needSynchro)
            syncFavorites(context)
    }

    private fun saveFavorite(local: Boolean, favorite: Favorite) = FavoriteDAO.saveFavorite(local, favorite)

    private fun saveRemoteFavorite(it: Favorite?) = if (it != null) saveFavorite(false, it) else null

    /**
     * Stores the local copy, flagged for a later sync, as soon as the server call fails.
     */
    private fun saveLocalOnError(property: Property?, propertyType: Int, e: Throwable) = createFavorite(true, property, propertyType).onErrorComplete().subscribe()

    /**
     * Starts both syncs in the background; their errors are only logged.
     */
    fun syncFavorites(context: Context) {
        // The two syncs are subscribed separately, and neither waits for the other.
        this.syncLocalFavorites(context).subscribeOn(Schedulers.io()).onErrorComplete().subscribe()
        this.syncDeletedFavorites(context).subscribeOn(Schedulers.io()).onErrorComplete().subscribe()
    }


    fun removeFavorite(context: Context, idFavorite: String): Completable {
        return if (SessionManager.isLoggedIn() && ApiClient.isNetworkAvailable(context)) {
            FavoriteService.deleteFavorite(idFavorite)
                    .andThen(deleteLocalFavorite(false, idFavorite))
                    .onErrorResumeNext { deleteLocalFavorite(true, idFavorite) }
        } else {
            deleteLocalFavorite(true, idFavorite)
        }
    }

    fun removeFavoriteOfProperty(context: Context, idProperty: String): Completable {
        // Single.just reads the local favorites when this method is called, not when the result is
        // subscribed.
        return Single.just(getLocalFavorites(null, false))
                .flatMapCompletable { favorites: List<Favorite> -> removeFavoriteForProperty(idProperty, context, favorites) }
    }



    /********************************************************************
     *
     *                      SYNCHRONIZATION PART
     *
     ***********************************************************************/

    private fun getLocalFavorites(sync: Boolean?, deleted: Boolean?) = FavoriteDAO.getFavorites(sync, deleted).orEmpty()


    /**
     * Method to synchronize any favorite creation that happened in offline mode
     */
    private fun syncLocalFavorites(context: Context): Completable {
        // fromCallable defers the read until subscription. Each favorite read is sent through
        // saveFavoriteProperty, and an empty read completes without any call.
        return Observable.fromCallable { getLocalFavorites(false, false) }
                .flatMapIterable { if (it.isNullOrEmpty()) listOf<Favorite>() else it }
                .flatMapCompletable { fav -> saveFavoriteProperty(context, fav) }
                .doOnComplete { logFavoriteSynced() }
                .doOnError { e -> logSyncError(e) }
    }

    // Once sent, the server's copy is kept and the local one removed.
    private fun saveFavoriteProperty(context: Context, fav: Favorite) =
        addFavorite(context, fav.property, false, fav.type).andThen(deleteLocalFavorite(false, fav.id))

    private fun logSyncError(e: Throwable) {
        AppLogger.logError("Error when syncing specific favorite : ${e.message}")
    }

    private fun logFavoriteSynced() = AppLogger.logInfo("Favorite synced")


    /**
     * Method to synchronize any favorite deletion that happened in offline mode
     */
    private fun syncDeletedFavorites(context: Context): Completable {
        // Unlike syncLocalFavorites, Observable.just reads the deleted favorites when this method
        // runs, not on subscription.
        return Observable.just(getLocalFavorites(null, true))
                .flatMapIterable { if (it.isNullOrEmpty()) listOf<Favorite>() else it }
                .flatMapCompletable { fav -> deleteRemoteFavorite(context, fav) }
                .doOnComplete { logFavoriteDeleted() }
                .doOnError { e -> logDeleteError(e) }
    }

    /**
     * This goes through removeFavorite, so when offline or after a failure the favorite is deleted
     * locally again instead of being sent.
     */
    private fun deleteRemoteFavorite(context: Context, fav: Favorite) = removeFavorite(context, fav.id)

    private fun logDeleteError(e: Throwable) {
        AppLogger.logError("Erreur when deleting specific favorite : ${e.message}")
    }

    private fun logFavoriteDeleted() = AppLogger.logInfo("Favorite deleted")


    private fun removeFavoriteForProperty(idProperty: String, context: Context, favorites: List<Favorite>): Completable {
        // Matches on the stored propertyId or on the embedded property's id, and takes only the
        // first match.
        val fav = favorites.firstOrNull { favorite ->
            favorite.propertyId == idProperty || favorite.property?.id == idProperty
        }
        if (fav != null) {
            val deletion = if (SessionManager.isLoggedIn() && ApiClient.isNetworkAvailable(context)) {
                removeFavorite(context, fav.id)
            } else {
                deleteLocalFavorite(true, fav.id)
            }
            deletion?.let { return deletion }
        }
        // When no favorite matches, there is nothing to delete, so the result completes at once.
        return Completable.complete()
    }

    private fun updateFavorites(favorites: List<Favorite>) = FavoriteDAO.updateFavorites(favorites)

    private fun createFavorite(local: Boolean, property: Property?, propertyType: Int): Completable {
        // A null property saves nothing. sync is set to the opposite of local, and each favorite
        // gets a fresh random UUID as its id.
        if (property != null) {
            val favorite = Favorite().apply { this.propertyId = property.id; this.property = property; this.id = UUID.randomUUID().toString(); this.sync = !local; this.deleted = false;this.type = propertyType }
            return FavoriteDAO.saveFavorite(local, favorite)
        }
        return Completable.complete()
    }

    private fun deleteLocalFavorite(local: Boolean, id: String) = FavoriteDAO.deleteFavorite(local, id)


}
