package app.pdf2

import app.event.TouchEvent

/**
 * Receives the touch events of the document view.
 */
fun interface PdfViewListener {
    /**
     * A fun interface, so a lambda can be passed as the listener.
     */
    fun onEvent(event: TouchEvent)
}
