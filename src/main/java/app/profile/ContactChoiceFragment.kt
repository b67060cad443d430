/*
 * Edits the signed-in user's email, phone and preferred contact channel in a full-screen dialog.
 * On creation it copies the current user from UserManager into fields, fills the inputs and radio
 * buttons, and then wires the click listeners. Radio clicks update preferredContactType, and
 * hasChanged compares it and both inputs with the loaded user. On validate, the full profile is
 * resent through the host ProfileActivity, with every other field copied unchanged from the loaded
 * user. If the returned email differs from the one loaded, the session is logged out; otherwise
 * the summary refreshes and the dialog closes.
 */
package app.profile

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.api.UserManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.account.User
import com.renrinix.veltanor_android.model.account.UserPreferContactType
import com.renrinix.veltanor_android.model.folder.Civility
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.renrinix.veltanor_android.ui.profile.ProfileActivity
import app.resources.ViewIds
import app.property.AppLogger

/**
 * The layout is passed to the constructor, so the base class inflates it and the views are then
 * read with requireView.
 */
class ContactChoiceFragment : DialogFragment(R.layout.fragment_communication_choices) {

    private var userId: String? = null
    private var accessToken: String? = null
    private var currentUser: User? = null
    private var preferredContactType: Int? = null
    /**
     * Holds the email as loaded, so the save response can show whether it changed.
     */
    private var email: String? = null
    /**
     * Written by validate and read right afterwards by onValidate.
     */
    private var fieldsValid = true

    companion object {
        private val TAG = ContactChoiceFragment::class.simpleName

        fun getTag() = TAG
    }

    /**
     * Maps each enum constant to its int value; any constant other than the three listed is stored
     * as WITHOUT_PREF.
     */
    private fun onPreferContactClicked(contactType: UserPreferContactType) {
        preferredContactType = when (contactType) {
            UserPreferContactType.EMAIL -> UserPreferContactType.EMAIL.value
            UserPreferContactType.PHONE -> UserPreferContactType.PHONE.value
            UserPreferContactType.SMS -> UserPreferContactType.SMS.value
            else -> UserPreferContactType.WITHOUT_PREF.value
        }
        AppLogger.logDebug("onPreferContactClicked :  prefer contact choose : $preferredContactType")
    }

    private fun setUserProfileCommunication() {
        // Does nothing when there is no current user, which leaves all inputs empty and
        // currentUser null.
        UserManager.getCurrentUser()?.let { user ->
            userId = user.id
            accessToken = user.token
            currentUser = user

            // Only the three known values check a radio button; any other value leaves all three
            // unchecked.
            when (user.preferredContact) {
                UserPreferContactType.EMAIL.value -> requireView().findViewById<RadioButton>(ViewIds.preferEmailRadio).isChecked = true
                UserPreferContactType.PHONE.value -> requireView().findViewById<RadioButton>(ViewIds.preferPhoneRadio).isChecked = true
                UserPreferContactType.SMS.value -> requireView().findViewById<RadioButton>(ViewIds.preferSmsRadio).isChecked = true
                else -> AppLogger.logDebug("setUserProfileCommunication : no prefer contact (${user.preferredContact})")
            }

            // Starting from the stored value keeps hasChanged false until the user picks a
            // different channel.
            preferredContactType = user.preferredContact
            email = user.email
            // A null or blank value is shown as an empty field.
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.emailInput).setValue(user.email.emptyIfNull())
            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.phoneInput).setValue(user.phone.emptyIfNull())
        }
    }

    private fun validate() {
        // The local variable shadows the field, and && stops at the first false, so when the phone
        // input fails, the email input's validate is not called.
        var fieldsValid = true
        fieldsValid = fieldsValid && requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.phoneInput).validate()
        fieldsValid = fieldsValid && requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.emailInput).validate()
        this.fieldsValid = fieldsValid
    }

    private fun String?.emptyIfNull(): String {
        return if (this.isNullOrBlank()) "" else this.toString()
    }

    private fun onValidate() {
        validate()

        if (fieldsValid) {
            (activity as? ProfileActivity)?.let { act ->
                currentUser?.let { user ->
                    act.profileService.saveProfile(
                        UserManager.updateUserDetails(
                            requireContext(),
                            userId,
                            Civility.getCivilityFromId(user.civility),
                            user.name,
                            user.lastname,
                            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.emailInput).value,
                            requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.phoneInput).value,
                            user.birthPostalCode,
                            user.birthCity,
                            user.address,
                            user.postalCode,
                            user.city,
                            user.householdPeopleNumber,
                            user.householdMonthlyNetIncome,
                            user.householdIncomeN2,
                            user.inCompanyOver20Employees,
                            user.isTenantInli,
                            user.company,
                            user.siren,
                            user.codeEntreprise,
                            preferredContactType,
                            user.businessAccountNumber,
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            // Shows the full-screen loader for the duration of the request.
                            .doOnSubscribe { act.showLoader() }
                            .doFinally { act.hideLoader() }
                            .subscribe(
                                { user ->
                                    user?.let {
                                        // Compares the saved email with the one loaded when the
                                        // dialog opened.
                                        if (it.email != email) {
                                            // A changed email ends the session instead of
                                            // refreshing the screen, and the dialog is not
                                            // dismissed here.
                                            act.logoutExpiredSession(activity)
                                        } else {
                                            act.refreshSummary()
                                            dismiss()
                                        }
                                    }
                                },
                                { e ->
                                    AppLogger.logError("Erreur update: $e")
                                    // Errors are shown on the host activity, and the dialog stays
                                    // open with its inputs.
                                    act.showError(e)
                                },
                            ),
                    )
                }
            }
        } else {
            AppLogger.logDebug("Validate : some fields are not valid ($fieldsValid)")
        }
    }

    private fun setOnClickListeners() {
        requireView().findViewById<ImageView>(ViewIds.closeButton).setOnClickListener {
            // Asks for confirmation before closing when there are unsaved changes.
            if (hasChanged()) {
                // Quit discards the edits by dismissing; cancel only closes the confirmation and
                // keeps editing.
                val dialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogCustom)
                    .setPositiveButton(getString(R.string.quit)) { _, _ -> dismiss() }
                    .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
                    .setMessage(getString(R.string.personal_data_has_changed))
                    .create()

                dialog.show()
            } else {
                dismiss()
            }
        }

        requireView().findViewById<ImageView>(ViewIds.validateButton).setOnClickListener {
            // No request is sent unless something differs from the loaded user.
            if (hasChanged()) {
                onValidate()
            } else {
                // If user hasn't changed anything - close the screen.
                dismiss()
            }
        }

        // radio buttons
        requireView().findViewById<RadioButton>(ViewIds.preferEmailRadio).setOnClickListener { onPreferContactClicked(UserPreferContactType.EMAIL) }
        requireView().findViewById<RadioButton>(ViewIds.preferPhoneRadio).setOnClickListener { onPreferContactClicked(UserPreferContactType.PHONE) }
        requireView().findViewById<RadioButton>(ViewIds.preferSmsRadio).setOnClickListener { onPreferContactClicked(UserPreferContactType.SMS) }
    }

    /**
     * The result is true when the channel or either input differs from the loaded user. Example: a
     * stored preference of EMAIL followed by a tap on SMS makes it true even with both inputs
     * unchanged.
     */
    private fun hasChanged(): Boolean {
        return currentUser?.preferredContact != preferredContactType ||
            !currentUser?.email.equals(requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.emailInput).value) ||
            !currentUser?.phone.equals(requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.phoneInput).value)
    }

    override fun getTheme(): Int {
        return R.style.DialogFullscreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fields must be filled first, because the listeners and hasChanged read currentUser
        // and preferredContactType.
        setUserProfileCommunication()
        setOnClickListeners()
    }
}
