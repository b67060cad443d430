/*
 * Shows and edits the personal details of one holder or co-holder, reading from and writing back
 * to an IOccupant the fragment holds. The occupant must come from setOccupant or saved instance
 * state before onCreateView, which binds its HolderInformation; bindFolder later finds the same
 * occupant by id in a new Folder and rebinds it. Form views are found through findFormView, which
 * caches them in viewCache until onDestroyView clears it. Focusing the birth postal code opens a
 * Places autocomplete screen whose result fills postal code and city, and a geocoder lookup may
 * then overwrite the postal code. getOccupant, isTypeEditable and isTypeChanged read the current
 * field values to save, validate and detect changes.
 */
package app.folder.address

import android.app.Activity
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.databinding.Observable
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.FolderCategory
import com.renrinix.veltanor_android.model.folder.OccupantType
import com.renrinix.veltanor_android.model.folder.holder.CoHolder
import com.renrinix.veltanor_android.model.folder.holder.Holder
import com.renrinix.veltanor_android.model.folder.holder.HolderInformation
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.renrinix.veltanor_android.ui.folder.FolderActivity
import contract.AutocompleteContract
import app.databinding.PersonalHolderInfoBinding
import app.property.AppLogger
import app.property.DisplayDateFormatter
import app.property.isSpinnerValueSelected
import app.property.isUnchangedCheckBox
import app.property.matchesInitialValue
import app.property.normalizeText
import app.resources.ViewIds
import app.folder.ui.OccupantFragment
import app.property.firstAddressAt

/**
 * Holder and co-holder are told apart by comparing occupantType with OccupantType.HOLDER.id, and
 * every occupant that is not a holder is cast to CoHolder.
 */
class PersonalHolderInfoFragment : OccupantFragment() {
    /**
     * Set by setOccupant, restored from saved state under the R.string.occupant key, and replaced
     * by bindFolder; it stays null until one of these runs.
     */
    private var occupant: IOccupant? = null
    private var binding: PersonalHolderInfoBinding? = null

    /**
     * Registered on the activity's folderCategory in onViewCreated and removed in onDestroyView,
     * so it only fires while the view exists; property ids other than 2 are ignored.
     */
    private val propertyCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            when (propertyId) {
                // Property id 2 decides whether the postal code can be edited
                2 -> (findFormView(ViewIds.BIRTH_POSTAL_CODE) as TextInputLayoutVeltanor?)?.editText?.apply {
                    // The field is enabled for every category except ALL. Because the cast is
                    // nullable, a view that findFormView cannot find is skipped rather than
                    // throwing.
                    isEnabled = (activity as FolderActivity).folderCategory.category != FolderCategory.Category.ALL
                }
            }
        }
    }

    /**
     * Created as a field initializer because the Activity Result API requires registration before
     * the fragment is started. Each result goes to onPlaceResult.
     */
    private val placeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(AutocompleteContract()) { onPlaceResult(it) }

    /**
     * Ignores the range and destination and returns the whole source run through normalizeText,
     * which the framework then uses as the replacement for the inserted characters.
     */
    private fun filterFirstname(
        input: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int
    ): CharSequence = input.normalizeText()

    /**
     * Works the same way as filterFirstname, and is attached to the last name field in
     * onViewCreated.
     */
    private fun filterLastname(
        input: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int
    ): CharSequence = input.normalizeText()

    private fun onAddressFocusChanged(v: View, hasFocus: Boolean) {
        // Only gaining focus launches the autocomplete screen; losing focus does nothing.
        if (hasFocus) {
            // These fields decide what the returned Place carries. ADDRESS_COMPONENTS feeds the
            // postal code and city, and LAT_LNG feeds the geocoder lookup in onPlaceResult, so
            // removing either breaks that step.
            val fields =
                listOf(Place.Field.NAME, Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG)

            val intent =
                Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(requireContext())

            placeLauncher.launch(intent)
        }
    }

    private fun onPlaceResult(activityResult: ActivityResult) {
        // A cancelled result, or one without data, leaves the form untouched.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            activityResult.data?.let {
                // Only the first type of each address component is matched. A component listed
                // with another type first is skipped.
                Autocomplete.getPlaceFromIntent(it).also { place ->
                    place.addressComponents?.asList()?.forEach { compo ->
                        when (compo.types[0]) {
                            "postal_code" -> (findFormView(ViewIds.BIRTH_POSTAL_CODE) as TextInputLayoutVeltanor).editText?.setText(
                                compo.name
                            )
                            "locality" -> (findFormView(ViewIds.BIRTH_CITY) as TextInputLayoutVeltanor).editText?.setText(
                                compo.name
                            )
                        }
                    }

                    // Runs after the component loop, so a non-empty postal code from the geocoded
                    // first match overwrites whatever the "postal_code" component
                    // wrote. The result is empty or null when no address is found, and then the
                    // field keeps the component value. place.latLng is asserted non-null, which
                    // holds only while LAT_LNG stays in the requested field list. The lookup goes
                    // to the network, so it runs off the main thread; a failed one changes nothing.
                    disposables.add(Geocoder(requireContext()).firstAddressAt(place.latLng!!)
                        .subscribe({ address ->
                            if (!address.postalCode.isNullOrEmpty()) binding?.birthPostalCodeInput?.editText?.setText(
                                address.postalCode
                            )
                        }, { }))
                }
            }
        }
    }

    /**
     * Drops the cached views so that findFormView does not hand back views from a destroyed
     * layout.
     */
    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * Takes occupant.fromOccupant() and overwrites its fields with the form values. A null
     * occupant, or a holder-typed occupant that is not a Holder, makes the cast throw.
     */
    override fun getOccupant(): IOccupant = when {
        occupant?.occupantType == OccupantType.HOLDER.id -> {
            (occupant?.fromOccupant() as Holder).also {
                // When isSpinnerValueSelected returns true the field is stored as null; otherwise
                // the selected position is stored, so these fields hold spinner indexes rather
                // than labels.
                it.civility = findFormView(ViewIds.CIVILITY).let {il ->
                    if ((il as TextInputLayoutVeltanor).isSpinnerValueSelected()) null else il.spinner?.selectedItemPosition
                }
                it.nationality = findFormView(ViewIds.NATIONALITY).let { til ->
                    if ((til as TextInputLayoutVeltanor).isSpinnerValueSelected()) null else til.spinner?.selectedItemPosition
                }
                it.familySituation = findFormView(ViewIds.FAMILY_SITUATION).let { til ->
                    if ((til as TextInputLayoutVeltanor).isSpinnerValueSelected()) null else til.spinner?.selectedItemPosition
                }
                it.lastname = (findFormView(ViewIds.LASTNAME) as TextInputLayoutVeltanor).value
                it.name = (findFormView(ViewIds.FIRSTNAME) as TextInputLayoutVeltanor).value
                // The displayed date is converted to ISO form before it is stored; isTypeChanged
                // converts the stored value back to display form before comparing.
                it.birthday = (findFormView(ViewIds.BIRTHDATE) as TextInputLayoutVeltanor).value.let { d -> DisplayDateFormatter.toIsoDate(d) }
                it.birthPostalCode = (findFormView(ViewIds.BIRTH_POSTAL_CODE) as TextInputLayoutVeltanor).value
                it.birthCity = (findFormView(ViewIds.BIRTH_CITY) as TextInputLayoutVeltanor).value
                // pmr is read straight from the checkbox, so it is never null on this path.
                it.pmr = (findFormView(ViewIds.CHECKBOX_PMR) as CheckBox).isChecked
            }
        }
        else -> {
            (occupant?.fromOccupant() as CoHolder).also {
                // The CoHolder branch repeats the Holder branch field for field, so a change to
                // one must be mirrored in the other.
                it.civility = findFormView(ViewIds.CIVILITY).let { il ->
                    if ((il as TextInputLayoutVeltanor).isSpinnerValueSelected()) null else il.spinner?.selectedItemPosition
                }
                it.nationality = findFormView(ViewIds.NATIONALITY).let { til ->
                    if ((til as TextInputLayoutVeltanor).isSpinnerValueSelected()) null else til.spinner?.selectedItemPosition
                }
                it.familySituation = findFormView(ViewIds.FAMILY_SITUATION).let { til ->
                    if ((til as TextInputLayoutVeltanor).isSpinnerValueSelected()) null else til.spinner?.selectedItemPosition
                }
                it.lastname = (findFormView(ViewIds.LASTNAME) as TextInputLayoutVeltanor).value
                it.name = (findFormView(ViewIds.FIRSTNAME) as TextInputLayoutVeltanor).value
                it.birthday = (findFormView(ViewIds.BIRTHDATE) as TextInputLayoutVeltanor).value.let { d -> DisplayDateFormatter.toIsoDate(d) }
                it.birthPostalCode = (findFormView(ViewIds.BIRTH_POSTAL_CODE) as TextInputLayoutVeltanor).value
                it.birthCity = (findFormView(ViewIds.BIRTH_CITY) as TextInputLayoutVeltanor).value
                it.pmr = (findFormView(ViewIds.CHECKBOX_PMR) as CheckBox).isChecked
            }
        }
    }

    override fun isTypeEditable(): Boolean {
        // Because of &&, validation stops at the first field that fails, so later fields are not
        // validated and may show no error. The PMR checkbox is never checked here.
        return (findFormView(ViewIds.CIVILITY) as TextInputLayoutVeltanor).validate()
                && (findFormView(ViewIds.LASTNAME) as TextInputLayoutVeltanor).validate()
                && (findFormView(ViewIds.BIRTH_POSTAL_CODE) as TextInputLayoutVeltanor).validate()
                && (findFormView(ViewIds.BIRTH_CITY) as TextInputLayoutVeltanor).validate()
                && (findFormView(ViewIds.FIRSTNAME) as TextInputLayoutVeltanor).validate()
                && (findFormView(ViewIds.BIRTHDATE) as TextInputLayoutVeltanor).validate()
                && (findFormView(ViewIds.NATIONALITY) as TextInputLayoutVeltanor).validate()
                && (findFormView(ViewIds.FAMILY_SITUATION) as TextInputLayoutVeltanor).validate()
    }

    /**
     * Returns false only when every field equals the bound information. Spinners use the same
     * null-or-position rule as getOccupant, text fields use matchesInitialValue, and the date is
     * compared after formatting the stored ISO value for display. With a null binding, each field
     * is compared against null.
     */
    override fun isTypeChanged(): Boolean {
        // Logged on every call, whatever the outcome.
        AppLogger.logInfo("Is modified")
        if (findFormView(ViewIds.CIVILITY).let { til ->
                if ((til as TextInputLayoutVeltanor).isSpinnerValueSelected()) null else til.spinner?.selectedItemPosition
            } == binding?.information?.civility &&
            findFormView(ViewIds.NATIONALITY).let { til ->
                if ((til as TextInputLayoutVeltanor).isSpinnerValueSelected()) null else til.spinner?.selectedItemPosition
            } == binding?.information?.nationality &&
            findFormView(ViewIds.FAMILY_SITUATION).let { til ->
                if ((til as TextInputLayoutVeltanor).isSpinnerValueSelected())
                    null else til.spinner?.selectedItemPosition
            } == binding?.information?.familySituation &&
            (findFormView(ViewIds.LASTNAME) as TextInputLayoutVeltanor).matchesInitialValue(binding?.information?.lastname) &&
            (findFormView(ViewIds.BIRTH_CITY) as TextInputLayoutVeltanor).matchesInitialValue(binding?.information?.birthCity) &&
            (findFormView(ViewIds.BIRTH_POSTAL_CODE) as TextInputLayoutVeltanor).matchesInitialValue(binding?.information?.birthPostalCode) &&
            (findFormView(ViewIds.FIRSTNAME) as TextInputLayoutVeltanor).matchesInitialValue(binding?.information?.name) &&
            (findFormView(ViewIds.BIRTHDATE) as TextInputLayoutVeltanor).matchesInitialValue(
                DisplayDateFormatter.toDisplayDate(
                    binding?.information?.birthday
                )
            ) &&
            (findFormView(ViewIds.CHECKBOX_PMR) as CheckBox).isUnchangedCheckBox(binding?.information?.pmr)
        ) {
            return false
        }

        return true
    }

    override fun bindFolder(folder: Folder) {
        // The id is read before occupant is replaced, because the lookup below needs the current
        // person's id.
        val id = when {
            // Any occupant whose type is not the holder id is cast to CoHolder, so another type
            // throws here rather than being skipped; a null occupant gives a null id.
            occupant?.occupantType == OccupantType.HOLDER.id -> (occupant as Holder).id
            else -> (occupant as CoHolder?)?.id
        }

        // The id is read from the current occupant before it is replaced, so the same person is
        // looked up in the new folder. If no occupant has that id, occupant and the bound
        // information become null.
        occupant = folder.occupants.find {
            it.information.id == id
        }

        // Unlike onCreateView, a missing occupant here binds null instead of throwing, because the
        // casts are nullable.
        binding?.information = when {
            occupant?.occupantType == OccupantType.HOLDER.id ->
                (occupant as Holder).information as HolderInformation
            else -> (occupant as CoHolder?)?.information as HolderInformation?
        }

        // Pushes the new information to the views at once, instead of on the next frame, so reads
        // made right after bindFolder see it.
        binding?.executePendingBindings()
    }

    /**
     * Checks viewCache first. On a miss it searches the fragment's view and caches only non-null
     * results, so a lookup made before the view exists returns null and is retried on the next
     * call.
     */
    fun findFormView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById<View>(id)?.also { viewCache[id] = it }
        }

        return view
    }

    /**
     * Must be called before onCreateView on a new instance, unless saved state supplies the
     * occupant, because onCreateView casts the occupant to a non-null type.
     */
    fun setOccupant(occupant: IOccupant?) {
        this.occupant = occupant
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PersonalHolderInfoBinding.inflate(inflater, container, false).apply {
            // Binding variable 5 holds the folder category
            setVariable(5, (activity as FolderActivity).folderCategory)
        }

        // On recreation, the saved occupant replaces any value set through setOccupant.
        if (savedInstanceState != null) {
            occupant = savedInstanceState.getParcelable(getString(R.string.occupant))
        }

        // Here the CoHolder cast is non-null, so an occupant that is still null at this point
        // throws.
        binding?.information = when {
            occupant?.occupantType == OccupantType.HOLDER.id ->
                (occupant as Holder).information as HolderInformation
            else -> (occupant as CoHolder).information as HolderInformation
        }
        return binding?.root
    }

    override fun onDestroyView() {
        // Removing the callback pairs with its registration in onViewCreated. Without it, the
        // activity-owned category would keep calling into a fragment whose views are gone.
        super.onDestroyView()
        (activity as FolderActivity).folderCategory.removeOnPropertyChangedCallback(
            propertyCallback
        )
        clearViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreateView, so the occupant survives recreation of the fragment.
        outState.putParcelable(getString(R.string.occupant), occupant)
    }

    /**
     * Runs after onCreateView, so findFormView can resolve views from here on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Places has to be initialized before onAddressFocusChanged builds the autocomplete
        // intent; this call runs every time the view is created.
        Places.initialize(requireContext(), "YOUR_PLACES_API_KEY")
        (findFormView(ViewIds.BIRTH_CITY) as TextInputLayoutVeltanor).editText?.apply {
            // Both city and postal code start disabled, so their values come from the autocomplete
            // result. The category callback can re-enable the postal code.
            isEnabled = false
        }

        (findFormView(ViewIds.BIRTH_POSTAL_CODE) as TextInputLayoutVeltanor).editText?.apply {
            // Next, the category callback is registered, the postal code gets a focus listener
            // that opens autocomplete, and AllCaps plus the normalize filter are appended to each
            // name field's existing filters. Appending keeps filters already set on the field, and
            // filters apply in array order, so text is capitalised before normalizeText sees it.
            isEnabled = false
        }

        (activity as FolderActivity).folderCategory.addOnPropertyChangedCallback(
            propertyCallback
        )
        (findFormView(ViewIds.BIRTH_POSTAL_CODE) as TextInputLayoutVeltanor).editText?.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                onAddressFocusChanged(v, hasFocus)
            }

        // First name: all caps, then the first-name filter
        (findFormView(ViewIds.FIRSTNAME) as TextInputLayoutVeltanor).editText?.filters =
            (findFormView(ViewIds.FIRSTNAME) as TextInputLayoutVeltanor).editText?.filters?.plus(InputFilter.AllCaps())
        (findFormView(ViewIds.FIRSTNAME) as TextInputLayoutVeltanor).editText?.filters =
            (findFormView(ViewIds.FIRSTNAME) as TextInputLayoutVeltanor).editText?.filters?.plus(InputFilter { source, start, end, dest, dstart, dend ->
                filterFirstname(
                    source, start, end, dest, dstart, dend
                )
            })
        // Last name: all caps, then the last-name filter
        (findFormView(ViewIds.LASTNAME) as TextInputLayoutVeltanor).editText?.filters =
            (findFormView(ViewIds.LASTNAME) as TextInputLayoutVeltanor).editText?.filters?.plus(InputFilter.AllCaps())
        (findFormView(ViewIds.LASTNAME) as TextInputLayoutVeltanor).editText?.filters =
            (findFormView(ViewIds.LASTNAME) as TextInputLayoutVeltanor).editText?.filters?.plus(InputFilter { source, start, end, dest, dstart, dend ->
                filterLastname(
                    source, start, end, dest, dstart, dend
                )
            })
    }
}
