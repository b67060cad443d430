/*
 * Each call builds a UserApi through ApiClient.createService and returns its Rx Single or
 * Completable unchanged, so errors reach the subscriber. User ids may be null and are passed on as
 * they are.
 */
package veltanor.service

import app.net.ApiClient
import com.renrinix.veltanor_android.model.account.UserRead
import com.renrinix.veltanor_android.model.account.UserWrite
import io.reactivex.Completable
import io.reactivex.Single

object UserService {
    /**
     * A new service instance is created on every call, and none is stored in this object.
     */
    fun createUser(user: UserWrite): Single<UserRead> {
        val service = ApiClient.createService(UserApi::class.java)
        return service.createUser(user)
    }

    fun deleteUser(userId: String?): Completable {
        val service = ApiClient.createService(UserApi::class.java)
        return service.deleteUser(userId)
    }

    fun getUser(userId: String?): Single<UserRead> {
        val service = ApiClient.createService(UserApi::class.java)
        return service.getUser(userId)
    }

    fun updateUser(userId: String?, user: UserWrite): Single<UserRead> {
        val service = ApiClient.createService(UserApi::class.java)
        return service.updateUser(userId, user)
    }
}
