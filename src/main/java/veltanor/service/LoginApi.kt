/*
 * Login check; the Response wrapper delivers non-2xx replies as values with their status rather
 * than as errors.
 */
package veltanor.service

import com.renrinix.veltanor_android.model.account.LoginRead
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET

interface LoginApi {
    @GET("loginCheck")
    fun checkLogin(): Single<Response<LoginRead>>
}
