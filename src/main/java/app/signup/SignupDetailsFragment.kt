/*
 * Collects the remaining signup details (civility, names, phone, email, password, address, city,
 * company and business-account data) and sends them to create an account. onCreateView inflates
 * the form and sets up the Places autocomplete that fills the address and city fields, and
 * onViewCreated reads the token argument and wires the listeners. Every text or focus change on
 * the main fields re-runs refreshSubmitButton, which keeps the submit button enabled only while
 * every checked field validates and both consent boxes are ticked. A consent box can only be
 * ticked after its linked page has been opened, which flips cguAccepted or
 * confidentialityAccepted. Submitting reads every field, calls UserManager.createUser off the main
 * thread and, on success, hands the new user to AuthManager's routing.
 */
package app.signup

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import analytics.Analytics
import app.auth.AuthManager
import app.contact.ConsentType
import app.net.ApiClient
import app.property.AppLogger
import app.property.normalizeText
import app.ui.setEditable
import app.resources.ViewIds
import app.api.UserManager
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.renrinix.veltanor_android.R
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import app.property.firstAddressAt
import com.renrinix.veltanor_android.model.account.User
import com.renrinix.veltanor_android.model.account.UserPreferContactType
import com.renrinix.veltanor_android.model.folder.Civility
import com.renrinix.veltanor_android.ui.component.CounterView
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * The fragment is its own OnCheckedChangeListener for the company and isTenantInli boxes, and
 * onCheckedChanged tells the two apart by id.
 */
class SignupDetailsFragment : BaseFragment(), CompoundButton.OnCheckedChangeListener {
        /**
         * Only onCguLinkClicked sets this to true, and nothing resets it. Until then, tapping the
         * CGU row shows a toast instead of toggling the box. confidentialityAccepted follows the
         * same rule through onConfidentialityLinkClicked.
         */
        private var cguAccepted = false
        private var confidentialityAccepted = false
        /**
         * Assigned in onViewCreated only when the fragment has arguments, and a missing "token"
         * key gives an empty string. Without arguments it stays uninitialised, and the read in
         * onSignupClicked throws UninitializedPropertyAccessException.
         */
        lateinit var token: String
        /**
         * Created on the first call to showBusinessAccountHelp and reused after that.
         * onDestroyView dismisses it so no window stays open once the view is gone.
         */
        private var businessAccountDialog: AlertDialog? = null
        /**
         * Written into the first and last name fields each time the view is created, before the
         * name filters are added.
         */
        private var firstName: String? = null
        private var lastName: String? = null

        // Fills the city and address fields from the place picked in the autocomplete screen
        private val placesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A result without an Intent changes nothing. So does any result code other than
                // RESULT_OK, such as the user backing out.
                result.data?.let { data ->
                    val place = Autocomplete.getPlaceFromIntent(data)
                    // Each component is matched only on its first type, and components whose first
                    // type is none of the three are skipped. Country and postal code both write to
                    // the address field, so the later one in the list wins. For example,
                    // [locality, country, postal_code] leaves the city name in the city field and
                    // the postal code in the address field.
                    place.addressComponents?.asList()?.forEach { component ->
                        when (component.types[0]) {
                            "locality" -> {
                                // The city field is disabled for typing in onCreateView, so this
                                // callback is how it gets its text.
                                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.cityLayout).editText?.setText(
                                    component.name
                                )
                            }
                            "country" -> {
                                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.addressLayout).editText?.setText(
                                    component.name
                                )
                            }
                            "postal_code" -> {
                                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.addressLayout).editText?.setText(
                                    component.name
                                )
                            }
                        }
                    }
                    // Asks for one address at the place's coordinates. When that address has a
                    // non-empty postal code, it overwrites whatever the component loop above wrote
                    // into the address field. The lookup goes to the network, so it runs off the
                    // main thread; a failed one (no network) leaves the fields as the loop set them.
                    disposables.add(Geocoder(requireContext()).firstAddressAt(place.latLng!!)
                        .subscribe({ address ->
                            if (address.postalCode.isNullOrEmpty().not()) {
                                // This uses view? rather than requireView because the lookup
                                // returns later. If the view has been destroyed by then, the write
                                // is skipped instead of throwing.
                                view?.findViewById<TextInputLayoutVeltanor>(ViewIds.addressLayout)?.editText?.setText(
                                    address.postalCode
                                )
                            }
                        }, { }))
                }
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            // Inflated with attachToRoot false, because the fragment machinery attaches the
            // returned view itself.
            val view: View = inflater.inflate(R.layout.fragment_account_creation_details, container, false)
            // submitAccount indexes Civility.values() with the spinner's selected item id. The
            // spinner's entries must therefore line up with that enum's order, and selecting
            // position 0 here starts on the first constant.
            view.findViewById<TextInputLayoutVeltanor>(ViewIds.civilityLayout).updateSpinnerSelection(0)
            setEditable(view.findViewById<TextInputLayoutVeltanor>(ViewIds.civilityLayout), true)
            // Places has to be initialised before the focus listener builds an autocomplete
            // intent, which can happen only after this view is returned.
            Places.initialize(requireContext(), "YOUR_PLACES_API_KEY")
            // The city can't be typed in. It is filled only from the autocomplete result.
            view.findViewById<TextInputLayoutVeltanor>(ViewIds.cityLayout).editText?.isEnabled = false
            // Focusing the address field opens the autocomplete screen instead of taking keyboard
            // input.
            view.findViewById<TextInputLayoutVeltanor>(ViewIds.addressLayout)
                .editText?.onFocusChangeListener = onPlaceFieldFocusChanged()
            return view
        }

        /**
         * The listener acts only when focus is gained; losing focus does nothing. It asks for
         * three fields. ADDRESS_COMPONENTS feeds the loop in placesLauncher's callback, and
         * LAT_LNG feeds the geocoder lookup, which dereferences it with !!.
         */
        private fun onPlaceFieldFocusChanged(): View.OnFocusChangeListener {
            return (View.OnFocusChangeListener { _, hasFocus: Boolean ->
                if (hasFocus) {
                    val fields: List<Place.Field> =
                        listOf(Place.Field.NAME, Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG)

// Start the autocomplete intent.
                    val intent: Intent = Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, fields
                    ).build(requireContext())
                    // The result comes back through placesLauncher, which was registered as a
                    // property initialiser so the registration happens before the fragment is
                    // created.
                    placesLauncher.launch(intent)
                }
            })
        }

        /**
         * Dismissing the help dialog here stops it from outliving the view whose button opened it.
         * The dialog object itself is kept for reuse.
         */
        override fun onDestroyView() {
            super.onDestroyView()
            businessAccountDialog?.dismiss()
        }

        /**
         * Listeners are attached before the names are prefilled. skipInitialValue drops only the
         * emission each stream makes at subscribe time, so the setValue calls below can still
         * reach refreshSubmitButton. The button is then forced off again afterwards.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Taken from the arguments on every view creation, so a recreated view reads the same
            // bundle again.
            arguments?.let { bundle ->
                token = bundle.getString("token", "")
            }
            // Both consent boxes are disabled so a direct tap can't change them. Their state
            // changes only through the row click handlers and the confirmation dialog.
            requireView().findViewById<CheckBox>(ViewIds.cguCheckbox).isEnabled = false
            requireView().findViewById<CheckBox>(ViewIds.confidentialityCheckbox).isEnabled = false
            // The row and its link are separate targets. The row toggles the box, and the link
            // opens the page and unlocks the row.
            requireView().findViewById<LinearLayout>(ViewIds.cguLayout)
                .setOnClickListener { v -> onCguClicked(v) }
            (requireView().findViewById<View>(ViewIds.cguLink) as TextView).setOnClickListener { v ->
                onCguLinkClicked(
                    v
                )
            }
            requireView().findViewById<LinearLayout>(ViewIds.confidentialityLayout)
                .setOnClickListener { v -> onConfidentialityClicked(v) }
            (requireView().findViewById<View>(ViewIds.confidentialityLink) as TextView).setOnClickListener { v ->
                onConfidentialityLinkClicked(
                    v
                )
            }
            // Both first-name streams end in refreshSubmitButton, through onFirstNameTextChanged
            // and onFirstNameFocusChanged. The subscriptions go into disposables so they can be
            // released together.
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.firstNameLayout).editText?.let {
                disposables.add(RxTextView.textChanges(it).skipInitialValue().subscribe { text ->
                    onFirstNameTextChanged(
                        text
                    )
                })
                disposables.add(RxView.focusChanges(it).skipInitialValue().subscribe { hasFocus -> onFirstNameFocusChanged(hasFocus) })
            }
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.lastNameLayout).editText?.let {
                disposables.add(RxTextView.textChanges(it).skipInitialValue().subscribe { text ->
                    onLastNameTextChanged(
                        text
                    )
                })
                // For the last name, only text changes go through the named handler. Focus changes
                // call refreshSubmitButton directly.
                disposables.add(RxView.focusChanges(it).skipInitialValue().subscribe { refreshSubmitButton() })
            }
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.phoneLayout).editText?.let {
                disposables.add(RxTextView.textChanges(it).skipInitialValue().subscribe { refreshSubmitButton() })
                disposables.add(RxView.focusChanges(it).skipInitialValue().subscribe { refreshSubmitButton() })
            }
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.emailLayout).editText?.let {
                disposables.add(RxTextView.textChanges(it).skipInitialValue().subscribe { refreshSubmitButton() })
                disposables.add(RxView.focusChanges(it).skipInitialValue().subscribe { refreshSubmitButton() })
            }
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.passwordLayout).editText?.let {
                disposables.add(RxTextView.textChanges(it).skipInitialValue().subscribe { refreshSubmitButton() })
                disposables.add(RxView.focusChanges(it).skipInitialValue().subscribe { refreshSubmitButton() })
            }
            // This prefill runs while only the layout's own filters are installed, because the
            // caps and name filters are appended further down.
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.firstNameLayout).setValue(firstName)
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.lastNameLayout).setValue(lastName)
            // The same listener instance serves both boxes: one toggles the company block and the
            // other toggles the business-account field.
            requireView().findViewById<CheckBox>(ViewIds.checkbox).setOnCheckedChangeListener(this)
            requireView().findViewById<CheckBox>(ViewIds.isTenantInli).setOnCheckedChangeListener(this)
            requireView().findViewById<Button>(ViewIds.signupButton)
                .setOnClickListener { v -> onSignupClicked(v) }
            // This runs after the prefill, so the button starts disabled whatever
            // refreshSubmitButton computed for the prefilled names. It turns on only after a later
            // change.
            requireView().findViewById<Button>(ViewIds.signupButton).isEnabled = false
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.business_account)
                .onInfoIconClickListener = {
                    showBusinessAccountHelp()
                }
            // The new filter is appended to the existing array rather than replacing it, so
            // filters declared on the field in the layout keep applying.
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.firstNameLayout)
                .editText?.let { et ->
                    with(et) {
                        filters = filters?.let { filters ->
                            filters + InputFilter.AllCaps()
                        }
                    }
                }
            // Android applies input filters in array order, each one on the previous one's output.
            // Text reaches filterNameInput already upper-cased by the AllCaps filter added just
            // above.
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.firstNameLayout)
                .editText?.let { editText ->
                    with(editText) {
                        filters = filters?.let { filters ->
                            filters + InputFilter { source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int ->
                                filterNameInput(
                                    source,
                                    start,
                                    end,
                                    dest,
                                    dstart,
                                    dend
                                )
                            }
                        }
                    }
                }
            // Same two-step chain for the last name: AllCaps first, then filterNameInput on its
            // output.
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.lastNameLayout)
                .editText?.let { editText ->
                    with(editText) {
                        filters = filters?.let { filters ->
                            filters + InputFilter.AllCaps()
                        }
                    }
                }
            // The last name is normalised the same way as the first name, after being upper-cased.
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.lastNameLayout)
                .editText?.let { editText ->
                    with(editText) {
                        filters = filters?.let { filters ->
                            filters + InputFilter { source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int ->
                                filterNameInput(
                                    source,
                                    start,
                                    end,
                                    dest,
                                    dstart,
                                    dend
                                )
                            }
                        }
                    }
                }
        }

        /**
         * Returns a non-null replacement for every edit: the whole incoming chunk passed through
         * normalizeText. Typed and pasted text therefore never reaches the field as entered.
         */
        private fun filterNameInput(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence {
            return source.normalizeText()
        }

        /**
         * Keeps only characters for which Char.isDigit is true, which covers any Unicode decimal
         * digit. For example, "06 12-34" becomes "061234".
         */
        private fun filterPhoneInput(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence {
            return source.filter { it.isDigit() }
        }

        /**
         * The ids compared here are R.id constants, while the boxes were looked up through
         * ViewIds. Both must name the same views for either branch to fire. A null button or any
         * other id does nothing.
         */
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            when (buttonView?.id) {
                R.id.checkbox -> setCompanyLayoutVisible(isChecked)
                R.id.isTenantInli -> setBusinessAccountVisible(isChecked)
            }
        }

        /**
         * After the company block is shown or hidden, the scroll view is moved to its end so newly
         * shown fields come into view. The hard cast to BaseActivity throws ClassCastException
         * under any other host activity.
         */
        private fun setCompanyLayoutVisible(visible: Boolean) {
            val root = requireView()
            root.findViewById<LinearLayout>(ViewIds.company_layout)
                .setVisibility(if (visible) View.VISIBLE else View.GONE)
            val activity = activity as BaseActivity
            activity.scrollToEnd(root.findViewById<ScrollView>(ViewIds.scrollview), this.activity as BaseActivity)
        }

        /**
         * Visibility alone doesn't change refreshSubmitButton's checks, which call validate() on
         * this field whether it is shown or not.
         */
        private fun setBusinessAccountVisible(visible: Boolean) {
            val root = requireView()
            root.findViewById<TextInputLayoutVeltanor>(ViewIds.business_account)
                .setVisibility(if (visible) View.VISIBLE else View.GONE)
        }

        /**
         * There are three cases. If the CGU page has not been opened yet, a toast appears. If it
         * has been opened and the box is unticked, a confirmation dialog appears, and only its
         * accept button ticks the box. If the box is already ticked, the tap unticks it at once.
         */
        private fun onCguClicked(v: View?) {
            if (cguAccepted) {
                if (!requireView().findViewById<CheckBox>(ViewIds.cguCheckbox).isChecked) {
                    showConditionDialog(R.string.accept_conditions_confirm_cgu) {
                        requireView().findViewById<CheckBox>(ViewIds.cguCheckbox).isChecked = true
                        refreshSubmitButton()
                    }
                } else {
                    // The box is known to be ticked here, so the toggle always unticks it.
                    requireView().findViewById<CheckBox>(ViewIds.cguCheckbox).isChecked =
                        !requireView().findViewById<CheckBox>(ViewIds.cguCheckbox).isChecked
                    refreshSubmitButton()
                }
            } else {
                (activity as? BaseActivity)?.showToast(getString(R.string.read_to_validate))
            }
        }

        /**
         * The flag is set as soon as the page is requested, so the next tap on the row is
         * accepted.
         */
        private fun onCguLinkClicked(v: View?) {
            (activity as? BaseActivity)?.showStaticPage(ConsentType.CGU)
            cguAccepted = true
        }

        /**
         * Same three cases as onCguClicked: toast before the page is opened, a dialog to tick the
         * box, and a direct untick.
         */
        private fun onConfidentialityClicked(v: View?) {
            if (confidentialityAccepted) {
                if (!requireView().findViewById<CheckBox>(ViewIds.confidentialityCheckbox).isChecked) {
                    showConditionDialog(R.string.accept_conditions_confirm_confidentiality) {
                        requireView().findViewById<CheckBox>(ViewIds.confidentialityCheckbox).isChecked = true
                        refreshSubmitButton()
                    }
                } else {
                    requireView().findViewById<CheckBox>(ViewIds.confidentialityCheckbox).isChecked =
                        !requireView().findViewById<CheckBox>(ViewIds.confidentialityCheckbox).isChecked
                    refreshSubmitButton()
                }
            } else {
                (activity as? BaseActivity)?.showToast(getString(R.string.read_to_validate))
            }
        }

        /**
         * Unlocks the confidentiality row the same way onCguLinkClicked unlocks the CGU row.
         */
        private fun onConfidentialityLinkClicked(v: View?) {
            (activity as? BaseActivity)?.showStaticPage(ConsentType.CONFIDENTIALITY_INLI)
            confidentialityAccepted = true
        }

        /**
         * The && chain stops at the first false, so on that pass validate() is not called on any
         * field after it. Whatever side effects validate has, such as showing an error, happen
         * only on the fields up to the first failure.
         */
        private fun refreshSubmitButton() {
            val root = requireView()
            root.findViewById<Button>(ViewIds.signupButton).isEnabled =
                root.findViewById<TextInputLayoutVeltanor>(ViewIds.firstNameLayout).validate() &&
                        root.findViewById<TextInputLayoutVeltanor>(ViewIds.lastNameLayout).validate() &&
                        root.findViewById<TextInputLayoutVeltanor>(ViewIds.phoneLayout).validate() && root.findViewById<CheckBox>(
                    ViewIds.cguCheckbox
                ).isChecked && root.findViewById<CheckBox>(
                    ViewIds.confidentialityCheckbox
                ).isChecked && root.findViewById<TextInputLayoutVeltanor>(
                    ViewIds.emailLayout
                ).validate() && root.findViewById<TextInputLayoutVeltanor>(
                    ViewIds.passwordLayout
                ).validate() && root.findViewById<TextInputLayoutVeltanor>(
                    ViewIds.business_account
                ).validate() && root.findViewById<TextInputLayoutVeltanor>(
                    ViewIds.addressLayout
                ).validate() && root.findViewById<TextInputLayoutVeltanor>(ViewIds.cityLayout)
                    .validate()
        }

        /**
         * Logged before the request starts, so every tap is counted even when submitAccount
         * returns early.
         */
        private fun onSignupClicked(v: View?) {
            Analytics.logEvent("Authentication", "Signup", "Signup Click")
            submitAccount(this.token)
        }

        /**
         * These three handlers ignore their argument and just recompute the button state.
         */
        private fun onFirstNameTextChanged(text: CharSequence?) {
            refreshSubmitButton()
        }

        private fun onFirstNameFocusChanged(hasFocus: Boolean) {
            refreshSubmitButton()
        }

        private fun onLastNameTextChanged(text: CharSequence?) {
            refreshSubmitButton()
        }

        /**
         * Submits whatever the fields hold; it doesn't re-run refreshSubmitButton's checks. The
         * loader is hidden only on the error path, so after success the routing started by
         * loginUser takes over the screen.
         */
        private fun submitAccount(token: String) {
            // Without a hosting BaseActivity, or without a spinner, nothing is submitted.
            val activity = activity as? BaseActivity ?: return
            activity.hideKeyboard()
            val spinner = requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.civilityLayout).spinner
                ?: return
            // The selected item id is used as an index into the enum. For example, id 1 picks
            // Civility.values()[1], and an id outside the enum's range throws
            // ArrayIndexOutOfBoundsException.
            val civility = Civility.values()[spinner.selectedItemId.toInt()]
            val context = requireContext()
            // If the layout has no EditText, text is null and Kotlin's toString on null yields the
            // four-letter string "null". That string is what gets sent.
            val firstName =
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.firstNameLayout).editText?.text.toString()
            val lastName =
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.lastNameLayout).editText?.text.toString()
            val email = requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.emailLayout).editText?.text.toString()
            val address =
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.addressLayout).editText?.text.toString()
            val city = requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.cityLayout).editText?.text.toString()
            val phonePrefix = requireView().findViewById<CounterView>(ViewIds.phonePrefixCounter).currentValue
            val phone =
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.phoneLayout).editText?.text.toString()
            val isCompany = requireView().findViewById<CheckBox>(ViewIds.checkbox).isChecked
            val isTenantInli = requireView().findViewById<CheckBox>(ViewIds.isTenantInli).isChecked
            // The company type is sent only while the company box is ticked. Otherwise it is null,
            // whatever the hidden field still holds.
            val typeCompany = if (requireView().findViewById<CheckBox>(ViewIds.checkbox).isChecked) {
                val companyTypeLayout = requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.companyTypeLayout)
                if (companyTypeLayout.editText?.text != null) companyTypeLayout.value else null
            } else {
                null
            }
            // A SIRET value equal to the text "null" is sent as a real null. Like the company
            // type, it is sent only while the company box is ticked.
            val nrSiret: String? = if (requireView().findViewById<CheckBox>(ViewIds.checkbox).isChecked) {
                val siretLayout = requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.siretLayout)
                if (siretLayout.value != "null") siretLayout.value else null
            } else {
                null
            }
            val password = requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.passwordLayout).value
            // The contact preference is fixed at WITHOUT_PREF; nothing on this screen sets it.
            val preferContact = UserPreferContactType.WITHOUT_PREF.value
            val businessAccount =
                if (requireView().findViewById<CheckBox>(ViewIds.isTenantInli).isChecked) requireView().findViewById<TextInputLayoutVeltanor>(
                    ViewIds.business_account
                ).value else null
            // The arguments are positional, including the literal null slots, so their order must
            // match createUser's parameter list. The work runs on the io scheduler, and results
            // come back on the main thread where the views and loader are touched.
            UserManager.createUser(
                context,
                token,
                civility,
                firstName,
                lastName,
                phone,
                address,
                city,
                null,
                null,
                isCompany,
                isTenantInli,
                typeCompany,
                nrSiret,
                null,
                preferContact,
                businessAccount
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { _: Disposable ->
                    activity.showLoader()
                }
                .subscribe(
                    { user ->
                        Analytics.logEvent("Authentication", "Signup", "Signup Success")
                        // On success the loader stays up and routing is left to AuthManager.
                        loginUser(
                            activity,
                            user
                        )
                    },
                    { throwable ->
                        AppLogger.logError("Error user creation: " + throwable.message)
                        // Each failure is logged and reported to analytics before the loader is
                        // hidden.
                        Analytics.trackError(throwable, "Signup Error")
                        activity.hideLoader()
                        // Errors that are not HttpException are logged and tracked, but no message is shown
                        // to the user. The loader is hidden in both cases.
                        if (throwable is HttpException) {
                            // This API error code is shown to the user as "email already exists".
                            // Any other HTTP code gets the generic error display.
                            if (throwable.code() == ApiClient.ApiErrorCode.FEAT_ERROR.code) {
                                activity.showErrorMessage(
                                    throwable,
                                    R.string.user_email_already_exists
                                )
                            } else {
                                activity.showError(throwable)
                            }
                        }
                    })
        }

        /**
         * The completable is subscribed without an error handler, so errors it emits do not reach
         * this catch block. The catch only covers exceptions thrown synchronously while building
         * or subscribing to it, and the returned Disposable is not kept.
         */
        private fun loginUser(activity: BaseActivity, user: User) {
            try {
                AuthManager
                    .createRoutingCompletable(activity, user)
                    .subscribe()
            } catch (ex: Exception) {
                AppLogger.logError("AUTH " + ex.message)
            }
        }

        private fun showBusinessAccountHelp() {
            // The dialog is created once and reused; the first call creates it and shows it.
            businessAccountDialog?.let {
                if (!it.isShowing) {
                    it.show()
                }
            } ?: run {
                // Built on the AppCompat AlertDialog with the hosting activity as context. If the
                // fragment is detached, the cast of a null activity throws.
                businessAccountDialog = AlertDialog.Builder(activity as Context, R.style.AlertDialogCustom)
                    .setView(R.layout.dialog_business_accound_help)
                    .setTitle(getString(R.string.business_account_tips_title))
                    .setPositiveButton(getString(R.string.ok)) { dialog: DialogInterface, which: Int ->
                        dismissInfoDialog(
                            dialog,
                            which
                        )
                    }
                    .create()
                businessAccountDialog?.show()
            }
        }

        /**
         * Used as the OK button's handler. It only closes the dialog, which stays in
         * businessAccountDialog for the next call.
         */
        private fun dismissInfoDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        /**
         * Builds a new platform AlertDialog on every call. Cancel only dismisses it, which leaves
         * the consent box unticked. Accept dismisses it first and then runs onValidate, which
         * ticks the box and recomputes the button.
         */
        private fun showConditionDialog(
            message: Int,
            onValidate: () -> Unit
        ) {
            android.app.AlertDialog.Builder(requireContext(), R.style.AlertDialogCustom).create().apply {
                setMessage(getString(message))
                setButton(
                    DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel)
                ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    getString(R.string.accept_conditions)
                ) { _: DialogInterface?, _: Int ->
                    dismiss()
                    onValidate()
                }
            }.show()
        }

}
