/*
 * Top-level functions, exposed to Java under the class name BindingAdapters, that push
 * editability, a value and visibility onto a TextInputLayoutVeltanor.
 */
@file:JvmName("BindingAdapters")

package app.ui

import android.view.View
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor

fun setEditable(veltanor: TextInputLayoutVeltanor, editable: Boolean) {
    veltanor.editable = editable
    veltanor.configureInput()

    // Spinner-type inputs also forward the flag to their spinner.
    if (veltanor.type == TextInputLayoutVeltanor.InputType.SPINNER) {
        veltanor.spinner?.editable = editable
    }
}

fun setValue(veltanor: TextInputLayoutVeltanor, value: String?) {
    veltanor.setValue(value)
}

fun setVisible(veltanor: TextInputLayoutVeltanor, visible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden field takes no layout space.
    veltanor.visibility = if (visible) View.VISIBLE else View.GONE
}
