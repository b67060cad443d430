package app.map

/** Told once the map's view exists, so markers can be added to it. */
interface MapReadyListener {
    /**
     * Called each time the fragment's view is created, after the view exists.
     */
    fun onReady()
}
