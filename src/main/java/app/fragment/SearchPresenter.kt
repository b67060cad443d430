/*
 * Runs property searches, page loads and favorite changes on an IO thread and delivers their
 * results to a PropertyListView on the main thread. Each subscription is added to the disposables
 * inherited from ControllerHolder. Requests for the rent type go to the rent endpoints, and every
 * other type value goes to the sale endpoints.
 */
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


    fun addFavorite(context: Context, property: Property, propertyType: Int) {
        // Both success and failure are ignored here, so nothing reaches the view about whether the
        // favorite was saved.
        disposables.add(
            FavoriteRepository.addFavorite(context, property, true, propertyType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {})
        )
    }

    fun searchProperties(filters: Filters, propertyType: Int) {
        val request: Single<PagedProperties> = when (propertyType) {
            PropertyType.RENT.value -> PropertyService.getProperties(filters.getQueryFromFilters())
            else -> PropertyService.getSaleProperties(filters.getQueryFromFilters())
        }

        // The skeleton is shown when the request is subscribed, and doFinally hides it on success,
        // on error or on disposal, so it does not stay up after the chain ends.
        disposables.add(
            request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showSkeleton() }
                .doFinally { view.hideSkeleton() }
                .subscribe({ props: PagedProperties ->
                    if (props.properties.isNotEmpty()) {
                        // An empty list goes to showEmptyView instead, so this search calls
                        // showProperties only with at least one property.
                        view.showProperties(props.properties)
                    }else
                        view.showEmptyView()
                }, { e -> view.showError(e) })
        )
    }

    fun removeFavorite(context: Context, property: Property) {
        // Only failures are logged, using the throwable's message, and success has no callback.
        disposables.add(
            FavoriteRepository.removeFavoriteOfProperty(context, property.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({},{throwable: Throwable -> AppLogger.logError("Error : ${throwable.message}")})
        )
    }

    /**
     * The query is the filters' own, as for the first page (its "search" entry is the search
     * term), and page is passed through to the page request.
     */
    fun loadPage(search: Search, filters: Filters, propertyType: Int, page: Int) {
        val request: Single<PagedProperties> = when(propertyType){
            PropertyType.RENT.value -> PropertyService.getPropertiesPage(filters.getQueryFromFilters(), page)
            else -> PropertyService
                .getSalePropertiesPage(filters.getQueryFromFilters(), page)
        }

        // Unlike the first search, a page with no properties still goes to showProperties as an
        // empty list. The view gets the loader here rather than the skeleton.
        disposables.add(
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showLoader() }
                .doFinally { view.hideLoader() }
                .subscribe({ propertyPagedList ->
                    view.showProperties(propertyPagedList.properties)

                }, { e -> view.showError(e) })
        )
    }

}
