package app.fragment

import android.content.Context
import app.api.FavoriteRepository
import app.base.ControllerHolder
import com.renrinix.veltanor_android.model.property.PropertyResult as PagedProperties
import app.property.AppLogger
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyType
import com.renrinix.veltanor_android.model.search.Filters
import com.renrinix.veltanor_android.model.search.Search
import veltanor.service.PropertyService
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchPresenter(private val view: PropertyListView) : ControllerHolder() {


    fun loadProperty(context: Context, property: Property, valType: Int) {
        disposables.add(
            FavoriteRepository.addFavorite(context, property, true, valType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {})
        )
    }

    fun searchProperties(filters: Filters, propertyType: Int) {
        // Only RENT uses the rent endpoint. Any other value, including an unknown one, falls back
        // to sale.
        val rqt: Single<PagedProperties> = when (propertyType) {
            PropertyType.RENT.value -> PropertyService.getProperties(filters.getQueryFromFilters())
            else -> PropertyService.getSaleProperties(filters.getQueryFromFilters())
        }

        disposables.add(
            rqt
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showSkeleton() }
                .doFinally { view.hideSkeleton() }
                .subscribe({ props: PagedProperties ->
                    if (props.properties.isNotEmpty()) {
                        view.showProperties(props.properties)
                    }else
                        view.showEmptyView()
                }, { e -> view.showError(e) })
        )
    }

    fun deleteProperty(context: Context, property: Property) {
        disposables.add(
            FavoriteRepository.removeFavoriteOfProperty(context, property.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({},{throwable: Throwable -> AppLogger.logError("Error : ${throwable.message}")})
        )
    }

    /**
     * The query is the filters' own, as for the first page (its "search" entry is the search
     * term), and uiType is passed through to the page request.
     */
    fun saveSearch(properties: Search, valFilters: Filters, existentType: Int, uiType: Int) {
        val rqt: Single<PagedProperties> = when(existentType){
            PropertyType.RENT.value -> PropertyService.getPropertiesPage(valFilters.getQueryFromFilters(), uiType)
            else -> PropertyService
                .getSalePropertiesPage(valFilters.getQueryFromFilters(), uiType)
        }

        disposables.add(
            rqt.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showLoader() }
                .doFinally { view.hideLoader() }
                .subscribe({ propertyPagedList ->
                    view.showProperties(propertyPagedList.properties)

                }, { e -> view.showError(e) })
        )
    }

}
