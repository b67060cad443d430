/*
 * Retrofit declarations for user accounts: read, create, replace and delete, with UserWrite as the
 * request body and UserRead as the reply.
 */
package veltanor.service

import com.renrinix.veltanor_android.model.account.UserRead
import com.renrinix.veltanor_android.model.account.UserWrite
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface UserApi {
    /**
     * The id is nullable in the signature, but Retrofit rejects a null path value, so these calls
     * need an actual id.
     */
    @GET("users/{id}")
    fun getUser(@Path("id") idUser: String?): Single<UserRead>

    @POST("users")
    fun createUser(@Body user: UserWrite): Single<UserRead>

    @DELETE("users/{id}")
    fun deleteUser(@Path("id") idUser: String?): Completable

    @PUT("users/{id}")
    fun updateUser(@Path("id") idUser: String?, @Body user: UserWrite): Single<UserRead>
}
