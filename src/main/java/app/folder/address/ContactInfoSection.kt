/*
 * Lets the user edit the e-mail and phone of one holder or co-holder in a folder. The occupant
 * comes from setOccupant, or from the saved state after recreation. bindFolder finds the same
 * occupant by information id in a refreshed folder and rebinds its information. getOccupant
 * returns the result of fromOccupant with the current field values written onto it. isTypeEditable
 * and isTypeChanged compare those fields against validation and against the bound information.
 */
package app.folder.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ContactInfoBinding
import app.folder.ui.OccupantFragment
import app.property.matchesInitialValue
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.OccupantType
import com.renrinix.veltanor_android.model.folder.holder.CoHolder
import com.renrinix.veltanor_android.model.folder.holder.Holder
import com.renrinix.veltanor_android.model.folder.holder.HolderInformation
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import com.renrinix.veltanor_android.ui.folder.FolderActivity

/**
 * Contact section of a holder or co-holder: e-mail and phone.
 */
class ContactInfoSection : OccupantFragment() {

    /**
     * Replaced by bindFolder and by restored state. It can become null if the folder no longer
     * holds this occupant.
     */
    private var occupant: IOccupant? = null
    /**
     * The binding exists only from onCreateView to onDestroyView. Every access therefore uses a
     * safe call and yields null when there is no view.
     */
    private var binding: ContactInfoBinding? = null

    fun setOccupant(occupant: IOccupant?) {
        this.occupant = occupant
    }

    override fun getOccupant(): IOccupant {
        val email = binding?.emailLayout?.value
        val phone = binding?.phoneLayout?.value
        // Only a Holder or CoHolder receives the field values. Any other type is returned
        // unchanged, and when there is no occupant a new Holder() is returned.
        return when (val modifiedOccupant = occupant?.fromOccupant()) {
            is Holder -> modifiedOccupant.apply {
                this.email = email
                this.phone = phone
            }
            is CoHolder -> modifiedOccupant.apply {
                this.email = email
                this.phone = phone
            }
            else -> modifiedOccupant ?: Holder()
        }
    }

    /**
     * Both fields must validate. Without a view, each comparison is null == true, so the result is
     * false.
     */
    override fun isTypeEditable(): Boolean =
        binding?.emailLayout?.validate() == true && binding?.phoneLayout?.validate() == true

    override fun isTypeChanged(): Boolean {
        val information = binding?.holderInformation
        // This reports a change when either field differs from the bound information. Without a
        // view, matchesInitialValue yields null, and null != true makes this true.
        return binding?.emailLayout?.matchesInitialValue(information?.email) != true ||
                binding?.phoneLayout?.matchesInitialValue(information?.phone) != true
    }

    override fun bindFolder(folder: Folder) {
        val occupantId = occupant?.information?.id
        // When no occupant has the id, occupant becomes null and the binding is given null
        // information.
        occupant = folder.occupants.find { it.information.id == occupantId }
        binding?.setHolderInformation(occupant?.information as HolderInformation?)
        binding?.executePendingBindings()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ContactInfoBinding.inflate(inflater, container, false)
        // binding variable 5 holds the folder category
        binding?.setVariable(5, (activity as FolderActivity).folderCategory)
        // Restored state overrides any occupant given earlier through setOccupant.
        savedInstanceState?.let {
            occupant = it.getParcelable(getString(R.string.occupant))
        }
        // Only holder and co-holder occupants are bound, because only their information is cast to
        // HolderInformation.
        if (occupant?.occupantType == OccupantType.HOLDER.id || occupant?.occupantType == OccupantType.CO_HOLDER.id) {
            binding?.setHolderInformation(occupant?.information as HolderInformation)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to release the view
        // tree.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same string key that onCreateView reads back.
        outState.putParcelable(getString(R.string.occupant), occupant)
    }
}
