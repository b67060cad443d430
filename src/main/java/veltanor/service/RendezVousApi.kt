/*
 * Lists the timeslots for a given type and property id, both sent as query parameters.
 */
package veltanor.service

import com.renrinix.veltanor_android.model.rdv.RendezVous
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface RendezVousApi {
    @GET("rdv/timeslots")
    fun getTimeslots(
        @Query("type") type: String,
        @Query("propertyId") propertyId: String
    ): Single<List<RendezVous>>
}
