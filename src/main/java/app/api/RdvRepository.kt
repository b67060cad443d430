/*
 * Fetches appointment timeslots for a type and property from the rendezvous service and regroups
 * them into a map keyed by parsed start date. The grouping runs inside the Single's map step. On
 * any error, the context is passed to the API client's handler and the error still reaches the
 * subscriber.
 */
package app.api

import android.content.Context

import com.renrinix.veltanor_android.model.rdv.RendezVous

import app.property.parseDate

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import app.net.ApiClient

import veltanor.service.RendezVousService

import io.reactivex.Single

object RdvRepository {
    fun fetchRdvsByDate(context: Context, type: String, propertyId: String): Single<HashMap<Date, ArrayList<RendezVous>>> {
        return RendezVousService.getTimeslots(type, propertyId)
                .map {
                    groupRdvs(it)
                }
                .doOnError { ApiClient.handleError(it, context) }
    }

    // Groups the appointments by their parsed start date; those without a parsable start are left out.
    private fun groupRdvs(rdvs: List<RendezVous>): HashMap<Date, ArrayList<RendezVous>> {
        val rdvsByDate = HashMap<Date, ArrayList<RendezVous>>()
        rdvs.forEach {
            if (it.start != null) {
                val date: Date? = it.start?.parseDate()
                if (date != null) {
                    // The list is created the first time a date is seen, so appointments whose
                    // starts parse to equal Date values share one list.
                    var rdvsOfDate = rdvsByDate[date]
                    if(rdvsOfDate == null && it.start != null){
                        rdvsByDate.put(date, ArrayList())
                        rdvsOfDate = rdvsByDate[date]
                    }
                    rdvsOfDate?.add(it)
                }
            }

        }
        // Keys are in HashMap order, not sorted by date, and an empty input gives an empty map.
        return rdvsByDate
    }
}
