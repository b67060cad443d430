/*
 * Sets the window's status bar either to the theme's colorPrimaryDark or to a color the caller
 * gives.
 */
package app.property

import android.content.Context
import android.util.TypedValue
import android.view.Window
import com.renrinix.veltanor_android.R

object ThemeHelper {

    private fun getPrimaryDarkColor(context: Context): Int {
        val typedValue = TypedValue()
        val attributes = context.obtainStyledAttributes(typedValue.data, intArrayOf(R.attr.colorPrimaryDark))
        // The default 0, a fully transparent color, is returned when the theme has no
        // colorPrimaryDark.
        val color = attributes.getColor(0, 0)
        // Recycling returns the array to the pool, so it must come after the color has been read.
        attributes.recycle()
        return color
    }

    fun setStatusBarColor(themed: Boolean, color: Int, window: Window, context: Context) {
        if (themed) {
            window.statusBarColor = getPrimaryDarkColor(context)
        } else {
            window.statusBarColor = color
        }
    }
}
