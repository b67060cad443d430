/*
 * Runs property searches, remembers the last filter set so later pages can be fetched with it, and
 * records which properties were viewed. fetchPropertiesPage returns null until searchProperties
 * has stored filters. Both search paths pass the built list through
 * PropertyFormatter.markListConsulted before handing it on. The current property and page are
 * shared in-memory fields with plain getters and setters.
 */
package app.api

import app.net.PropertyCallback
import app.property.AppLogger
import app.property.PropertyFormatter
import com.renrinix.veltanor_android.model.dao.PropertyDAO
import com.renrinix.veltanor_android.model.property.ConsultedProperties
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyList
import com.renrinix.veltanor_android.model.property.PropertyResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import veltanor.service.PropertyService
import java.util.HashMap
import java.util.Locale

object PropertyManager {

    /**
     * Récupère une page spécifique en réutilisant les filtres de la dernière recherche.
     */
    fun fetchPropertiesPage(page: Int): Single<PropertyList>? {
        val filters = currentFilters ?: return null

        // Unlike searchProperties, this sets no schedulers, so the caller picks the threads by
        // subscribing.
        return PropertyService.getPropertiesPage(filters, page)
            .map { propertyRead: PropertyResult ->
                val propertyList = PropertyList(
                    propertyRead.properties,
                    propertyRead.page,
                    propertyRead.total
                )
                PropertyFormatter.markListConsulted(propertyList)
                propertyList
            }
    }

    private var currentFilters: Map<String, String>? = null

    fun searchProperties(
        filtersQuery: Map<String, String>,
        listener: PropertyCallback?
    ): Disposable {
        // The filters are copied into a new map, so later changes to the caller's map do not alter
        // the pages fetched afterwards.
        currentFilters = HashMap<String, String>().apply { putAll(filtersQuery) }
        return PropertyService.getPropertiesRaw(filtersQuery)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    AppLogger.logInfo("SEARCH info : getPropertiesFromQuery - Liste de biens récupérée ${it.properties}")
                    val propertyList = PropertyList(it.properties, it.page, it.total)
                    PropertyFormatter.markListConsulted(propertyList)
                    listener?.onPropertiesLoaded(propertyList)
                },
                {
                    AppLogger.logError("SEARCH info : Erreur get properties : $it")
                    listener?.onError(it)
                }
            )
    }

    @JvmField var currentProperty: Property? = null
    @JvmField var currentPage: Int? = null

    fun getCurrentProperty(): Property? {
        return currentProperty
    }

    fun setCurrentProperty(property: Property?) {
        currentProperty = property
    }

    fun getCurrentPage(): Int? {
        return currentPage
    }

    fun setCurrentPage(page: Int?) {
        currentPage = page
    }

    fun markPropertyConsulted(property: Property) {
        // On marque le bien comme consulté
        val consultedProperty = ConsultedProperties()
        // The id is upper-cased with a fixed locale, so the stored value does not depend on the
        // device locale; for example, "ab12" is stored as "AB12".
        consultedProperty.consultedPropertyId = property.id.uppercase(Locale.FRANCE)
        PropertyDAO.setPropertyConsulted(consultedProperty)
    }

    fun getConsultedPropertyIds(): List<String> {
        return PropertyDAO.getConsultedProperties()
    }
}
