/*
 * Edits the professional details of one folder occupant (situation, company, registration number,
 * hire date and work address), data-bound through JobInfoBinding to the occupant's
 * HolderInformation. setOccupant must supply the occupant before onCreateView, which casts it to
 * Holder or CoHolder to bind it, and the occupant is saved to and restored from the instance-state
 * bundle. The situation spinner drives isTypeEditable, which shows or hides the job fields and
 * marks empty required ones. isTypeChanged compares the fields with the bound information, and
 * getOccupant writes them into the occupant. The address is picked through a Places Autocomplete
 * screen whose result fills address, postal code, city and country.
 */
package app.folder.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.Observable
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.FolderCategory
import com.renrinix.veltanor_android.model.folder.OccupantType
import com.renrinix.veltanor_android.model.folder.ProfessionalSituation
import com.renrinix.veltanor_android.model.folder.holder.CoHolder
import com.renrinix.veltanor_android.model.folder.holder.Holder
import com.renrinix.veltanor_android.model.folder.holder.HolderInformation
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.renrinix.veltanor_android.ui.folder.FolderActivity
import app.databinding.JobInfoBinding
import app.folder.ui.OccupantFragment
import app.property.DisplayDateFormatter
import app.property.isSpinnerValueSelected
import app.property.matchesInitialValue
import app.resources.ViewIds

/**
 * Reads every value straight from the views on each call, so getOccupant, isTypeEditable and
 * isTypeChanged all need a created view, since requireView throws otherwise.
 */
class JobInfoFragment : OccupantFragment() {
    /**
     * Set by setOccupant or restored from the bundle. A null value falls to the CoHolder branches,
     * and the casts there fail.
     */
    private var currentOccupant: IOccupant? = null
    /**
     * Created in onCreateView. Methods reach it through safe calls, so a missing binding makes
     * isTypeChanged compare against nulls instead of throwing.
     */
    private var binding: JobInfoBinding? = null
    /**
     * Kept as one instance so that onDestroyView removes the same callback object that
     * onViewCreated added to the folder category.
     */
    private val propertyCallback = PropertyCallback()
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started. The result is routed to onPlaceResult.
     */
    private val getPlaceResult: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onPlaceResult(it)
    }

    /**
     * Inner class so it can reach the fragment's current view and activity when the activity's
     * folder category changes.
     */
    private inner class PropertyCallback : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            when (propertyId) {
                // property id 2 drives whether the address field can be edited
                2 -> {
                    // view is null-safe here because the callback can fire while no view exists.
                    // The cast to TextInputLayoutVeltanor? also tolerates a missing address field.
                    val textInputLayout = this@JobInfoFragment.view?.findViewById<View>(ViewIds.address) as TextInputLayoutVeltanor?
                    textInputLayout?.editText?.isEnabled = (this@JobInfoFragment.activity as FolderActivity).folderCategory.category != FolderCategory.Category.ALL
                }
            }
        }
    }

    /**
     * Both branches copy the same eight fields and differ only in the cast target, so a new field
     * must be added to both. For example, with spinner position 3 and isSpinnerValueSelected
     * false, professionalSituation becomes 3.
     */
    override fun getOccupant(): IOccupant {
            val occupant = currentOccupant?.fromOccupant()
            // Any occupant type other than HOLDER, including a null occupant, takes the CoHolder
            // branch.
            if (currentOccupant?.occupantType == OccupantType.HOLDER.id) {
                val holder = occupant as Holder
                val situationField = requireView().findViewById<View>(ViewIds.professionalSituation) as TextInputLayoutVeltanor
                // Null when isSpinnerValueSelected reports true, otherwise the raw spinner
                // position. isTypeEditable passes the same position to
                // ProfessionalSituation.getProfessionalSituationFromId, so positions act as
                // situation ids.
                val professionalSituation: Int?
                professionalSituation = if (situationField.isSpinnerValueSelected()) null else situationField.spinner?.selectedItemPosition
                holder.professionalSituation = professionalSituation
                holder.proCompany = (requireView().findViewById<View>(ViewIds.company) as TextInputLayoutVeltanor).value
                holder.proCompanySiret = (requireView().findViewById<View>(ViewIds.siretNumber) as TextInputLayoutVeltanor).value
                // The hire date is parsed from its displayed text. isTypeChanged compares against
                // toDisplayDate of the bound date, so both directions must use DisplayDateFormatter.
                holder.proDateEmbaucheDt = DisplayDateFormatter.toIsoDate((requireView().findViewById<View>(ViewIds.hireDate) as TextInputLayoutVeltanor).value)
                holder.proAddress = (requireView().findViewById<View>(ViewIds.address) as TextInputLayoutVeltanor).value
                holder.proPostalCode = (requireView().findViewById<View>(ViewIds.postalCode) as TextInputLayoutVeltanor).value
                holder.proCity = (requireView().findViewById<View>(ViewIds.city) as TextInputLayoutVeltanor).value
                holder.proCountry = (requireView().findViewById<View>(ViewIds.country) as TextInputLayoutVeltanor).value
            } else {
                // Mirrors the Holder branch field for field, including the display-to-ISO
                // conversion of the hire date.
                val holder = occupant as CoHolder
                val situationField = requireView().findViewById<View>(ViewIds.professionalSituation) as TextInputLayoutVeltanor
                val professionalSituation: Int?
                professionalSituation = if (situationField.isSpinnerValueSelected()) null else situationField.spinner?.selectedItemPosition
                holder.professionalSituation = professionalSituation
                holder.proCompany = (requireView().findViewById<View>(ViewIds.company) as TextInputLayoutVeltanor).value
                holder.proCompanySiret = (requireView().findViewById<View>(ViewIds.siretNumber) as TextInputLayoutVeltanor).value
                holder.proDateEmbaucheDt = DisplayDateFormatter.toIsoDate((requireView().findViewById<View>(ViewIds.hireDate) as TextInputLayoutVeltanor).value)
                holder.proAddress = (requireView().findViewById<View>(ViewIds.address) as TextInputLayoutVeltanor).value
                holder.proPostalCode = (requireView().findViewById<View>(ViewIds.postalCode) as TextInputLayoutVeltanor).value
                holder.proCity = (requireView().findViewById<View>(ViewIds.city) as TextInputLayoutVeltanor).value
                holder.proCountry = (requireView().findViewById<View>(ViewIds.country) as TextInputLayoutVeltanor).value
            }
            // Returns the object produced by fromOccupant, now carrying the view values. Nothing
            // here writes them into the bound information.
            return occupant
        }

    /**
     * Has side effects as well as a result: it sets the visibility of the seven job fields and
     * their required-error state. It runs on every spinner selection and at the end of bindFolder.
     */
    override fun isTypeEditable(): Boolean {
        val textInputLayout = requireView().findViewById<View>(ViewIds.professionalSituation) as TextInputLayoutVeltanor
        // A null situation, from the spinner check or from an id that
        // getProfessionalSituationFromId does not resolve, counts as editable through the elvis
        // default. Otherwise isProfession decides.
        val editable = (if (textInputLayout.isSpinnerValueSelected()) null else ProfessionalSituation.getProfessionalSituationFromId(textInputLayout.spinner?.selectedItemPosition))?.isProfession() ?: true
        if (editable) {
            (requireView().findViewById<View>(ViewIds.company) as TextInputLayoutVeltanor).visibility = View.VISIBLE
            (requireView().findViewById<View>(ViewIds.siretNumber) as TextInputLayoutVeltanor).visibility = View.VISIBLE
            (requireView().findViewById<View>(ViewIds.hireDate) as TextInputLayoutVeltanor).visibility = View.VISIBLE
            (requireView().findViewById<View>(ViewIds.address) as TextInputLayoutVeltanor).visibility = View.VISIBLE
            (requireView().findViewById<View>(ViewIds.postalCode) as TextInputLayoutVeltanor).visibility = View.VISIBLE
            (requireView().findViewById<View>(ViewIds.city) as TextInputLayoutVeltanor).visibility = View.VISIBLE
            (requireView().findViewById<View>(ViewIds.country) as TextInputLayoutVeltanor).visibility = View.VISIBLE
        } else {
            (requireView().findViewById<View>(ViewIds.company) as TextInputLayoutVeltanor).visibility = View.GONE
            (requireView().findViewById<View>(ViewIds.siretNumber) as TextInputLayoutVeltanor).visibility = View.GONE
            (requireView().findViewById<View>(ViewIds.hireDate) as TextInputLayoutVeltanor).visibility = View.GONE
            (requireView().findViewById<View>(ViewIds.address) as TextInputLayoutVeltanor).visibility = View.GONE
            (requireView().findViewById<View>(ViewIds.postalCode) as TextInputLayoutVeltanor).visibility = View.GONE
            (requireView().findViewById<View>(ViewIds.city) as TextInputLayoutVeltanor).visibility = View.GONE
            (requireView().findViewById<View>(ViewIds.country) as TextInputLayoutVeltanor).visibility = View.GONE
        }
        // Hidden fields still take part in this check, but the return ignores filled when the
        // fields are not editable, so stale values in hidden fields do no harm.
        val filled = (requireView().findViewById<View>(ViewIds.siretNumber) as TextInputLayoutVeltanor).value.isNotEmpty() &&
                (requireView().findViewById<View>(ViewIds.company) as TextInputLayoutVeltanor).value.isNotEmpty() &&
                (requireView().findViewById<View>(ViewIds.hireDate) as TextInputLayoutVeltanor).value.isNotEmpty() &&
                (requireView().findViewById<View>(ViewIds.address) as TextInputLayoutVeltanor).value.isNotEmpty() &&
                (requireView().findViewById<View>(ViewIds.postalCode) as TextInputLayoutVeltanor).value.isNotEmpty() &&
                (requireView().findViewById<View>(ViewIds.city) as TextInputLayoutVeltanor).value.isNotEmpty() &&
                (requireView().findViewById<View>(ViewIds.country) as TextInputLayoutVeltanor).value.isNotEmpty()
        (requireView().findViewById<View>(ViewIds.siretNumber) as TextInputLayoutVeltanor).showRequiredError(editable && (requireView().findViewById<View>(ViewIds.siretNumber) as TextInputLayoutVeltanor).value.isEmpty())
        (requireView().findViewById<View>(ViewIds.company) as TextInputLayoutVeltanor).showRequiredError(editable && (requireView().findViewById<View>(ViewIds.company) as TextInputLayoutVeltanor).value.isEmpty())
        (requireView().findViewById<View>(ViewIds.hireDate) as TextInputLayoutVeltanor).showRequiredError(editable && (requireView().findViewById<View>(ViewIds.hireDate) as TextInputLayoutVeltanor).value.isEmpty())
        (requireView().findViewById<View>(ViewIds.address) as TextInputLayoutVeltanor).showRequiredError(editable && (requireView().findViewById<View>(ViewIds.address) as TextInputLayoutVeltanor).value.isEmpty())
        (requireView().findViewById<View>(ViewIds.postalCode) as TextInputLayoutVeltanor).showRequiredError(editable && (requireView().findViewById<View>(ViewIds.postalCode) as TextInputLayoutVeltanor).value.isEmpty())
        (requireView().findViewById<View>(ViewIds.city) as TextInputLayoutVeltanor).showRequiredError(editable && (requireView().findViewById<View>(ViewIds.city) as TextInputLayoutVeltanor).value.isEmpty())
        (requireView().findViewById<View>(ViewIds.country) as TextInputLayoutVeltanor).showRequiredError(editable && (requireView().findViewById<View>(ViewIds.country) as TextInputLayoutVeltanor).value.isEmpty())
        // The situation field is always validated. Not editable gives validate() alone. Editable
        // with an empty city gives false even when validate() passes.
        return textInputLayout.validate() && (filled || !editable)
    }

    /**
     * True as soon as any field differs from the bound information. The hire date is compared
     * through toDisplayDate because the field holds display text and the model holds the stored
     * date form.
     */
    override fun isTypeChanged(): Boolean {
        val textInputLayout = requireView().findViewById<View>(ViewIds.professionalSituation) as TextInputLayoutVeltanor
        val professionalSituation = if (textInputLayout.isSpinnerValueSelected()) null else textInputLayout.spinner?.selectedItemPosition
        return professionalSituation != binding?.information?.professionalSituation ||
                !(requireView().findViewById<View>(ViewIds.company) as TextInputLayoutVeltanor).matchesInitialValue(binding?.information?.company) ||
                !(requireView().findViewById<View>(ViewIds.siretNumber) as TextInputLayoutVeltanor).matchesInitialValue(binding?.information?.companySiret) ||
                !(requireView().findViewById<View>(ViewIds.hireDate) as TextInputLayoutVeltanor).matchesInitialValue(DisplayDateFormatter.toDisplayDate(binding?.information?.dateEmbaucheDt)) ||
                !(requireView().findViewById<View>(ViewIds.address) as TextInputLayoutVeltanor).matchesInitialValue(binding?.information?.proAddress) ||
                !(requireView().findViewById<View>(ViewIds.postalCode) as TextInputLayoutVeltanor).matchesInitialValue(binding?.information?.proPostalCode) ||
                !(requireView().findViewById<View>(ViewIds.city) as TextInputLayoutVeltanor).matchesInitialValue(binding?.information?.proCity) ||
                !(requireView().findViewById<View>(ViewIds.country) as TextInputLayoutVeltanor).matchesInitialValue(binding?.information?.proCountry)
    }

    /**
     * Rebinds to the folder's occupant whose information id matches the current occupant. With no
     * match, the previous information stays bound. isTypeEditable then reapplies visibility and
     * required errors to the refreshed values.
     */
    override fun bindFolder(folder: Folder) {
        // Uses the same Holder/CoHolder cast rule as getOccupant, so a null occupant fails here
        // before any binding happens.
        val occupantId = if (currentOccupant?.occupantType == OccupantType.HOLDER.id) (currentOccupant as Holder).id else (currentOccupant as CoHolder).id
        for (occupant in folder.occupants) {
            // When several occupants share the id, the last match wins because the loop does not
            // stop.
            if (occupant.information.id == occupantId && binding != null) {
                binding!!.information = occupant.information as HolderInformation
            }
        }
        if (binding != null) {
            // Flushes the new information into the views right away, so the isTypeEditable call
            // below reads updated values.
            binding!!.executePendingBindings()
        }
        if (binding != null) {
            // Marks every binding expression dirty so another full rebind is scheduled after the
            // immediate flush.
            binding!!.invalidateAll()
        }
        isTypeEditable()
    }

    /**
     * Must be called before onCreateView on first creation. After recreation, the value restored
     * from the bundle replaces it.
     */
    fun setOccupant(occupant: IOccupant?) {
        this.currentOccupant = occupant
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = JobInfoBinding.inflate(inflater, container, false)
        // binding variable 5 receives the activity's folder category
        binding?.setVariable(5, (activity as FolderActivity).folderCategory)
        // Reads from the same R.string.occupant key that onSaveInstanceState writes, so a restored
        // occupant overrides anything set before recreation.
        if (savedInstanceState != null) {
            currentOccupant = savedInstanceState.getParcelable(getString(R.string.occupant))
        }
        // Both Holder and CoHolder information is bound as HolderInformation, so the layout uses a
        // single variable type.
        if (currentOccupant?.occupantType == OccupantType.HOLDER.id) {
            binding?.information = (currentOccupant as Holder).information as HolderInformation
        } else {
            binding?.information = (currentOccupant as CoHolder).information as HolderInformation
        }
        return binding?.root
    }

    /**
     * Unregisters the callback added in onViewCreated. The activity's folder category outlives
     * this view, and the callback would otherwise keep running against a fragment that has no
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as FolderActivity).folderCategory.removeOnPropertyChangedCallback(propertyCallback)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored so that onCreateView can rebind the same occupant after the fragment is
        // recreated.
        outState.putParcelable(getString(R.string.occupant), currentOccupant)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every spinner selection re-runs isTypeEditable, including the selection a spinner
        // reports by itself once it is laid out.
        val professionalSituation = requireView().findViewById<View>(ViewIds.professionalSituation) as TextInputLayoutVeltanor?
        professionalSituation?.spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                isTypeEditable()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Places must be initialized before the Autocomplete intent is built in the focus listener
        // below.
        Places.initialize(requireContext(), "YOUR_PLACES_API_KEY")
        val textInputLayout = requireView().findViewById<View>(ViewIds.address) as TextInputLayoutVeltanor
        // The address field starts disabled. Only the folder-category callback can re-enable it,
        // and only on a property change while the category is not ALL.
        textInputLayout.editText?.isEnabled = false
        (activity as FolderActivity).folderCategory.addOnPropertyChangedCallback(propertyCallback)
        // Every time the field gains focus, the autocomplete screen opens again. Typed text is
        // never read here, because the result replaces the field's value.
        textInputLayout.editText?.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                val fields = listOf(Place.Field.NAME, Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG)
                val intent = Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, fields)
                        .build(requireContext())
                getPlaceResult.launch(intent)
            }
        }
    }

    /**
     * A cancelled or data-less result leaves every field unchanged. For an accepted place, each
     * address component is matched by its first type only. For example, types ["locality",
     * "political"] fill the city, and a component whose first type is something else is skipped.
     */
    private fun onPlaceResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                val place = Autocomplete.getPlaceFromIntent(data)
                // A place without address components becomes an empty list, so only the address
                // field is updated. Postal code, city and country keep their previous text.
                for (address in place.addressComponents?.asList() ?: listOf()) {
                    when (address.types[0]) {
                        "postal_code" -> {
                            val textInputLayout = requireView().findViewById<View>(ViewIds.postalCode) as TextInputLayoutVeltanor
                            textInputLayout.editText?.setText(address.name)
                        }
                        "locality" -> {
                            val textInputLayout = requireView().findViewById<View>(ViewIds.city) as TextInputLayoutVeltanor
                            textInputLayout.editText?.setText(address.name)
                        }
                        "country" -> {
                            val textInputLayout = requireView().findViewById<View>(ViewIds.country) as TextInputLayoutVeltanor
                            textInputLayout.editText?.setText(address.name)
                        }
                    }
                }
                // The address field receives the place name through setValue, while the other
                // three fields are filled by setting their EditText text directly.
                val textInputLayout = requireView().findViewById<View>(ViewIds.address) as TextInputLayoutVeltanor
                textInputLayout.setValue(place.name)
            }
        }
    }
}
