package app.map

/** Told when the user taps a property marker; receives the id of the marker's first property. */
interface MarkerListener {
    /**
     * The marker is already selected when this is called.
     */
    fun onPropertySelected(id: String)
}
