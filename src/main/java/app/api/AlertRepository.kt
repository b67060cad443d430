/*
 * Forwards alert create, read, update and delete calls to AlertService, changing only the result
 * of a delete.
 */
package app.api

import com.renrinix.veltanor_android.model.alert.Alert
import com.renrinix.veltanor_android.model.alert.AlertWrite
import io.reactivex.Single
import veltanor.service.AlertService

object AlertRepository {

    fun createAlert(alert: AlertWrite) = AlertService.createAlert(alert)

    /**
     * The delete Completable becomes a Single that emits true once the delete completes; an error
     * still passes through.
     */
    fun deleteAlert(id: String) = AlertService.deleteAlert(id).toSingleDefault(true)

    fun getAlerts(): Single<Array<Alert>> = AlertService.getAlerts()

    fun updateAlert(id: String, alert: AlertWrite) = AlertService.updateAlert(id, alert)

}
