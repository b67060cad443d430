/*
 * Abstract base for occupant-editing fragments: subclasses bind a Folder, build the edited
 * IOccupant, and report whether the occupant type may be edited and whether it changed. Its
 * viewCache is emptied in onDestroyView through clearViews.
 */
package app.folder.ui

import android.view.View
import app.ui.base.BaseFragment
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant

abstract class OccupantFragment : BaseFragment() {

    override fun clearViews() {
        viewCache.clear()
    }

    //
    // Public methods
    //-------------------------------------------------------------------------
    abstract fun bindFolder(folder: Folder)

    abstract fun getOccupant(): IOccupant

    abstract fun isTypeChanged(): Boolean

    abstract fun isTypeEditable(): Boolean

    //
    // Override methods
    //-------------------------------------------------------------------------
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

}
