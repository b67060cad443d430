/*
 * Draws a theme-supplied divider drawable between the rows or columns of a RecyclerView. The
 * constructor reads android:listDivider once; if it is absent, onDraw draws nothing and
 * getItemOffsets reserves no space. Otherwise getItemOffsets reserves the divider's intrinsic
 * height below each item (vertical) or its width to the right (any other orientation), and onDraw
 * paints the divider into that reserved strip, following each child's translation so it moves with
 * item animations.
 */
package app.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.property.AppLogger
import kotlin.math.roundToInt

/**
 * Un ItemDecoration che disegna un divisore tra gli elementi di una RecyclerView.
 *
 *
 * Con [RecyclerView.VERTICAL] il divisore viene disegnato sotto ogni elemento,
 * con ogni altro valore a destra di ogni elemento.
 */
class DividerItemDecoration(context: Context,
                                                      private val orientation: Int) : RecyclerView.ItemDecoration() {

    // Instance variables ---------------------------------------------------------------------------------------------------------------------------

    private val divider: Drawable?
    private val bounds = Rect()

    // Methods --------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Creates a divider [RecyclerView.ItemDecoration].
     *
     * @param context     Current context, it will be used to access resources.
     * @param orientation Divider orientation. Should be [RecyclerView.VERTICAL]
     * or [RecyclerView.HORIZONTAL].
     */
    init {
        val typedArray = context.obtainStyledAttributes(ATTRS)
        // Index 0 because ATTRS holds only listDivider.
        divider = typedArray.getDrawable(0)
        if (divider == null) {
            AppLogger.logWarning("@android:attr/listDivider was not set in the theme used for this "
                    + "DividerItemDecoration. Please set that attribute all call setDrawable()")
        }
        // Recycling must come after the drawable is read, because the array must not be used
        // afterwards.
        typedArray.recycle()
    }

    // Disegna i divisori in base all'orientamento
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The layoutManager check also guards the non-null assertion used in drawHorizontal.
        if (parent.layoutManager == null || divider == null) {
            return
        }
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(canvas, parent)
        } else {
            drawHorizontal(canvas, parent)
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding the divider spans only the padded content width and the canvas is
        // clipped, so nothing paints over the padding; otherwise it spans the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right,
                    parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }
        // Stopping one short skips the last attached child, so 5 children draw 4 dividers and none
        // is drawn after the final visible item.
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i) ?: return
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // The decorated bottom includes the offset reserved by getItemOffsets, so the divider
            // fills that strip: a bottom of 300 with an intrinsic height of 2 draws from 298 to
            // 300, and translationY keeps it with the moving item.
            val bottom = bounds.bottom + child.translationY.roundToInt()
            val top = bottom - divider!!.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val top: Int
        val bottom: Int
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(parent.paddingLeft, top,
                    parent.width - parent.paddingRight, bottom)
        } else {
            top = 0
            bottom = parent.height
        }
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i) ?: return
            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, bounds)
            // Same approach as the vertical pass but along x: a right edge of 300 with an
            // intrinsic width of 2 draws from 298 to 300.
            val right = bounds.right + child.translationX.roundToInt()
            val left = right - divider!!.intrinsicWidth
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View,
                                parent: RecyclerView, state: RecyclerView.State) {
        if (divider == null) {
            outRect.setEmpty()
            return
        }
        if (orientation == RecyclerView.VERTICAL) {
            // Only the bottom edge, or the right edge in the other branch, gets space, which
            // matches where onDraw paints.
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        } else {
            outRect.set(0, 0, divider.intrinsicWidth, 0)
        }
    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }
}
