/*
 * Shows the signed-in user's profile summary and routes taps on it to other screens and dialogs.
 * Every onResume calls refreshUser, which loads the user through UserManager on an io thread and
 * returns to the main thread to fill the fields in bindUser. The host BaseActivity's loader is
 * shown from subscription until the stream ends, whether it succeeds or fails. The account
 * deletion request also goes through a confirmation dialog and the same loader pattern. Both
 * subscriptions are added to the disposables inherited from BaseFragment.
 */
package app.profile

import android.app.AlertDialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.schedulers.Schedulers

import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.account.User
import com.renrinix.veltanor_android.ui.component.HeaderEditView
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor

import app.property.AppLogger
import app.property.DialogHelper

import app.resources.ViewIds

import app.ui.base.BaseActivity
import app.ui.base.BaseFragment

import app.net.ApiClient

import app.api.UserManager

import app.navigation.MenuItem as NavigationTarget

class ProfileFragment : BaseFragment() {

    /**
     * Returns without showing anything when the fragment has no BaseActivity host. Only the
     * positive button sends the deletion request; the negative button just dismisses.
     */
    private fun showDeleteAccountDialog() {
        val baseActivity = activity as BaseActivity? ?: return
        val message = getString(R.string.delete_account_message)
        val action = getString(R.string.delete_account_action)

        val dialog = DialogHelper.createAlertDialog(
            message = message,
            title = action,
            context = baseActivity
        )
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.remove)) { _, _ ->
            val id = UserManager.getCurrentUser()?.id ?: return@setButton
            // baseActivity is captured when the dialog is built, so the loader and error callbacks
            // act on that same activity instance.
            disposables.add(UserManager.deleteAccount(baseActivity, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // The loader stays up until the server answers; a success leaves for the hub, a
                    // failure keeps this screen open with the error.
                    baseActivity.showLoader()
                }
                .doFinally { baseActivity.hideLoader() }
                .subscribe({
                    // The success handler only logs; it makes no screen change itself.
                    AppLogger.logInfo("Delete account success")
                }, { error ->
                    AppLogger.logError("Erreur delete account")
                    // The throwable is passed along with a fallback string resource for this
                    // failure.
                    baseActivity.showErrorMessage(error, R.string.alert_error_account_delete)
                }))
        }
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel)) { d, _ ->
            d.dismiss()
        }
        dialog.show()
    }

    private fun showContactChoiceDialog() {
        ContactChoiceFragment().show(parentFragmentManager, ContactChoiceFragment.getTag())
    }

    /**
     * Navigation goes through the host activity's navigateTo, with the activity passed as its own
     * first argument.
     */
    private fun openFoldersScreen() {
        (activity as BaseActivity).navigateTo(activity as BaseActivity,
            NavigationTarget.FOLDERS
        )
    }

    private fun showPasswordDialog() {
        PasswordDialogFragment().show(parentFragmentManager, PasswordDialogFragment.TAG)
    }

    /**
     * Null, empty or whitespace-only values show the "modify" label instead. For example, "  "
     * displays that label, while "abc" is shown as it is.
     */
    private fun valueOrPlaceholder(value: String?): String =
        if (value.isNullOrBlank()) getString(R.string.modify) else value

    /**
     * Returns before showing the loader if the fragment is detached or there is no current user
     * id. A failed load leaves the fields with their previous values.
     */
    fun refreshUser() {
        val baseActivity = activity as BaseActivity? ?: return
        val id = UserManager.getCurrentUser()?.id ?: return
        disposables.add(UserManager.getUser(requireContext(), id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { baseActivity.showLoader() }
            .doFinally { baseActivity.hideLoader() }
            .subscribe({ foundUser -> bindUser(foundUser) },
                { error ->
                    AppLogger.logError("Erreur update user : $error")
                    // Error display is left to ApiClient.handleError with the captured activity.
                    ApiClient.handleError(error, baseActivity)
                })
        )
    }

    /**
     * A null user leaves every view unchanged. Each field is looked up by id on the current view,
     * so this must run while the view exists.
     */
    private fun bindUser(user: User?) {
        user ?: return
        AppLogger.logDebug("user $user")
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.civility).updateSpinnerSelection(user.civility)
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.lastname).setValue(valueOrPlaceholder(user.lastname))
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.name).setValue(valueOrPlaceholder(user.name))
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.email).setValue(valueOrPlaceholder(user.email))
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.phone).setValue(valueOrPlaceholder(user.phone))
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.birthPostalCode).setValue(valueOrPlaceholder(user.birthPostalCode))
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.birthCity).setValue(valueOrPlaceholder(user.birthCity))
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.address).setValue(valueOrPlaceholder(user.address))
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.postalCode).setValue(valueOrPlaceholder(user.postalCode))
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.city).setValue(valueOrPlaceholder(user.city))
        // The safe call keeps a missing income as null, so it falls back to the placeholder
        // instead of the text "null".
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.householdMonthlyNetIncome).setValue(valueOrPlaceholder(user.householdMonthlyNetIncome?.toString()))
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.company).setValue(valueOrPlaceholder(user.company))
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.siren).setValue(valueOrPlaceholder(user.siren))
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.codeEntreprise).setValue(valueOrPlaceholder(user.codeEntreprise))
        // Only an explicit true shows "Oui"; false and null both show "Non".
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.tenantInli).setValue(if (user.isTenantInli == true) "Oui" else "Non")
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.businessAccountNumber).setValue(
            valueOrPlaceholder(user.businessAccountNumber))

        // When the count is null, the household TextView keeps whatever text it already had.
        user.householdPeopleNumber?.let {
            showHouseholdPeopleCount(it.toInt())
        }
    }

    /**
     * Builds "<count> <plural label>" with the number in red and the label in dark gray. For count
     * 3, the span [0,1) is red, the space at index 1 has no span, and the label starts at index 2.
     * getQuantityString picks the plural form from the same count.
     */
    private fun showHouseholdPeopleCount(count: Int) {

        val builder = SpannableStringBuilder()

        val redColor = ContextCompat.getColor(
            requireContext(),
            R.color.red
        )

        val redSpan = ForegroundColorSpan(redColor)

        // Nombre
        builder.append(count.toString()).setSpan(
            redSpan,
            0,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // The separating space falls outside both spans.
        builder.append(" ")

        // Texte
        val darkGrayColor = ContextCompat.getColor(
            requireContext(),
            R.color.dark_gray_text
        )

        val darkGraySpan = ForegroundColorSpan(darkGrayColor)

        // The start is recorded before appending, so the gray span covers only the label.
        val startDarkGray = builder.length

        builder.append(
            resources.getQuantityString(
                R.plurals.profile_number_of_resident,
                count
            )
        )

        builder.setSpan(
            darkGraySpan,
            startDarkGray,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Wrapping the result in SpannedString sets an immutable copy of the builder.
        requireView().findViewById<TextView>(ViewIds.householdPeopleNumber).text =
            SpannedString(builder)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_profile_summary, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume, not only on creation, means coming back from another screen
        // or dialog fetches the user again.
        refreshUser()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The household count line doubles as the entry to the folders screen.
        view.findViewById<TextView>(ViewIds.householdPeopleNumber).setOnClickListener {
            openFoldersScreen()
        }
        view.findViewById<HeaderEditView>(ViewIds.passwordHeader).setOnClickListener {
            showPasswordDialog()
        }
        view.findViewById<TextView>(ViewIds.deleteAccount).setOnClickListener {
            showDeleteAccountDialog()
        }
        view.findViewById<TextView>(ViewIds.contactChoice).setOnClickListener {
            showContactChoiceDialog()
        }
    }

}
