package app.fragment

import com.renrinix.veltanor_android.model.property.Property

/**
 * Driven by SearchPresenter. Search uses showSkeleton/hideSkeleton, and the next pages use
 * showLoader/hideLoader.
 */
interface PropertyListView {
    fun hideLoader()
    fun showEmptyView()
    fun showSkeleton()
    fun showProperties(propertyList: List<Property>)
    fun hideSkeleton()
    fun showLoader()
    fun showError(e: Throwable)
}
