package app.event

/**
 * A touch gesture on the document view, as passed to its listener.
 */
class TouchEvent
