/*
 * Retrofit declarations for the favorites resource, each returning an RxJava type that makes its
 * request only when subscribed.
 */
package veltanor.service

import com.renrinix.veltanor_android.model.favorite.Favorite
import io.reactivex.Completable
import io.reactivex.Single
import com.renrinix.veltanor_android.model.favorite.FavoriteWrite
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Favorite endpoints; a favorite is created from a FavoriteWrite body.
 */
interface FavoriteApi {
    /**
     * Removes one favorite by the id in the path; success carries no body.
     */
    @DELETE("favorites/{id}")
    fun deleteFavorite(@Path("id") idFavorite: String): Completable

    @GET("favorites")
    fun getFavorites(): Single<List<Favorite>>

    @POST("favorites")
    fun createFavorite(@Body favorite: FavoriteWrite): Single<Favorite>
}
