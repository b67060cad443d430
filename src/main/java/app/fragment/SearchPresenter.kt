package app.fragment

import android.content.Context
import app.api.FavoriteRepository
import app.base.ControllerHolder
import app.model.PagedProperties
import app.property.AppLogger
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyType
import com.renrinix.veltanor_android.model.search.Filters
import com.renrinix.veltanor_android.model.search.Search
import veltanor.service.PropertyService
import x9.q_2

class SearchPresenter(private val view: PropertyListView) : ControllerHolder() {


    fun loadProperty(context: Context, property: Property, valType: Int) {
        delegate.b(
            FavoriteRepository.addFavorite(context, property, true, valType)
                .r(qa.a_2.a())
                .l(aa.a_2.c())
                .p({}, {})
        )
    }

    fun searchProperties(filters: Filters, propertyType: Int) {
        // Only RENT uses the rent endpoint. Any other value, including an unknown one, falls back
        // to sale.
        val rqt: q_2<PagedProperties> = when (propertyType) {
            PropertyType.RENT.value -> PropertyService.getProperties(filters.getQueryFromFilters())
            else -> PropertyService.getSaleProperties(filters.getQueryFromFilters())
        }

        delegate.b(
            rqt
                .q(qa.a_2.a())
                .k(aa.a_2.c())
                .d { view.showSearchResults() }
                .b { view.hideProgress() }
                .o({ props: PagedProperties ->
                    if (props.properties.isNotEmpty()) {
                        view.showProperties(props.properties)
                    }else
                        view.showEmptyState()
                }, { })
        )
    }

    fun deleteProperty(context: Context, property: Property) {
        delegate.b(
            FavoriteRepository.removeFavoriteOfProperty(context, property.id)
                .r(qa.a_2.a())
                .l(aa.a_2.c())
                .p({},{throwable: Throwable -> AppLogger.logError("Error : ${throwable.message}")})
        )
    }

    /**
     * The label of the Search is sent as the "search" query entry, and uiType is passed through to
     * the page request.
     */
    fun saveSearch(properties: Search, valFilters: Filters, existentType: Int, uiType: Int) {
        val rqt: q_2<PagedProperties> = when(existentType){
            // The query is copied before "search" is added, so the filters' own map is untouched.
            // A null label is sent as "".
            PropertyType.RENT.value -> PropertyService.getPropertiesPage(valFilters.getQueryFromFilters().toMutableMap().apply { put("search", properties.label?:"") }, uiType)
            else -> PropertyService
                .getSalePropertiesPage(valFilters.getQueryFromFilters().toMutableMap().apply { put("search",
                    properties.label?:"") }, uiType)
        }

        delegate.b(
            rqt.q(qa.a_2.a())
                .k(aa.a_2.c())
                .d { view.onSuccess() }
                .b { view.onFinished() }
                .o({ propertyPagedList ->
                    view.showProperties(propertyPagedList.properties)

                }, { })
        )
    }

}
