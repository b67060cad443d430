/*
 * Builds an AlertDialog in the custom dialog style with the given message, and sets a title only
 * when one is passed; the caller must show it.
 */
package app.property

import android.app.AlertDialog
import android.content.Context
import com.renrinix.veltanor_android.R

object DialogHelper {

    fun createAlertDialog(message: String, title: String?, context: Context): AlertDialog {
        val alert = AlertDialog.Builder(context, R.style.AlertDialogCustom).setMessage(message).create()
        title?.apply { alert.setTitle(this) }

        return alert
    }
}
