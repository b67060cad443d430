/*
 * Forwards the login check to LoginApi via ApiClient and keeps the Response wrapper, so callers
 * can inspect the status code.
 */
package veltanor.service

import app.net.ApiClient
import com.renrinix.veltanor_android.model.account.LoginRead
import io.reactivex.Single
import retrofit2.Response

object LoginService {
    fun checkLogin(): Single<Response<LoginRead>> {
        return ApiClient
            .createService(LoginApi::class.java)
            .checkLogin()
    }
}
