package app.fragment

import com.renrinix.veltanor_android.model.property.Property

/**
 * Driven by SearchPresenter. Search uses showSearchResults/hideProgress, and saved search uses
 * onSuccess/onFinished.
 */
interface PropertyListView {
    fun onFinished()
    fun showEmptyState()
    fun showSearchResults()
    fun showProperties(propertyList: List<Property>)
    fun hideProgress()
    fun onSuccess()
}
