/*
 * Retrofit declarations for the alerts resource: list, create, replace and delete, each returning
 * an RxJava type that sends its request only when subscribed.
 */
package veltanor.service

import com.renrinix.veltanor_android.model.alert.Alert
import com.renrinix.veltanor_android.model.alert.AlertWrite
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AlertApi {
    @GET("alerts")
    fun getAlerts(): Single<Array<Alert>>

    @POST("alerts")
    fun createAlert(@Body alert: AlertWrite): Single<Alert>

    @DELETE("alerts/{id}")
    fun deleteAlert(@Path("id") id: String): Completable

    /**
     * The id goes in the path, and the whole AlertWrite body is sent with PUT.
     */
    @PUT("alerts/{id}")
    fun updateAlert(@Path("id") id: String, @Body alert: AlertWrite): Single<Alert>
}
