/*
 * Forwards a timeslot request for a type and a property id to a RendezVousApi obtained from
 * ApiClient.
 */
package veltanor.service

import app.net.ApiClient
import com.renrinix.veltanor_android.model.rdv.RendezVous
import io.reactivex.Single

object RendezVousService {
    fun getTimeslots(type: String, propertyId: String): Single<List<RendezVous>> =
        ApiClient
            .createService(RendezVousApi::class.java)
            .getTimeslots(type, propertyId)
}
