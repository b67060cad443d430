package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renrinix.veltanor_android.R

/**
 * Bottom sheet offering to import a file or to take a picture; both buttons go to the listener.
 */
class ImportBottomSheet : BottomSheetDialogFragment() {

    /**
     * Must be set before the view is created: onCreateView attaches it only once, and a null
     * listener leaves both buttons doing nothing.
     */
    private var clickListener: View.OnClickListener? = null

    fun setClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_import_document, container, false)
        // Both buttons share one listener, which has to tell them apart by the clicked view's id.
        view.findViewById<View>(R.id.import_file_button).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.take_picture_button).setOnClickListener(clickListener)
        return view
    }
}
