/*
 * A spinner that opens only while editable and reports setSelection calls, including one for the
 * row already selected, to its own listener.
 */
package com.renrinix.veltanor_android.ui.component

import android.content.Context
import android.util.AttributeSet
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner

class NoDefaultSpinner(context: Context, attrs: AttributeSet) : AppCompatSpinner(context, attrs) {
    var listener: AdapterView.OnItemSelectedListener? = null
    var editable = false

    override fun performClick(): Boolean {
        return if (editable) {
            super.performClick()
        } else {
            false
        }
    }

    override fun setSelection(position: Int) {
        super.setSelection(position)

        // Checked after super, so an accepted position is reported even when it was already
        // selected; the listener gets null parent and view and id 0.
        if (position == selectedItemPosition) {
            listener?.onItemSelected(null, null, position,0)
        }
    }
}
