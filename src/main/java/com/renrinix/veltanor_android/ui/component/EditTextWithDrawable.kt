/*
 * Adds one click callback to a Material text field's compound icons on all four sides. The setter
 * overrides record each icon as it is set, and the re-set in init does this for icons from XML.
 * onTouchEvent tests each ACTION_DOWN against the start, end, top and bottom icons in that order,
 * widening hit areas by a margin from a dimension resource. The first match invokes
 * onDrawableClickListener and swallows the touch; every other touch gets normal text-field
 * handling.
 */
package com.renrinix.veltanor_android.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.textfield.TextInputEditText
import com.renrinix.veltanor_android.R
import kotlin.math.abs

class EditTextWithDrawable @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TextInputEditText(context, attrs, defStyleAttr) {
    /**
     * Extra touch slack in pixels, read from resources on first use.
     */
    private val marginExtraIcon by lazy { context.resources.getDimensionPixelSize(R.dimen.margin_normal) }

    private var startDrawable: Drawable? = null
    private var endDrawable: Drawable? = null
    private var topDrawable: Drawable? = null
    private var bottomDrawable: Drawable? = null

    private var touchX = 0
    private var touchY = 0

    var onDrawableClickListener: (() -> Unit)? = null

    init {
        // The platform returns four slots here, so this passes the XML icons back through the
        // override below to fill the four fields; without it they stay null until code sets icons.
        val compoundDrawables = compoundDrawablesRelative
        if (compoundDrawables.isNotEmpty()) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                compoundDrawables[0],
                compoundDrawables[1],
                compoundDrawables[2],
                compoundDrawables[3],
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchX = event.x.toInt()
                touchY = event.y.toInt()

                startDrawable?.let { drawable ->
                    var pointDrawableX = touchX
                    var pointDrawableY = touchY

                    // Outside the icon: retry with a point shifted by the extra touch margin
                    if (!drawable.bounds.contains(touchX, touchY)) {
                        val pointDrawableXabs = touchX - marginExtraIcon
                        val pointDrawableYabs = touchY - marginExtraIcon

                        pointDrawableX = when {
                            pointDrawableXabs <= 0 -> touchX
                            else -> pointDrawableXabs
                        }

                        pointDrawableY = when {
                            pointDrawableYabs <= 0 -> touchY
                            else -> pointDrawableYabs
                        }

                        if (pointDrawableX < pointDrawableY) {
                            pointDrawableY = pointDrawableX
                        }
                    }
                    val isDrawableClicked = drawable.bounds.contains(pointDrawableX, pointDrawableY)

                    if (isDrawableClicked && onDrawableClickListener != null) {
                        onDrawableClickListener?.invoke()
                        // Rewriting the event as a cancel and returning false keeps the text field
                        // from acting on this down, so the rest of the gesture is not delivered to
                        // this view.
                        event.action = MotionEvent.ACTION_CANCEL
                        return false
                    }
                }

                val pointDrawableXEnd = touchX + marginExtraIcon
                val pointDrawableYEnd = touchY - marginExtraIcon

                // The distance from the touch to the right edge, less the margin, is tested
                // against end-icon bounds that start at 0. Example with width 500, margin 16 and a
                // 24-wide icon: a touch at X 470 gives 14, a hit. A touch at X 490 gives -6, which
                // the margin raises to 10, also a hit.
                val pointDrawableXEndabs = width - pointDrawableXEnd
                val pointDrawableXEndFinal: Int = when {
                    pointDrawableXEndabs <= 0 -> pointDrawableXEndabs + marginExtraIcon
                    else -> pointDrawableXEndabs
                }

                val pointDrawableYEndFinal = when {
                    pointDrawableYEnd <= 0 -> touchY
                    else -> pointDrawableYEnd
                }

                endDrawable?.let {
                    if (it.bounds.contains(pointDrawableXEndFinal, pointDrawableYEndFinal) && onDrawableClickListener != null) {
                        onDrawableClickListener?.invoke()
                        event.action = MotionEvent.ACTION_CANCEL
                        return false
                    }
                }

                // Top and bottom icons are centred horizontally in the content area
                val iconCenterX = (width - paddingLeft - paddingRight) / 2 + paddingLeft
                // Example with width 400, padding 20 on each side and a 24-wide top icon: the
                // centre is 200 and the half width 12, so with margin 16 a tap must have X from
                // 172 to 228.
                val halfIconWidthTop = (topDrawable?.bounds?.width() ?: 0) / 2

                // A tap counts for the top icon only in its column and no lower than the icon
                // (plus the extra margin), and only with a listener set.
                if (topDrawable != null && onDrawableClickListener != null && abs(iconCenterX - touchX) <= halfIconWidthTop + marginExtraIcon &&
                    touchY <= paddingTop + (topDrawable?.bounds?.height() ?: 0) + marginExtraIcon) {
                    onDrawableClickListener?.invoke()
                    event.action = MotionEvent.ACTION_CANCEL
                    return false
                }

                val halfIconWidthBottom = (bottomDrawable?.bounds?.width() ?: 0) / 2

                if (bottomDrawable != null && onDrawableClickListener != null && abs(iconCenterX - touchX) <= halfIconWidthBottom + marginExtraIcon &&
                    touchY >= height - paddingBottom - (bottomDrawable?.bounds?.height() ?: 0) - marginExtraIcon) {
                    onDrawableClickListener?.invoke()
                    event.action = MotionEvent.ACTION_CANCEL
                    return false
                }
            }
        }
        // Every other action, and any down that hit no icon, goes to the normal text-field
        // handling.
        return super.onTouchEvent(event)
    }

    override fun setCompoundDrawablesRelative(
        start: Drawable?,
        top: Drawable?,
        end: Drawable?,
        bottom: Drawable?,
    ) {
        // Both setters keep these fields in step with what the platform draws, because
        // onTouchEvent reads only the fields.
        startDrawable = start
        endDrawable = end
        topDrawable = top
        bottomDrawable = bottom
        super.setCompoundDrawablesRelative(start, top, end, bottom)
    }

    override fun setCompoundDrawablesRelativeWithIntrinsicBounds(
        start: Drawable?,
        top: Drawable?,
        end: Drawable?,
        bottom: Drawable?,
    ) {
        startDrawable = start
        endDrawable = end
        topDrawable = top
        bottomDrawable = bottom
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
    }
}
