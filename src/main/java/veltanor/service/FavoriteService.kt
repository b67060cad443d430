/*
 * Favorites facade over FavoriteApi. Creation also copies the nested property's id into the
 * returned favorite's propertyId, while listing and deleting pass results through as received.
 */
package veltanor.service

import app.net.ApiClient
import com.renrinix.veltanor_android.model.favorite.Favorite
import io.reactivex.Completable
import io.reactivex.Single
import com.renrinix.veltanor_android.model.favorite.FavoriteWrite

object FavoriteService {
    /**
     * Mutates the favorite in place; a null favorite or a null property leaves it untouched.
     */
    private fun attachPropertyId(favorite: Favorite?): Favorite? {
        if (favorite != null) {
            val property = favorite.property
            if (property != null) {
                favorite.propertyId = property.id
            }
        }
        return favorite
    }

    fun createFavorite(favoriteWrite: FavoriteWrite): Single<Favorite> {
        return ApiClient
            .createService(FavoriteApi::class.java)
            .createFavorite(favoriteWrite)
            .map { favorite -> attachPropertyId(favorite) }
    }

    fun deleteFavorite(id: String): Completable =
        ApiClient
            .createService(FavoriteApi::class.java)
            .deleteFavorite(id)

    /**
     * Listed favorites are not passed through attachPropertyId.
     */
    fun getFavorites(): Single<List<Favorite>> =
        ApiClient
            .createService(FavoriteApi::class.java)
            .getFavorites()
}
