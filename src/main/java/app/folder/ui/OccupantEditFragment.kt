/*
 * Edits an occupant's status: the view shows a status selector bound through
 * OccupantStatusBinding, and getOccupant builds a new Holder, CoHolder or Child carrying the
 * original occupant's id and the chosen type. The occupant comes from setOccupant or the saved
 * bundle; bindFolder refreshes the shown type from the matching occupant of a Folder. Views are
 * looked up through viewCache, which is emptied when the view is destroyed.
 */
package app.folder.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.OccupantStatusBinding
import app.property.isSpinnerValueSelected
import app.resources.ViewIds
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.OccupantType
import com.renrinix.veltanor_android.model.folder.child.Child
import com.renrinix.veltanor_android.model.folder.holder.CoHolder
import com.renrinix.veltanor_android.model.folder.holder.Holder
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.renrinix.veltanor_android.ui.folder.FolderActivity

class OccupantEditFragment : OccupantFragment() {

    private var occupant: IOccupant? = null
    private var binding: OccupantStatusBinding? = null

    override fun clearViews() {
        viewCache.clear()
    }

    override fun getOccupant(): IOccupant {
        // Falls back to an empty string when there is no occupant or no id, so the new object
        // always gets a non-null id.
        val occupantId = occupant?.fromOccupant()?.information?.id ?: ""
        val position = (findViewById(ViewIds.status) as TextInputLayoutVeltanor)
            .spinner
            ?.selectedItemPosition as Int
        // The spinner index is shifted by one to form a type id: position 0 gives 1, position 2
        // gives 3.
        var type = position + 1

        // When isSpinnerValueSelected returns true the spinner position is ignored and the type
        // becomes CO_HOLDER's id.
        if ((findViewById(ViewIds.status) as TextInputLayoutVeltanor).isSpinnerValueSelected()) {
            type = OccupantType.CO_HOLDER.id
        }

        val newOccupant = if(type == OccupantType.HOLDER.id){
            Holder().apply {
                this.id = occupantId
            }
        }else if(type == OccupantType.CO_HOLDER.id){
            CoHolder().apply {
                this.id = occupantId
            }
        }else if(type == OccupantType.CHILD.id){
            Child().apply {
                this.id = occupantId
            }
        }else{
            // A type id matching none of the three ids yields a Holder, yet occupantType below
            // still stores that unmatched id.
            Holder().apply {
                this.id = occupantId
            }
        }
        newOccupant.occupantType = type

        return newOccupant
    }

    override fun isTypeEditable(): Boolean = true

    /**
     * Compares the text shown in the status field with the label of the stored occupant's type; if
     * the stored id resolves to no OccupantType, the label side is null and any non-null selection
     * counts as a change.
     */
    override fun isTypeChanged(): Boolean {
        val selectedType = (findViewById(ViewIds.status) as TextInputLayoutVeltanor).value
        val occupantType = OccupantType.getOccupantTypeFromId(this.occupant?.occupantType)

        return (selectedType != occupantType?.let { getString(it.labelId) })
    }

    override fun bindFolder(folder: Folder) {
        val occupantId = occupant?.information?.id
        // This local shadows the occupant field, so the field keeps the earlier object and only
        // the displayed type is refreshed.
        val occupant =
            folder.occupants
                .find { it.information.id == occupantId }

        binding?.occupantType = OccupantType.getOccupantTypeFromId(occupant?.occupantType)
        // The status text is set only when a type was resolved; otherwise the field keeps its
        // previous value.
        binding?.occupantType?.let { binding?.statusField?.setValue(activity?.getString(it.labelId)) }
    }

    // Getters
    //------------------------------------------------------------------------
    fun findViewById(id: Int): View? {
        // Hits return the cached view; misses query the current view and cache only non-null
        // results, so an id not yet present is searched again on the next call.
        var cachedView = viewCache.get(id)
        if (cachedView == null) {
            cachedView = view?.findViewById(id)

            if (cachedView != null) {
                this.viewCache.put(id, cachedView)
            }
        }

        return cachedView
    }

    //
    // Setters methods
    //-------------------------------------------------------------------------
    fun setOccupant(occupant: IOccupant?) {
        this.occupant = occupant
    }

    //
    // Override methods
    //-------------------------------------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = OccupantStatusBinding.inflate(inflater, container, false)
        // Passes the host's folderCategory into the binding; the cast requires the host activity
        // to be a FolderActivity.
        binding?.setVariable(
            5,
            (activity as FolderActivity).folderCategory
        )

        savedInstanceState?.let {
            // Restored before the type is resolved below, so a re-created fragment shows the saved
            // occupant's type.
            occupant = it.getParcelable(getString(R.string.occupant))
        }

        binding?.occupantType = OccupantType.getOccupantTypeFromId(this.occupant?.occupantType)
        binding?.occupantType?.let { binding?.statusField?.setValue(activity?.getString(it.labelId)) }

        return binding?.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache stops findViewById from returning views of the destroyed hierarchy
        // once the view is rebuilt.
        clearViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(getString(R.string.occupant), occupant)
    }
}
