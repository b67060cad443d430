/*
 * Posts a SaleContact and returns the SaleContact the server sends back.
 */
package veltanor.service

import com.renrinix.veltanor_android.model.SaleContact
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface SaleContactApi {
    @POST("salecontact")
    fun createSaleContact(@Body saleContact: SaleContact): Single<SaleContact>
}
