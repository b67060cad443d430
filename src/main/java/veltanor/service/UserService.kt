package veltanor.service

import app.net.ApiClient
import com.renrinix.veltanor_android.model.account.UserRead
import com.renrinix.veltanor_android.model.account.UserWrite
import reactive.Observable
import reactive.Single

/**
 * Each call builds a new UserApi service from ApiClient and returns its stream unchanged; userId
 * is passed through unchecked, null included.
 */
object UserService {
    fun createUser(user: UserWrite): Observable<UserRead> {
        val service = ApiClient.createService(UserApi::class.java)
        return service.createUser(user)
    }

    fun deleteUser(userId: String?): Single {
        val service = ApiClient.createService(UserApi::class.java)
        return service.deleteUser(userId)
    }

    fun getUser(userId: String?): Observable<UserRead> {
        val service = ApiClient.createService(UserApi::class.java)
        return service.getUser(userId)
    }

    fun updateUser(userId: String?, user: UserWrite): Observable<UserRead> {
        val service = ApiClient.createService(UserApi::class.java)
        return service.updateUser(userId, user)
    }
}
