/*
 * Shows a full-screen dialog for editing the current user's profile: it fills the form from
 * UserManager's current user, offers Places autocomplete for the birth place, and saves through
 * the host ProfileActivity. onViewCreated runs populateUserData and setupViews before it attaches
 * the checkbox listeners, then adds input filters and the focus hook that opens autocomplete,
 * whose result onPlaceResult writes back. The `user` snapshot is both the baseline that
 * hasUnsavedChanges compares against on back and the source of the values the form does not show
 * when submitForm builds the update. Two checkboxes show or hide the company block and the
 * business account field, both on load and on change.
 */
package app.profile

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.location.Geocoder
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.api.UserManager
import app.property.AppLogger
import app.property.normalizeAlphanumeric
import app.property.normalizeText
import app.ui.setEditable
import app.resources.ViewIds
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.renrinix.veltanor_android.R
import app.ui.base.BaseActivity
import app.property.firstAddressAt
import com.renrinix.veltanor_android.model.account.User
import com.renrinix.veltanor_android.model.folder.Civility
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.renrinix.veltanor_android.ui.profile.ProfileActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Also acts as the listener for both checkboxes; onCheckedChanged tells them apart by view id.
 */
class PasswordDialogFragment : DialogFragment(R.layout.fragment_profile_edit), CompoundButton.OnCheckedChangeListener {


    companion object {
        val TAG = PasswordDialogFragment::class.simpleName
    }

    /**
     * Written only by updateFormValidity and read right after it in submitForm, so it reflects the
     * last save attempt.
     */
    private var isFormValid = true
    /**
     * Snapshot taken in populateUserData; stays null if UserManager has no current user, in which
     * case every `user?.` value passed on save is null.
     */
    private var user: User? = null
    private var userId: String? = null
    private var userToken: String? = null
    /**
     * Registered as a property initializer because an activity result launcher must be registered
     * before the fragment is started; launching happens later from onPostalCodeFocusChanged.
     */
    private val placeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onPlaceResult(result) }
    /**
     * Help dialog built once by showBusinessAccountHelp and reused on later taps; onDestroyView
     * dismisses it.
     */
    private var dialog: AlertDialog? = null
    /**
     * Email held before the save so the result's email can be compared against it.
     */
    private var originalEmail: String? = null

    //pour autocompletion adresse
    private fun onPlaceResult(result: ActivityResult) {
        // A cancelled autocomplete (any code other than RESULT_OK) leaves the birth fields as they
        // were.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                val place = Autocomplete.getPlaceFromIntent(data)
                // Only the first type of each component is matched, so a component whose first
                // type is neither "locality" nor "postal_code" is ignored even if it carries one
                // of them later in its list.
                place.addressComponents?.asList()?.forEach { component ->
                    when (component.types[0]) {
                        "locality" -> requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.birth_city).editText?.setText(component.name)
                        "postal_code" -> requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.birth_postal_code).editText?.setText(component.name)
                    }
                }
                // Code postal retrouvé à partir des coordonnées du lieu choisi
                // Runs after the address-component loop, so a non-empty postal code from the
                // geocoder overwrites the one taken from the place. An empty or missing result, or
                // a failed lookup (no network), leaves the earlier value. The lookup runs off the
                // main thread.
                Geocoder(requireContext()).firstAddressAt(place.latLng!!)
                    .subscribe({ address ->
                        if (!address.postalCode.isNullOrEmpty())
                            view?.findViewById<TextInputLayoutVeltanor>(ViewIds.birth_postal_code)?.editText?.setText(
                                address.postalCode
                            )
                    }, { })


            }
        }
    }

    /**
     * Full-screen dialog style, so the form covers the whole screen rather than a floating window.
     */
    override fun getTheme(): Int {
        return R.style.DialogFullscreen
    }

    /**
     * Does nothing when there is no current user, leaving the form blank and `user`, `userId` and
     * `userToken` null.
     */
    private fun populateUserData() {
        val currentUser = UserManager.getCurrentUser()
        if (currentUser != null) {
            this.user = currentUser
            userId = currentUser.id
            userToken = currentUser.token

            // Selects the stored civility in the spinner; submitForm later reads the selected item
            // id back as an index into Civility.values().
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.civility).updateSpinnerSelection(currentUser.civility)
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.civility).let { setEditable(
                it, true
            ) }
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.lastname).setValue(nullToEmpty(currentUser.lastname))
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.firstname).setValue(nullToEmpty(currentUser.name))
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.email).setValue(nullToEmpty(currentUser.email))
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.phone).setValue(nullToEmpty(currentUser.phone))
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.birth_postal_code).setValue(nullToEmpty(currentUser.birthPostalCode))
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.birth_city).setValue(nullToEmpty(currentUser.birthCity))
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.address).setValue(nullToEmpty(currentUser.address))
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.postal_code).setValue(nullToEmpty(currentUser.postalCode))
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.city).setValue(nullToEmpty(currentUser.city))
            // The income is shown as its decimal string, for example 1500 becomes "1500", and a
            // null income becomes "".
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.monthly_net_income).setValue(nullToEmpty(currentUser.householdMonthlyNetIncome?.toString()))

            // Les listeners des cases ne sont pas encore posés : la visibilité des champs
            // liés est donc appliquée à la main.
            requireView().findViewById<CheckBox>(ViewIds.isTenantInli).isChecked = currentUser.isTenantInli ?: false
            setBusinessAccountVisible(currentUser.isTenantInli ?: false)
            requireView().findViewById<CheckBox>(ViewIds.checkbox).isChecked = currentUser.inCompanyOver20Employees ?: false
            setCompanyVisible(currentUser.inCompanyOver20Employees ?: false)
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.company).setValue(nullToEmpty(currentUser.company))
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.siren).setValue(nullToEmpty(currentUser.siren))
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.code_entreprise).setValue(nullToEmpty(currentUser.codeEntreprise))
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.business_account).setValue(nullToEmpty(currentUser.businessAccountNumber))

        }
    }

    /**
     * Dismissing the reused help dialog here keeps it from outliving the fragment's views and
     * leaking its window.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateUserData()
        setupViews()
        // Listeners are attached only after populateUserData has set the boxes, so the initial
        // isChecked assignments do not reach onCheckedChanged.
        val companyCheckbox = view.findViewById<CheckBox>(ViewIds.checkbox)
        companyCheckbox.setOnCheckedChangeListener(this)
        val tenantCheckbox = view.findViewById<CheckBox>(ViewIds.isTenantInli)
        tenantCheckbox.setOnCheckedChangeListener(this)

        // Places must be initialized before the autocomplete intent is built in
        // onPostalCodeFocusChanged.
        Places.initialize(requireContext(), "YOUR_PLACES_API_KEY")
        // Birth city cannot be typed; it is filled only from the autocomplete result or from the
        // stored profile.
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.birth_city).editText?.isEnabled = false
        // Each time the birth postal code field gains focus, the full-screen autocomplete is
        // launched instead of letting the user type.
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.birth_postal_code).editText
            ?.setOnFocusChangeListener { v, hasFocus -> onPostalCodeFocusChanged(v, hasFocus) }
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.firstname).editText?.apply {
            // Filters run in array order, so AllCaps uppercases the input before the normalizing
            // filter added next sees it.
            filters = filters.plus(InputFilter.AllCaps())
        }
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.firstname).editText?.apply {
            // A filter returning a CharSequence replaces the typed text with it;
            // normalizeAlphanumeric decides what is kept.
            filters = filters.plus(InputFilter { source, _, _, _, _, _ ->
                source.normalizeAlphanumeric()
            })
        }
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.lastname).editText?.apply {
            filters = filters.plus(InputFilter.AllCaps())
        }
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.lastname).editText?.apply {
            filters = filters.plus(InputFilter { source, _, _, _, _, _ ->
                source.normalizeText()
            })
        }
    }


    /**
     * Shows the existing dialog again if it is hidden, otherwise creates it once with the help
     * layout and an OK button that only dismisses it.
     */
    private fun showBusinessAccountHelp() {
        if (dialog != null) {
            if (!dialog!!.isShowing)
                dialog!!.show()
        } else {
            val dialogBuilder = AlertDialog.Builder(activity as Context, R.style.AlertDialogCustom)
            dialog =
                dialogBuilder
                    .setView(R.layout.dialog_business_accound_help)
                    .setMessage(getString(R.string.business_account_tips_title))
                    .setNeutralButton(
                        getString(R.string.ok)
                    ) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    }.show()

        }
    }
    /**
     * Also scrolls the form to its end so the revealed company fields are in view; this casts the
     * host to BaseActivity, so the fragment needs such a host.
     */
    private fun setCompanyVisible(visible: Boolean) {
        requireView().findViewById<LinearLayout>(ViewIds.company_layout).visibility = if (visible) View.VISIBLE else View.GONE
        (activity as BaseActivity).scrollToEnd(
            requireView().findViewById<ScrollView>(
                ViewIds.scrollview
            ), activity as Activity
        )
    }

    /**
     * Hides or shows only the business account field, with no scrolling.
     */
    private fun setBusinessAccountVisible(visible: Boolean) {
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.business_account).visibility = if (visible) View.VISIBLE else View.GONE
    }



    /**
     * Validates first; on failure only a toast is shown and nothing is sent.
     */
    private fun submitForm() {
        updateFormValidity()
        if (isFormValid) {
            // Appliquer les changements
            val activity: ProfileActivity = activity as? ProfileActivity ?: return
            originalEmail = user?.email
            val civilityLayout = requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.civility)
            // The spinner's selected item id is used as the ordinal, e.g. id 1 maps to
            // Civility.values()[1]; with no spinner the method returns without saving.
            val civility = civilityLayout.spinner?.selectedItemId?.toInt()
                ?.let { Civility.values()[it] } ?: return

            val profileService = activity.profileService
            // The Disposable returned by subscribe is handed to the activity's
            // profileService.saveProfile; household size, N-2 income and preferred contact are
            // carried over unchanged from the snapshot.
            profileService.saveProfile(
                UserManager.updateUserDetails(
                    requireContext(),
                    userId,
                    civility,
                    requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.firstname).value,
                    requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.lastname).value,
                    requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.email).value,
                    requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.phone).value,
                    requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.birth_postal_code).value,
                    requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.birth_city).value,
                    requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.address).value,
                    requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.postal_code).value,
                    requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.city).value,
                    user?.householdPeopleNumber,
                    requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.monthly_net_income).value.toIntOrNull(),
                    user?.householdIncomeN2,
                    requireView().findViewById<CheckBox>(ViewIds.checkbox).isChecked,
                    requireView().findViewById<CheckBox>(ViewIds.isTenantInli).isChecked,
                    if (requireView().findViewById<CheckBox>(ViewIds.checkbox).isChecked) requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.company).value else null,
                    if (requireView().findViewById<CheckBox>(ViewIds.checkbox).isChecked) requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.siren).value else null,
                    requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.code_entreprise).value,
                    user?.preferredContact,
                    if (requireView().findViewById<CheckBox>(ViewIds.isTenantInli).isChecked) requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.business_account).value else null

                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { activity.showLoader() }
                    .doFinally { activity.hideLoader() }
                    .subscribe(
                        { result ->
                            if (result != null) {
                                // Kotlin's equals on nullable strings treats two nulls as equal. A
                                // changed email logs the session out; an unchanged one refreshes
                                // the summary and closes the dialog. A null result does neither.
                                if (!originalEmail.equals(result.email)) {
                                    activity.logoutExpiredSession(getActivity())
                                }
                                else {
                                    activity.refreshSummary()
                                    dismiss()
                                }
                            }
                        },
                        { error ->
                            AppLogger.logError("Erreur update: $error")
                            // The loader is hidden in doFinally on both success and error before
                            // this runs the error display.
                            activity.showError(error)
                        }
                    )

            )
        }
        else
            Toast.makeText(activity, R.string.personal_data_bad_entries, Toast.LENGTH_SHORT).show()
    }


    /**
     * The && chain stops calling validate() at the first field that fails, so later fields are not
     * checked on that attempt.
     */
    private fun updateFormValidity() {
        isFormValid = (requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.lastname).validate() &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.firstname).validate() &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.email).validate() &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.phone).validate() &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.birth_postal_code).validate() &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.birth_city).validate() &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.address).validate() &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.postal_code).validate() &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.city).validate() &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.monthly_net_income).validate() &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.company).validate()&&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.siren).validate()
                &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.code_entreprise).validate()
                &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.business_account).validate()

                )

    }

    /**
     * Blank counts as empty too, e.g. "  " becomes "", so whitespace-only stored values show as
     * empty fields and compare equal to an empty field.
     */
    private fun nullToEmpty(value: String?): String {
        return if (value == null || value.isBlank()) "" else value
    }

    /**
     * Wires the toolbar back and save icons, sets the title, and hooks the info icon of the
     * business account field to the help dialog.
     */
    private fun setupViews() {
        requireView().findViewById<ImageView>(ViewIds.back_button).setOnClickListener {
            onBackClicked(it)
        }
        requireView().findViewById<ImageView>(ViewIds.save_button).setOnClickListener {
            onSaveClicked(it)
        }
        requireView().findViewById<TextView>(ViewIds.toolbar_title).setText(R.string.personnal_details)
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.business_account).onInfoIconClickListener = {
            showBusinessAccountHelp()
        }
    }



    /**
     * With changes pending, asks for confirmation: Quit dismisses the form, Cancel closes only the
     * alert; with no changes it dismisses at once.
     */
    private fun onBackClicked(view: View?) {
        if (hasUnsavedChanges()) {

            val alertDialog =
                AlertDialog.Builder(activity as Context, R.style.AlertDialogCustom).setPositiveButton(
                    getString(R.string.quit)
                ) { dialogInterface: DialogInterface, i: Int ->
                    dismiss()
                }.setNegativeButton(
                    getString(R.string.cancel)
                ) { dialogInterface: DialogInterface?, i: Int -> }.setMessage(
                    getString(R.string.personal_data_has_changed)
                ).create()
            alertDialog.show()
        } else {
            dismiss()
        }
    }

    private fun onSaveClicked(v: View) {
        submitForm()

    }

    /**
     * True as soon as any compared field differs from the snapshot, each stored value passed
     * through nullToEmpty so null and blank match an empty field.
     */
    private fun hasUnsavedChanges(): Boolean {

        return !(requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.lastname).value == nullToEmpty(user?.lastname) &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.firstname).value == nullToEmpty(user?.name) &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.email).value == nullToEmpty(user?.email) &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.phone).value == nullToEmpty(user?.phone) &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.birth_postal_code).value == nullToEmpty(user?.birthPostalCode) &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.birth_city).value == nullToEmpty(user?.birthCity) &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.address).value == nullToEmpty(user?.address) &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.postal_code).value == nullToEmpty(user?.postalCode) &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.city).value == nullToEmpty(user?.city) &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.monthly_net_income).value == nullToEmpty(user?.householdMonthlyNetIncome?.toString()) &&
                requireView().findViewById<CheckBox>(ViewIds.isTenantInli).isChecked == user?.isTenantInli &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.company).value == nullToEmpty(user?.company)&&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.siren).value == nullToEmpty(user?.siren)

                )
    }



    /**
     * Requests name, address components and coordinates; onPlaceResult needs the components for
     * city and postal code and the coordinates for the geocoder lookup.
     */
    private fun onPostalCodeFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            val fields = listOf(
                Place.Field.NAME,
                Place.Field.ADDRESS_COMPONENTS,
                Place.Field.LAT_LNG
            )
            // Create the autocomplete intent
            val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                .build(requireContext())
            placeLauncher.launch(intent)
        }
    }

    /**
     * Runs only after onViewCreated has attached the listeners, keeping field visibility in step
     * with user clicks.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (buttonView?.id == R.id.checkbox) {
            setCompanyVisible(isChecked)
        } else if (buttonView?.id == R.id.isTenantInli) {
            setBusinessAccountVisible(isChecked)
        }
    }

}
