package favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.map.MapFragment
import app.map.MapReadyListener
import app.property.PropertyFormatter
import app.ui.base.BaseFragment
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.ui.favorites.FavoritesActivity

/**
 * The favourites on the map: a marker per place of the host's favourite properties, drawn again
 * each time the host's list is reloaded.
 */
class FavoritesMapFragment : BaseFragment(), MapReadyListener {

    private var mapPresenter: MapFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.container_map }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshMap()
    }

    /** A new map with the host's favourites; before the view exists, onViewCreated draws it. */
    fun refreshMap() {
        // Before the view exists there is no container yet; onViewCreated calls this again.
        if (view == null) return
        // Each refresh builds a new map instead of clearing the markers, and replace drops the
        // previous map, so its markers go with it.
        mapPresenter = MapFragment().apply { setMapReadyListener(this@FavoritesMapFragment) }
        childFragmentManager.beginTransaction().replace(R.id.container_map, mapPresenter!!).commit()
    }

    override fun onReady() {
        // The host must be FavoritesActivity, and favourites with no property get no marker.
        val properties = (activity as FavoritesActivity).favorites.mapNotNull { it.property }.toTypedArray()
        PropertyFormatter.buildMapMarkers(context, properties).forEach {
            // One marker can carry several ids, one for each property at that place.
            mapPresenter?.addPropertyMarker(it.ids, it.lat, it.long, it.title)
        }
        mapPresenter?.setProperties(properties)
    }
}
