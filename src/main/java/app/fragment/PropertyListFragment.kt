/*
 * Shows search results as an endless list of properties, with a skeleton placeholder and a loader
 * driven by SearchPresenter through the PropertyListView callbacks. The search, filters and
 * property type come as fragment arguments from newInstance and are read once in onCreate. Each
 * new view resets to page 1 and starts a search. Scrolling to the bottom requests the next page
 * only when the loader is hidden and the last batch allowed more. Results are appended to the
 * adapter, and item taps, favourite toggles and the two floating buttons are forwarded to the
 * presenter or the host ResultActivity.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.property.PropertyListAdapter as PropertyAdapter
import analytics.Analytics
import app.api.FilterHolder
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyType
import com.renrinix.veltanor_android.model.search.Filters
import com.renrinix.veltanor_android.model.search.Search
import com.renrinix.veltanor_android.ui.result.ResultActivity
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import kotlin.jvm.JvmStatic

/**
 * Display the list of properties
 *
 */
class PropertyListFragment : BaseFragment(), PropertyListView, PropertyAdapter.PropertyActionListener {
    /**
     * The presenter is created on first use and disposed in onDestroy, so it outlives the view
     * across view recreation.
     */
    private val presenter by lazy { SearchPresenter(this) }
    private lateinit var skeleton : SkeletonScreen
    private lateinit var adapter: PropertyAdapter
    /**
     * Pages start at 1 and grow by one per bottom-of-list load; a new view starts again from 1.
     */
    private var page: Int = 1

    private var search: Search? = null
    private var filters: Filters? = null
    /**
     * Falls back to RENT's value when no argument sets it.
     */
    private var propertyType: Int = PropertyType.RENT.value

    /**
     * Set from the size of each batch, and read by the scroll listener to decide whether another
     * page is requested.
     */
    private var hasMore: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            search = it.getParcelable(ARG_SEARCH)
            filters = it.getParcelable(ARG_FILTERS)
            propertyType = it.getInt(ARG_PROPERTY_TYPE, PropertyType.RENT.value)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_properties, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is created for every view and bound to the current property type.
        adapter = PropertyAdapter(this, propertyType)

        val recyclerView = requireView().findViewById<RecyclerView>(app.resources.ViewIds.property_list)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) returning false means the list cannot move further down.
                // The loader's visibility acts as the in-flight flag: while it shows, bottom hits
                // are ignored, which relies on the presenter showing the loader while loading. For
                // example, after page 1 returns 30 items, reaching the bottom bumps page to 2 and
                // loads it with the stored search and filters, or empty defaults if they are null.
                if (!recyclerView.canScrollVertically(1)) {
                    val loader = requireView().findViewById<View>(app.resources.ViewIds.loader)
                    if (loader.visibility != View.VISIBLE && hasMore) {
                        page++
                        presenter.loadPage(search?: Search(), filters?: Filters(), propertyType, page)
                    }
                }
            }
        })

        // Add the search buttons
        val editSearchButton = requireView().findViewById<FloatingActionButton>(app.resources.ViewIds.edit_search_menu)
        // Opens alerts with the search held in FilterHolder, not the fragment's search argument.
        // It does nothing when the host is not a ResultActivity.
        editSearchButton.setOnClickListener { view -> activity?.let { (it as? ResultActivity)?.openAlerts(FilterHolder.getFilters().mySearch ?: Search()) } }

        val filtersButton = requireView().findViewById<FloatingActionButton>(app.resources.ViewIds.filters_button)
        filtersButton.setOnClickListener { view -> activity?.let { (it as? ResultActivity)?.showFilters() } }

        // Get the list of properties
        page = 1
        // The first request passes only the filters and type; the search argument is used only by
        // later page loads.
        presenter.searchProperties(filters ?: Filters(), propertyType)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.reset()
        super.onDestroy()
    }

    override fun showProperties(properties: List<Property>) {
        // Only a batch of exactly 30 keeps hasMore true. For example, 30 items allow another load,
        // while 12 items or an empty batch stop paging. Items are appended, so earlier pages stay
        // in the list.
        hasMore = properties.size == 30
        adapter.addProperties(properties)
    }

    override fun showEmptyView() {
        requireView().findViewById<View>(app.resources.ViewIds.empty_view).visibility = View.VISIBLE
    }

    override fun showSkeleton() {
        // Overlays the list with the skeleton item layout in front of the real adapter.
        // hideSkeleton may only run after this, because skeleton is lateinit.
        skeleton = Skeleton.bind(requireView().findViewById<RecyclerView>(app.resources.ViewIds.property_list))
            .adapter(adapter)
            .load(R.layout.property_list_item_skeleton)
            .show()
    }

    override fun hideSkeleton() {
        skeleton.hide()
    }

    override fun showError(e: Throwable) {
        (activity as? BaseActivity)?.showError(e)
    }

    override fun showLoader() {
        requireView().findViewById<View>(app.resources.ViewIds.loader).visibility = View.VISIBLE
    }

    override fun hideLoader() {
        // Setting the loader to GONE clears the in-flight state that the scroll listener checks.
        requireView().findViewById<View>(app.resources.ViewIds.loader).visibility = View.GONE
    }

    override fun onPropertyClicked(property: Property, isExternal: Boolean) {
        Analytics.logEvent(
            "Property",
            "Click on property",
            "Property " + property.id
        )
        // The analytics event is logged before navigation, and the details open only when the host
        // is a ResultActivity.
        activity?.let { (it as? ResultActivity)?.showDetails(property, false) }
    }

    override fun onFavoriteToggled(property: Property, favored: Boolean) {
        if (favored) {
            // Adding also passes the property type, unlike removal.
            presenter.addFavorite(requireContext(), property, propertyType)
        } else {
            presenter.removeFavorite(requireContext(), property)
        }
    }

    companion object {
        private const val ARG_SEARCH = "search"
        private const val ARG_FILTERS = "filters"
        private const val ARG_PROPERTY_TYPE = "property_type"

        @JvmStatic
        fun newInstance(search: Search, filters: Filters, propertyType: Int): PropertyListFragment {
            val fragment = PropertyListFragment()
            val args = Bundle()
            args.putParcelable(ARG_SEARCH, search)
            args.putParcelable(ARG_FILTERS, filters)
            args.putInt(ARG_PROPERTY_TYPE, propertyType)
            fragment.arguments = args
            return fragment
        }
    }
}
