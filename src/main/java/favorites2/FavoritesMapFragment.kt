/*
 * Shows the host activity's properties as a horizontal card list that snaps one card at a time,
 * under a map, and keeps the list, the map markers and the activity's focused property in step.
 * onCreateView creates the map fragment once and adds it to the layout. Only when the map reports
 * ready does loadProperties place markers, focus the first property and build the list adapter.
 * Focus reaches focusOnId from three places: a marker tap, the list settling after a scroll, and
 * loading. The host must be a CompanyOffersActivity, whose property field holds the selection that
 * the ask-visit button reads when tapped.
 */
package favorites2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import app.api.PropertyManager
import app.map.MapFragment
import app.map.MapReadyListener
import app.map.MarkerListener
import app.property.AppLogger
import app.property.DocumentHelper
import app.property.PropertyFormatter
import app.resources.ViewIds
import com.renrinix.veltanor_android.R
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyType
import com.renrinix.veltanor_android.ui.companies.CompanyOffersActivity
import ui.adapter.PropertyListAdapter

class FavoritesMapFragment : BaseFragment(), MarkerListener, MapReadyListener {

    lateinit var viewFragment: View

    /**
     * Resolved on first use in setupViews, after inflation, when the fragment has a context to
     * read resources from.
     */
    private val padding by lazy {
        resources.getDimensionPixelOffset(R.dimen.favorite_list_padding)
    }

    /**
     * Null until the map first reports ready; setupList replaces it with a new instance on every
     * run.
     */
    var adapter: PropertyListAdapter? = null
        private set
    /**
     * Created only when null, so the same map fragment instance is kept across recreated views.
     */
    private var mapPresenter: MapFragment? = null

    /**
     * Snapshot of the activity's list taken by loadProperties, where it is handed to the map and
     * decides whether the list is built.
     */
    private var properties: Array<Property>? = null

    private fun setupViews() {
        attachMapFragment()

        viewFragment.findViewById<RecyclerView>(ViewIds.property_list)?.apply {
            // Must be a LinearLayoutManager, because the scroll listener below casts to it to find
            // the settled card.
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        }

        viewFragment.findViewById<RecyclerView>(ViewIds.property_list)?.apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Acts only once the list has settled: the first fully visible card becomes
                    // the activity's property and goes through focusOnId. For example, settling
                    // with card 3 fully shown sets property to properties[3], then selects and
                    // centers its marker.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Scrolling has stopped
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        AppLogger.logInfo(" We scrolled to a new position : " + layoutManager.findFirstCompletelyVisibleItemPosition())
                        this@FavoritesMapFragment.adapter?.let {
                            (activity as CompanyOffersActivity).property = it.properties[layoutManager.findFirstCompletelyVisibleItemPosition()]
                            it.properties[layoutManager.findFirstCompletelyVisibleItemPosition()]?.id?.let { focusOnId(it) }
                        }
                    }
                }
            })
        }

        // With clipping off and equal side padding, the neighbouring cards peek in at the edges
        // while the snapped card sits between the paddings.
        viewFragment.findViewById<RecyclerView>(ViewIds.property_list)?.setClipToPadding(false)
        viewFragment.findViewById<RecyclerView>(ViewIds.property_list)?.setPadding(
            padding,
            0,
            padding,
            0
        )


        val companyActivity = activity as CompanyOffersActivity

        val property = companyActivity.property

        // The button state is computed once, from the property selected when the view is built;
        // later focus changes do not recompute it here.
        PropertyFormatter.updateButtonState(property, viewFragment.findViewById(ViewIds.ask_visit), activity as Context)

        // The ask-visit click uses the property focused when the button is tapped.
        viewFragment.findViewById<Button>(ViewIds.ask_visit).setOnClickListener {
            onAskVisitClicked(companyActivity.property, this)
        }
    }

    /**
     * Looks up the first property with this id in the activity's list, scrolls the list to its
     * index, selects and centers its marker, then records it as the activity's property. An
     * unknown id, or a host of another type, changes nothing.
     */
    private fun focusOnId(id: String) {
        val activity = activity as? CompanyOffersActivity
        activity?.properties?.firstOrNull { it.id == id }?.let {
            viewFragment.findViewById<RecyclerView>(ViewIds.property_list)?.smoothScrollToPosition(activity.properties.indexOf(it))
            mapPresenter?.selectPropertyMarkers(it.id)
            mapPresenter?.focusProperty(it.id)
            activity.property = it
        }
    }

    private fun attachMapFragment() {
        mapPresenter?.run {
            // Listeners are registered before the map fragment is added, so its ready and marker
            // callbacks come back to this fragment.
            setMarkerListener(this@FavoritesMapFragment)
            setMapReadyListener(this@FavoritesMapFragment)
            this@FavoritesMapFragment.beginSlideTransaction()
                .add(R.id.container_map, this)
                .commit()
        }
    }

    private fun setupList() {
        val companyActivity = (activity as CompanyOffersActivity?)
        val properties = companyActivity?.properties
        properties?.let {
            // The ask-visit button is shown only when there is at least one property.
            viewFragment.findViewById<Button>(ViewIds.ask_visit)
                .setVisibility(if (!it.isEmpty()) View.VISIBLE else View.GONE)

            adapter = PropertyListAdapter().apply {
                this.properties = it
            }
            viewFragment.findViewById<RecyclerView>(ViewIds.property_list)?.adapter =
                adapter
            val snapHelper: SnapHelper = PagerSnapHelper()
            (findCachedView(ViewIds.property_list) as RecyclerView).onFlingListener = null
            snapHelper.attachToRecyclerView(viewFragment.findViewById(ViewIds.property_list))
        }
    }

    override fun onPropertySelected(id: String) {
        focusOnId(id)
    }

    /**
     * Markers and cards follow the activity's properties again, once the map is ready.
     */
    fun refreshMarkers() {
        // Skipped until the map fragment is added; before that, onReady performs the first load.
        if (mapPresenter?.isAdded == true) loadProperties()
    }

    private fun loadProperties() {
        //We get the list of properties
        val companyActivity = activity as CompanyOffersActivity?
        val list = companyActivity?.properties?.toTypedArray()
        properties = list

        val mapMarkers = PropertyFormatter.buildMapMarkers(context, list)
        mapMarkers.forEach { mapMarker ->
            mapPresenter?.addPropertyMarker(mapMarker.ids, mapMarker.lat, mapMarker.long, mapMarker.title)
        }

        properties?.let {
            mapPresenter?.setProperties(it)
            if (it.isNotEmpty()) {
                // The first property is focused on every load, which also resets the activity's
                // current property.
                focusOnId(it.first().id)
            }
            setupList()
        }

    }

    override fun onReady() {
        loadProperties()
    }

    companion object {
        private fun onAskVisitClicked(property: Property?, currentFragment: FavoritesMapFragment) {
            // Both values are set before the affordability check, so they hold even when the
            // eligibility error is shown instead of authentication.
            PropertyManager.currentProperty = property
            PropertyManager.currentPage = PropertyType.RENT.value
            if (!DocumentHelper.isAffordable(PropertyManager.currentProperty)) {
                (currentFragment.activity as BaseActivity).showEligibilityError()
            } else {
                (currentFragment.activity as CompanyOffersActivity).startAuthentication()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewFragment = inflater.inflate(R.layout.fragment_favorites_map, container, false)
        if (mapPresenter == null) {
            mapPresenter = MapFragment()
        }
        setupViews()
        return viewFragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
