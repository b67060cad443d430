/*
 * Thin facade over AlertApi: each method asks ApiClient for an AlertApi implementation and
 * forwards its arguments unchanged, returning that call's Single or Completable with no threading
 * or error handling added.
 */
package veltanor.service

import app.net.ApiClient
import com.renrinix.veltanor_android.model.alert.Alert
import com.renrinix.veltanor_android.model.alert.AlertWrite
import io.reactivex.Completable
import io.reactivex.Single

object AlertService {
    fun createAlert(alert: AlertWrite): Single<Alert> =
        ApiClient.createService(AlertApi::class.java).createAlert(alert)

    fun deleteAlert(id: String): Completable =
        ApiClient.createService(AlertApi::class.java).deleteAlert(id)

    fun getAlerts(): Single<Array<Alert>> =
        ApiClient.createService(AlertApi::class.java).getAlerts()

    fun updateAlert(id: String, alert: AlertWrite): Single<Alert> =
        ApiClient.createService(AlertApi::class.java).updateAlert(id, alert)
}
