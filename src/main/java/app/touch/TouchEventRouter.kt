/*
 * Forwards touch events to at most one optional PdfViewListener. All the other callbacks ignore
 * their arguments and return Unit, false or null.
 */
package app.touch

import android.view.MotionEvent
import app.event.TouchEvent
import app.pdf2.PdfViewListener

class TouchEventRouter {

    /**
     * A new setListener call replaces the previous listener instead of adding another.
     */
    private var listener: PdfViewListener? = null

    fun dispatchEvent(event: TouchEvent) {
        listener?.onEvent(event)
    }

    /**
     * Passing null detaches the listener, after which dispatchEvent drops events.
     */
    fun setListener(listener: PdfViewListener?) {
        this.listener = listener
    }

    /**
     * onPageLoadFailed and onTouch always return false, and the three handler getters always
     * return null.
     */
    fun onSwipe(event: SwipeEvent?) = Unit
    fun onScrolled(dx: Int, dy: Int) = Unit
    fun onPageChanged(page: Int) = Unit
    fun onItemSelected(item: Int) = Unit
    fun onZoomChanged(page: Int, zoom: Float) = Unit
    fun onPageLoadFailed(page: Int, t: Throwable?): Boolean = false
    fun getLongPressHandler(): LinkClickListener? = null
    fun getTapHandler(): LinkClickListener? = null
    fun getPageSource(): ImageTapListener? = null
    fun onLinkClick(e: LinkClickListener?) = Unit
    fun onTextSelect(e: LinkClickListener?) = Unit
    fun onImageTap(e: ImageTapListener?) = Unit
    fun onTouch(event: MotionEvent?): Boolean = false
    fun onMotionEvent(ev: MotionEvent?) = Unit
    fun onPanStart(e: PanStart?) = Unit
    fun onPanEnd(e: PanEnd?) = Unit
    fun onFlingStart(e: FlingStart?) = Unit
    fun onFlingEnd(e: FlingEnd?) = Unit
    fun onRotate(event: RotateEvent?) = Unit
    fun onPinch(event: PinchEvent?) = Unit
}
