/*
 * Edits an occupant's current address (street, postal code, city, country) and living status
 * through TextInputLayoutVeltanor fields in the folder screen. The host injects the occupant and
 * an optional co-occupant through the setters. onCreateView binds the occupant's
 * HolderInformation. onViewCreated wires the same-address checkbox, a Places Autocomplete launcher
 * on the address field and a callback on the activity's folderCategory. Address values come from
 * copying the co-occupant's fields or from the selected place. The host reads a modified copy with
 * getOccupant, validates with isTypeEditable, detects edits with isTypeChanged, and re-points the
 * occupant at a new folder's instance with bindFolder.
 */
package app.folder.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.Observable
import app.databinding.CurrentAddressBinding
import app.folder.ui.OccupantFragment
import app.property.AppLogger
import app.property.isSpinnerValueSelected
import app.property.matchesInitialValue
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.FolderCategory
import com.renrinix.veltanor_android.model.folder.LivingStatus
import com.renrinix.veltanor_android.model.folder.OccupantType
import com.renrinix.veltanor_android.model.folder.holder.CoHolder
import com.renrinix.veltanor_android.model.folder.holder.Holder
import com.renrinix.veltanor_android.model.folder.holder.HolderInformation
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.renrinix.veltanor_android.ui.folder.FolderActivity

/**
 * Fragment editing the current address and the living status of an occupant.
 */
class AddressFragment : OccupantFragment() {

    /**
     * Occupant being edited; it is restored from saved state in onCreateView and replaced by the
     * id lookup in bindFolder. When its type is not holder, onCreateView casts it to CoHolder
     * without a null check, so it must be set or restored before the view is created.
     */
    private var occupant: IOccupant? = null

    /**
     * Optional co-occupant; when null, updateSameAddressCheck returns early, and fillFields(true)
     * reads its information as HolderInformation.
     */
    private var coOccupant: IOccupant? = null

    /**
     * Set in onCreateView and cleared in onDestroyView, so every later access goes through a safe
     * call.
     */
    private var binding: CurrentAddressBinding? = null

    /**
     * One instance is kept so that the object added to folderCategory in onViewCreated is the same
     * one removed in onDestroyView.
     */
    private val callback = AddressChangedCallback()

    /**
     * Registered in a field initializer, during fragment construction, because the Activity Result
     * API only accepts registration before the fragment is created; results are routed to
     * onPlaceResult.
     */
    private val placeAutocompleteLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            onPlaceResult(activityResult)
        }

    private inner class AddressChangedCallback : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            // Only property id 2 is handled; the address edit text, which onViewCreated disables,
            // becomes editable again whenever the folder category is anything other than ALL.
            if (propertyId == 2) {
                this@AddressFragment.view?.findViewById<TextInputLayoutVeltanor>(R.id.current_address)
                    ?.editText?.isEnabled =
                    (activity as FolderActivity).folderCategory.category != FolderCategory.Category.ALL
            }
        }
    }


    /**
     * With true, copies the four address values from the co-occupant and sets the living status to
     * HOSTED; with false, clears all four fields to empty strings and passes -1 to reset the
     * living-status spinner selection.
     */
    private fun fillFields(isSameAsCoOccupant: Boolean) {
        if (isSameAsCoOccupant) {
            // Use the home address of the co-occupant.
            requireView().findViewById<TextInputLayoutVeltanor>(R.id.current_address).setValue(
                (coOccupant?.information as HolderInformation).address)
            requireView().findViewById<TextInputLayoutVeltanor>(R.id.postalcode).setValue(
                (coOccupant?.information as HolderInformation).postalCode)
            requireView().findViewById<TextInputLayoutVeltanor>(R.id.city).setValue(
                (coOccupant?.information as HolderInformation).city)
            requireView().findViewById<TextInputLayoutVeltanor>(R.id.country).setValue(
                (coOccupant?.information as HolderInformation).country)

            // Living at the co-occupant's address means being hosted.
            requireView().findViewById<TextInputLayoutVeltanor>(R.id.living_status)
                .updateSpinnerSelection(LivingStatus.HOSTED.id)
        } else {
            requireView().findViewById<TextInputLayoutVeltanor>(R.id.current_address).setValue("")
            requireView().findViewById<TextInputLayoutVeltanor>(R.id.postalcode).setValue("")
            requireView().findViewById<TextInputLayoutVeltanor>(R.id.city).setValue("")
            requireView().findViewById<TextInputLayoutVeltanor>(R.id.country).setValue("")
            requireView().findViewById<TextInputLayoutVeltanor>(R.id.living_status)
                .updateSpinnerSelection(-1)
        }
    }

    /**
     * Ticks the checkbox only when all four address values match the co-occupant's, so differing
     * only in country leaves it unchecked; runs before the change listener is attached, so this
     * initial state does not trigger fillFields.
     */
    private fun updateSameAddressCheck() {
        if (coOccupant == null) return
        val checkbox = requireView().findViewById<CheckBox>(R.id.checkbox)
        val occupantInformation = (occupant?.information as HolderInformation)
        val coOccupantInformation = (coOccupant?.information as HolderInformation)
        checkbox.isChecked = (occupantInformation.address == coOccupantInformation.address
                && occupantInformation.postalCode == coOccupantInformation.postalCode
                && occupantInformation.city == coOccupantInformation.city
                && occupantInformation.country == coOccupantInformation.country)
    }

    private fun onSameAddressChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fillFields(isChecked)
    }

    /**
     * Opens the full-screen autocomplete each time the address field gains focus; losing focus
     * does nothing. It requests only the name and address components, the two values onPlaceResult
     * reads.
     */
    private fun onAddressFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Set the fields to specify which types of place data to return after the user has made a selection.
            val fields: List<Place.Field> = listOf(Place.Field.NAME, Place.Field.ADDRESS_COMPONENTS)

            // Build the intent that displays the Place Autocomplete UI.
            val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                .build(requireContext())

            // Start the Place Autocomplete UI.
            this.placeAutocompleteLauncher.launch(intent)
        }
    }

    /**
     * Any result other than RESULT_OK, or one without data, leaves the fields unchanged.
     */
    private fun onPlaceResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { intent ->
                // There's result data.
                Autocomplete.getPlaceFromIntent(intent).also { place ->
                    // Handle the success case. The Intent data includes the selected place.
                    AppLogger.logDebug("Place : ${place.addressComponents?.asList()}")
                    place.addressComponents?.asList()?.forEach {
                        // Only the first type of each component is checked: a component typed
                        // [postal_code] fills the postal code, while types not matched here are
                        // skipped.
                        when (it.types[0]) {
                            "postal_code" -> requireView().findViewById<TextInputLayoutVeltanor>(R.id.postalcode).setValue(
                                it.name)
                            "country" -> requireView().findViewById<TextInputLayoutVeltanor>(R.id.country)
                                .setValue(it.name)
                            "locality" -> requireView().findViewById<TextInputLayoutVeltanor>(R.id.city).setValue(
                                it.name)
                        }
                    }
                    // The place's name goes into the address field after the components, whatever
                    // they contained.
                    requireView().findViewById<TextInputLayoutVeltanor>(R.id.current_address).setValue(place.name)
                }
            }
        }
    }

    /**
     * Returns a copy made by fromOccupant with the current field values written in; the holder
     * type id selects the Holder branch, and any other type is cast to CoHolder.
     */
    override fun getOccupant(): IOccupant {
        val modifiedOccupant = occupant?.fromOccupant()
        if (occupant?.occupantType == OccupantType.HOLDER.id) {
            (modifiedOccupant as Holder).address = requireView().findViewById<TextInputLayoutVeltanor>(R.id.current_address).value
            modifiedOccupant.postalCode = requireView().findViewById<TextInputLayoutVeltanor>(R.id.postalcode).value
            modifiedOccupant.city = requireView().findViewById<TextInputLayoutVeltanor>(R.id.city).value
            modifiedOccupant.country = requireView().findViewById<TextInputLayoutVeltanor>(R.id.country).value
            // The spinner position is stored only when isSpinnerValueSelected() returns false;
            // otherwise livingStatus becomes null.
            modifiedOccupant.livingStatus =
                requireView().findViewById<TextInputLayoutVeltanor>(R.id.living_status)
                    .takeUnless { it.isSpinnerValueSelected() }?.spinner?.selectedItemPosition
        } else {

            (modifiedOccupant as CoHolder).address = requireView().findViewById<TextInputLayoutVeltanor>(R.id.current_address).value
            modifiedOccupant.postalCode = requireView().findViewById<TextInputLayoutVeltanor>(R.id.postalcode).value
            modifiedOccupant.city = requireView().findViewById<TextInputLayoutVeltanor>(R.id.city).value
            modifiedOccupant.country = requireView().findViewById<TextInputLayoutVeltanor>(R.id.country).value
            modifiedOccupant.livingStatus =
                requireView().findViewById<TextInputLayoutVeltanor>(R.id.living_status)
                    .takeUnless { it.isSpinnerValueSelected() }?.spinner?.selectedItemPosition
        }
        return modifiedOccupant
    }

    override fun isTypeEditable(): Boolean {
        // Short-circuit evaluation: once one field fails validate(), the fields after it are not
        // validated.
        return requireView().findViewById<TextInputLayoutVeltanor>(R.id.current_address).validate()
                && requireView().findViewById<TextInputLayoutVeltanor>(R.id.postalcode).validate()
                && requireView().findViewById<TextInputLayoutVeltanor>(R.id.city).validate()
                && requireView().findViewById<TextInputLayoutVeltanor>(R.id.country).validate()
                && requireView().findViewById<TextInputLayoutVeltanor>(R.id.living_status)
            .validate()
    }

    override fun isTypeChanged(): Boolean {
        // The living status is read the same way as in getOccupant, so either a spinner position
        // or null is compared with the bound value.
        val livingStatus =
            requireView().findViewById<TextInputLayoutVeltanor>(R.id.living_status).takeUnless {
                it.isSpinnerValueSelected()
            }?.spinner?.selectedItemPosition
        val address = requireView().findViewById<TextInputLayoutVeltanor>(R.id.current_address)
        val postalCode = requireView().findViewById<TextInputLayoutVeltanor>(R.id.postalcode)
        val city = requireView().findViewById<TextInputLayoutVeltanor>(R.id.city)
        val country = requireView().findViewById<TextInputLayoutVeltanor>(R.id.country)
        // Reports a change when any field differs from the bound HolderInformation: if only the
        // city differs, the conjunction is false and true is returned.
        return !(address.matchesInitialValue(binding?.holderInformation?.address)
                && postalCode.matchesInitialValue(binding?.holderInformation?.postalCode)
                && city.matchesInitialValue(binding?.holderInformation?.city)
                && country.matchesInitialValue(binding?.holderInformation?.country)
                && livingStatus == binding?.holderInformation?.livingStatus)
    }

    override fun bindFolder(folder: Folder) {
        // Any type other than holder is treated as a co-holder; a null occupant gives a null id.
        val occupantID = if (occupant?.occupantType == OccupantType.HOLDER.id) {
            (occupant as Holder).id
        } else {
            (occupant as CoHolder?)?.id
        }
        // The occupant is looked up again by id in the new folder, so later edits apply to that
        // folder's instance. If no occupant matches, the field and the bound information become
        // null.
        occupant = folder.occupants.find { it.information.id == occupantID }
        binding?.let {
            it.holderInformation =
                if (occupant?.occupantType == OccupantType.HOLDER.id) {
                    (occupant as Holder).information as HolderInformation?
                } else {
                    (occupant as CoHolder?)?.information as HolderInformation?
                }
            // Applies the new information to the views at once instead of on the next frame.
            it.executePendingBindings()
        }
    }

    fun setOccupant(occupant: IOccupant?) {
        this.occupant = occupant
    }

    fun setCoOccupant(coOccupant: IOccupant?) {
        this.coOccupant = coOccupant
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // root.
        binding = CurrentAddressBinding.inflate(inflater, container, false)
        binding?.setVariable(5, (activity as FolderActivity).folderCategory)
        savedInstanceState?.let {
            // A saved occupant overrides any occupant set through setOccupant, which keeps the
            // edited occupant after recreation.
            occupant = it.getParcelable(getString(R.string.occupant))
        }
        binding?.let {
            // The same type test as in bindFolder decides whether the bound information comes from
            // a Holder or a CoHolder.
            it.holderInformation =
                if (occupant?.occupantType == OccupantType.HOLDER.id) {
                    (occupant as Holder).information as HolderInformation?
                } else {
                    (occupant as CoHolder).information as HolderInformation?
                }
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as FolderActivity).folderCategory.removeOnPropertyChangedCallback(callback)
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same string-resource key that onCreateView reads back.
        outState.putParcelable(getString(R.string.occupant), occupant)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Places is initialized in this method before the focus listener that launches
        // Autocomplete is attached. The address edit text starts disabled, and the folderCategory
        // callback is what enables it again.
        super.onViewCreated(view, savedInstanceState)
        updateSameAddressCheck()
        // Attached after updateSameAddressCheck, so only user toggles copy or clear the fields.
        this.binding?.checkBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            onSameAddressChanged(buttonView, isChecked)
        }
        // Initialize the SDK
        Places.initialize(requireContext(), "YOUR_PLACES_API_KEY")
        // disable edit text
        requireView().findViewById<TextInputLayoutVeltanor>(R.id.current_address).editText?.isEnabled = false

        (activity as FolderActivity).folderCategory.addOnPropertyChangedCallback(callback)

        // Because the autocomplete opens on focus rather than on click, the field has to lose
        // focus before a second tap can launch it again.
        requireView().findViewById<TextInputLayoutVeltanor>(R.id.current_address).editText?.setOnFocusChangeListener { v, hasFocus ->
            onAddressFocusChanged(v, hasFocus)
        }
    }
}
