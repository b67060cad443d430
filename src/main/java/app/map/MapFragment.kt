package app.map

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renrinix.veltanor_android.model.map.Mids
import com.renrinix.veltanor_android.model.property.Property
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max

/**
 * The app's map: property markers (properties at one place share a marker), the marker of the
 * searched place, the selected marker and the camera centre. Google's map SDK is not served, so
 * the map is drawn by a plain view: the markers placed around the centre, the selected one red.
 */
class MapFragment : Fragment() {

    /**
     * ids holds every property at this place. Mids without an id are dropped when the marker is
     * added.
     */
    private class Marker(val ids: List<String>, val lat: Double, val lng: Double, val title: String)

    private var mapReadyListener: MapReadyListener? = null
    private var markerListener: MarkerListener? = null
    /**
     * While true, every added property marker moves the camera to fit all of them.
     */
    private var layoutAdjust = true
    private var gesturesEnabled = true
    private val propertyMarkers = ArrayList<Marker>()
    private var locationMarker: Pair<Double, Double>? = null
    private var properties: Array<Property> = emptyArray()
    private var selectedId: String? = null
    private var mapView: MapView? = null

    // Camera: the centre and the latitude span shown across the view (about a town).
    private var centerLat = 46.6
    private var centerLng = 2.5
    private var span = 0.05

    /** The camera then stays where it is moved instead of fitting the property markers. */
    fun disableLayoutAdjust() {
        layoutAdjust = false
    }

    /** Marker taps are then ignored. */
    fun disableGestures() {
        gesturesEnabled = false
    }

    fun setMapReadyListener(listener: MapReadyListener?) {
        mapReadyListener = listener
    }

    fun setMarkerListener(listener: MarkerListener?) {
        markerListener = listener
    }

    /** Moves the camera to the place; without coordinates the camera stays. */
    fun requestLocationAndMove(context: Context, lat: Double?, lng: Double?) {
        if (lat == null || lng == null) return
        centerLat = lat
        centerLng = lng
        mapView?.invalidate()
    }

    /** The marker of the place itself (the property on its detail screen); null coordinates drop it. */
    fun addLocationMarker(lat: Double?, lng: Double?) {
        locationMarker = if (lat != null && lng != null) Pair(lat, lng) else null
        mapView?.invalidate()
    }

    fun addPropertyMarker(ids: List<Mids>, lat: Double, lng: Double, title: String) {
        propertyMarkers.add(Marker(ids.mapNotNull { it.id }, lat, lng, title))
        // propertyMarkers is never empty here, since a marker was just added, so the !! calls in
        // fitMarkers hold.
        if (layoutAdjust) fitMarkers()
        mapView?.invalidate()
    }

    fun setProperties(properties: Array<Property>) {
        this.properties = properties
    }

    /** Selects the marker holding the property. */
    fun selectPropertyMarkers(id: String) {
        // Any id is kept. If no marker holds it, no marker is drawn red.
        selectedId = id
        mapView?.invalidate()
    }

    /** Centres the camera on the property; one without coordinates leaves it. */
    fun focusProperty(id: String) {
        // Needs setProperties first. An unknown id leaves the camera where it is.
        val property = properties.firstOrNull { it.id == id } ?: return
        if (property.latitude == null || property.longitude == null) return
        centerLat = property.latitude!!
        centerLng = property.longitude!!
        mapView?.invalidate()
    }

    private fun fitMarkers() {
        val lats = propertyMarkers.map { it.lat }
        val lngs = propertyMarkers.map { it.lng }
        // The centre is the middle of the markers' bounding box, not their average.
        centerLat = (lats.minOrNull()!! + lats.maxOrNull()!!) / 2
        centerLng = (lngs.minOrNull()!! + lngs.maxOrNull()!!) / 2
        // The span is the wider extent plus 40%, at least 0.05. For example, markers 0.1 apart in
        // latitude and 0.02 in longitude give 0.14, and a single marker gives 0.05.
        span = max(0.05, max(lats.maxOrNull()!! - lats.minOrNull()!!, lngs.maxOrNull()!! - lngs.minOrNull()!!) * 1.4)
    }

    private fun onMarkerTapped(marker: Marker) {
        // A marker with no ids ignores the tap.
        val id = marker.ids.firstOrNull() ?: return
        selectPropertyMarkers(id)
        markerListener?.onPropertySelected(id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MapView(inflater.context).also { mapView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mapView is already set in onCreateView, so the listener can add markers that draw at
        // once.
        mapReadyListener?.onReady()
    }

    override fun onDestroyView() {
        // Later calls only change state. A recreated view draws it.
        mapView = null
        super.onDestroyView()
    }

    /** Draws the markers with the camera's centre in the middle of the view. */
    private inner class MapView(context: Context) : View(context) {
        private val density = resources.displayMetrics.density
        private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.DKGRAY
            textSize = 12 * density
        }

        /**
         * Both axes scale by width, so degrees of latitude and longitude get the same pixels. With
         * width 1000 and span 0.05, a marker 0.01 east of centre is 200 px right of the middle.
         */
        private fun x(lng: Double) = (width / 2 + (lng - centerLng) / span * width).toFloat()
        /**
         * Negated because screen y grows downward while latitude grows north.
         */
        private fun y(lat: Double) = (height / 2 - (lat - centerLat) / span * width).toFloat()

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(Color.rgb(232, 236, 226))
            locationMarker?.let { (lat, lng) ->
                markerPaint.color = Color.rgb(33, 110, 210)
                canvas.drawCircle(x(lng), y(lat), 8 * density, markerPaint)
            }
            for (marker in propertyMarkers) {
                // Red when any property at the place is the selected one.
                markerPaint.color = if (selectedId in marker.ids) Color.RED else Color.DKGRAY
                canvas.drawCircle(x(marker.lng), y(marker.lat), 8 * density, markerPaint)
                canvas.drawText(marker.title, x(marker.lng) + 10 * density, y(marker.lat) + 4 * density, textPaint)
            }
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Returning false leaves the whole gesture to other views.
            if (!gesturesEnabled) return false
            // Only markers within 24 dp of the lift point count. The nearest by horizontal plus
            // vertical distance wins.
            if (event.action == MotionEvent.ACTION_UP) {
                propertyMarkers
                    .filter { hypot(x(it.lng) - event.x, y(it.lat) - event.y) < 24 * density }
                    .minByOrNull { abs(x(it.lng) - event.x) + abs(y(it.lat) - event.y) }
                    ?.let { onMarkerTapped(it) }
            }
            // Consuming ACTION_DOWN is what makes the later ACTION_UP reach this view.
            return true
        }
    }
}
