package app.api

import aa.a_2
import app.net.PropertyCallback
import app.property.AppLogger
import app.property.PropertyFormatter
import app.remote.PropertyRead
import ba.b_2
import com.renrinix.veltanor_android.model.dao.PropertyDAO
import com.renrinix.veltanor_android.model.property.ConsultedProperties
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyList
import veltanor.service.PropertyService
import x9.q_2
import java.util.HashMap
import java.util.Locale

object PropertyManager {

    /**
     * Récupère une page spécifique en réutilisant les filtres de la dernière recherche.
     */
    fun fetchPropertiesPage(page: Int): q_2<PropertyList>? {
        // Without a previous search there are no filters, so null is returned and no request is
        // made.
        val filters = currentFilters ?: return null

        return PropertyService.getPropertiesPage(filters, page)
            .j { propertyRead: PropertyRead ->
                val propertyList = PropertyList(
                    propertyRead.properties,
                    propertyRead.page,
                    propertyRead.total
                )
                // Items already consulted are marked before the page is handed back.
                PropertyFormatter.markListConsulted(propertyList)
                propertyList
            }
    }

    private var currentFilters: Map<String, String>? = null

    fun searchProperties(
        filtersQuery: Map<String, String>,
        listener: PropertyCallback?
    ): b_2 {
        // A copy is kept, so later changes to the caller's map do not alter the filters used for
        // paging.
        currentFilters = HashMap<String, String>().apply { putAll(filtersQuery) }
        return PropertyService.getPropertiesRaw(filtersQuery)
            .q(qa.a_2.a())
            .k(a_2.c())
            .o(
                {
                    AppLogger.instance.logInfo("SEARCH info : getPropertiesFromQuery - Liste de biens récupérée ${it.properties}")
                    val propertyList = PropertyList(it.properties, it.page, it.total)
                    PropertyFormatter.markListConsulted(propertyList)
                    listener?.onPropertiesLoaded(propertyList)
                },
                {
                    AppLogger.instance.logError("SEARCH info : Erreur get properties : $it")
                    listener?.onError(it)
                }
            )
    }

    private var currentProperty: Property? = null
    private var currentPage: Int? = null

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
        val consultedPropety = ConsultedProperties()
        // Ids are stored uppercased with the French locale, so lookups must use the same form.
        consultedPropety.consultedPropertyId = property.id.uppercase(Locale.FRANCE)
        PropertyDAO.setPropertyConsulted(consultedPropety)
    }

    fun getConsultedPropertyIds(): List<String> {
        return PropertyDAO.getConsultedProperties()
    }
}
