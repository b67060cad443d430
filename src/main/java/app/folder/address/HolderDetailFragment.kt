/*
 * Edits a holder's or co-holder's allowance and pension settings: three checkboxes, each paired
 * with an amount field. onCreateView binds the occupant's HolderInformation to DiverseBinding and
 * installs checkbox listeners that write straight into that bound information. getOccupant copies
 * the occupant and fills the copy from the widgets. isTypeEditable validates only the checked
 * amounts, and isTypeChanged compares the widgets with stored values. bindFolder rebinds to the
 * folder's occupant with the same id. An occupant must be set or restored before onCreateView,
 * which casts it to Holder or CoHolder.
 */
package app.folder.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import app.databinding.DiverseBinding
import app.folder.ui.OccupantFragment
import app.resources.ViewIds
import app.property.isUnchangedCheckBox
import app.property.matchesInitialValue
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.OccupantType
import com.renrinix.veltanor_android.model.folder.holder.CoHolder
import com.renrinix.veltanor_android.model.folder.holder.Holder
import com.renrinix.veltanor_android.model.folder.holder.HolderInformation
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.renrinix.veltanor_android.ui.folder.FolderActivity

class HolderDetailFragment : OccupantFragment() {

    private var occupant: IOccupant? = null
    private var binding: DiverseBinding? = null
    // Views looked up by id, kept until the view is destroyed (viewCache of BaseFragment)

    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * Returns the cached view, or looks it up in the current root and caches it. A missing root or
     * id gives null, and nulls are not cached, so the lookup is retried next time. The cache is
     * emptied in onDestroyView so a new layout is never served old views.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById<View>(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    override fun getOccupant(): IOccupant {
        // The result is built on a copy from fromOccupant, so the stored occupant is not modified
        // here; only the cast differs between the two branches.
        val modifiedOccupant = occupant?.fromOccupant()
        if (occupant?.occupantType == OccupantType.HOLDER.id) {
            (modifiedOccupant as Holder).apply {
                isAllocation = (findCachedViewById(ViewIds.checkbox_allowance) as CheckBox).isChecked
                payPension = (findCachedViewById(ViewIds.checkbox_pay_alimony) as CheckBox).isChecked
                getPension = (findCachedViewById(ViewIds.checkbox_receive_alimony) as CheckBox).isChecked
                allocationAmount =
                    (findCachedViewById(ViewIds.text_allowance) as TextInputLayoutVeltanor).floatValue
                payPensionAmount =
                    (findCachedViewById(ViewIds.text_pay_alimony) as TextInputLayoutVeltanor).floatValue
                getPensionAmount =
                    (findCachedViewById(ViewIds.text_receive_alimony) as TextInputLayoutVeltanor).floatValue
            }
        } else {
            (modifiedOccupant as CoHolder).apply {
                isAllocation = (findCachedViewById(ViewIds.checkbox_allowance) as CheckBox).isChecked
                payPension = (findCachedViewById(ViewIds.checkbox_pay_alimony) as CheckBox).isChecked
                getPension = (findCachedViewById(ViewIds.checkbox_receive_alimony) as CheckBox).isChecked
                allocationAmount =
                    (findCachedViewById(ViewIds.text_allowance) as TextInputLayoutVeltanor).floatValue
                payPensionAmount =
                    (findCachedViewById(ViewIds.text_pay_alimony) as TextInputLayoutVeltanor).floatValue
                getPensionAmount =
                    (findCachedViewById(ViewIds.text_receive_alimony) as TextInputLayoutVeltanor).floatValue
            }
        }
        return modifiedOccupant
    }

    override fun isTypeEditable(): Boolean {
        // An unchecked box counts as valid whatever its text holds. Each of the three values is
        // computed before the &&, so validate() runs on every checked field and errors show on all
        // of them. For example, allowance unchecked, pay pension checked and valid, and receive
        // pension checked and invalid returns false.
        val allocation = if ((findCachedViewById(ViewIds.checkbox_allowance) as CheckBox).isChecked){
            (findCachedViewById(ViewIds.text_allowance) as TextInputLayoutVeltanor).validate()
        } else {true}
        val payPension = if ((findCachedViewById(ViewIds.checkbox_pay_alimony) as CheckBox).isChecked){
            (findCachedViewById(ViewIds.text_pay_alimony) as TextInputLayoutVeltanor).validate()
        } else {true}
        val pension = if ((findCachedViewById(ViewIds.checkbox_receive_alimony) as CheckBox).isChecked){
            (findCachedViewById(ViewIds.text_receive_alimony) as TextInputLayoutVeltanor).validate()
        } else {true}
        return allocation && payPension && pension
    }

    /**
     * Stops at the first difference found. Amounts are compared as the toString of the bound
     * value, so an allocationAmount of 12.0 is matched against the text "12.0".
     */
    override fun isTypeChanged(): Boolean {
        // The boxes are compared against the stored occupant, since the checkbox listeners update
        // the bound information.
        return !(findCachedViewById(ViewIds.checkbox_allowance) as CheckBox).isUnchangedCheckBox(
            (occupant?.information as HolderInformation?)?.isAllocation
        )
                || !(findCachedViewById(ViewIds.checkbox_pay_alimony) as CheckBox).isUnchangedCheckBox(
            (occupant?.information as HolderInformation?)?.payPension
        )
                || !(findCachedViewById(ViewIds.checkbox_receive_alimony) as CheckBox).isUnchangedCheckBox(
            (occupant?.information as HolderInformation?)?.isPension
        )
                || !(findCachedViewById(ViewIds.text_allowance) as TextInputLayoutVeltanor).matchesInitialValue(
            binding?.information?.allocationAmount?.toString()
        )
                || !(findCachedViewById(ViewIds.text_pay_alimony) as TextInputLayoutVeltanor).matchesInitialValue(
            binding?.information?.payPensionAmount?.toString()
        )
                || !(findCachedViewById(ViewIds.text_receive_alimony) as TextInputLayoutVeltanor).matchesInitialValue(
            binding?.information?.pensionAmount?.toString()
        )
    }

    override fun bindFolder(folder: Folder) {
        // Get the folder's occupant
        val holderID = if (occupant?.occupantType == OccupantType.HOLDER.id) {
            (occupant as Holder).id
        } else {
            (occupant as CoHolder?)?.id
        }
        // Clearing before the search, together with break, means the first match wins and no match
        // leaves occupant null.
        occupant = null
        for (candidate in folder.occupants) {
            if (candidate.information.id == holderID) {
                occupant = candidate
                break
            }
        }
        binding?.apply {
            // With no match, occupant is null and the information is cleared.
            information = if (occupant != null && occupant!!.occupantType == OccupantType.HOLDER.id) {
                (occupant as Holder).information as HolderInformation
            } else {
                (occupant as CoHolder?)?.information as HolderInformation?
            }
        }

        //reset error
        (findCachedViewById(ViewIds.text_allowance) as TextInputLayoutVeltanor).also {
            // Focus and error messages from the previous occupant's validation are dropped so they
            // do not carry over to the new one.
            it.clearFocus()
            it.setError(null)
        }
        (findCachedViewById(ViewIds.text_pay_alimony) as TextInputLayoutVeltanor).also {
            it.clearFocus()
            it.setError(null)
        }
        (findCachedViewById(ViewIds.text_receive_alimony) as TextInputLayoutVeltanor).also {
            it.clearFocus()
            it.setError(null)
        }

        // This pushes the new information into the views now rather than on the next frame.
        binding?.executePendingBindings()
    }

    fun setOccupant(occupant: IOccupant?) {
        this.occupant = occupant
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DiverseBinding.inflate(inflater, container, false)
        // Kept in the field so the listeners and other methods can reach it. The listeners read
        // this.binding, so after onDestroyView they only skip their updates.
        this.binding = binding
        // Binding variable 5 holds the folder category
        binding.setVariable(5, (activity as FolderActivity).folderCategory)
        // Restore the saved instance state, if any
        if (savedInstanceState != null) {
            // A restored occupant overrides the one given through setOccupant.
            occupant = savedInstanceState.getParcelable(getString(R.string.occupant))
        }
        // Initialize layout
        binding.information = if (occupant?.occupantType == OccupantType.HOLDER.id) {
            (occupant as Holder).information as HolderInformation
        } else {
            (occupant as CoHolder).information as HolderInformation
        }
        // Each listener copies the check state into the bound information and runs pending
        // bindings at once, so views that depend on that flag update immediately.
        binding.checkboxAllowance?.let {
            it.setOnCheckedChangeListener { _, isChecked ->
                this.binding?.information?.apply {
                    isAllocation = isChecked
                }
                this.binding?.executePendingBindings()
            }
        }
        binding.checkboxPayAlimony?.let {
            it.setOnCheckedChangeListener { _, isChecked ->
                this.binding?.information?.apply {
                    payPension = isChecked
                }
                this.binding?.executePendingBindings()
            }
        }
        binding.checkboxReceiveAlimony?.let {
            it.setOnCheckedChangeListener { _, isChecked ->
                this.binding?.information?.apply {
                    isPension = isChecked
                }
                this.binding?.executePendingBindings()
            }
        }
        // Must run after binding.information is assigned, because the amounts are read from it.
        bindAmounts()

        return binding.root
    }

    /**
     * Writes each amount as its toString into the matching field; a null information or amount
     * passes null to setValue.
     */
    private fun bindAmounts() {
        binding?.textAllowance?.also {
            it.setValue(this.binding?.information?.allocationAmount?.toString())
        }
        binding?.textPayAlimony?.also {
            it.setValue(this.binding?.information?.payPensionAmount?.toString())
        }
        binding?.textReceiveAlimony?.also {
            it.setValue(this.binding?.information?.pensionAmount?.toString())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes later listener calls and isTypeChanged see null information
        // instead of the old layout.
        binding = null
        clearViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This uses the same key that onCreateView reads on restore.
        outState.putParcelable(getString(R.string.occupant), occupant)
    }


}
