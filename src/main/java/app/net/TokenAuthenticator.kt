package app.net

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.api.LoginManager
import app.property.AppLogger
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.account.User
import com.renrinix.veltanor_android.ui.account.AccountManagementActivity
import com.renrinix.veltanor_android.ui.hub.HubActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Gère les accounts
 */
class TokenAuthenticator
/**
 * Constructor impl
 * @param context context relative to current view.
 */
(
        /**
         * context relative to current view
         */
        private val context: Context) : AbstractAccountAuthenticator(context) {

    /**
     * CompositeDisposable : subscribe / dispose
     */
    private val disposables = CompositeDisposable()

    /**
     * Pops up a dialog telling that the token is invalid
     */
    private fun showInvalidTokenDialog() {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogCustom)
        // Declared before the button listener so the lambda can capture it; it is assigned after
        // create(), before any click can happen.
        var alertDialog: AlertDialog? = null
        builder.setPositiveButton(builder.context.getString(R.string.ok)) { di, i -> onInvalidTokenOk(alertDialog, builder, di, i) }
        builder.setMessage(builder.context.getString(R.string.invalid_token_error))
        alertDialog = builder.create()
        try {
            // show() can throw when the context cannot host a dialog window; a toast then carries
            // the same message instead.
            alertDialog!!.show()
        } catch (e: Exception) {
            AppLogger.logError("unable to show alert dialog ")
            Toast.makeText(context, context.getString(R.string.invalid_token_error), Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * method called when dialog gets confirmed: closes it and goes back to the hub
     * @param alertDialog dialog
     * @param builder builder
     * @param di dialog interface
     * @param i int for the action
     */
    private fun onInvalidTokenOk(alertDialog: AlertDialog?, builder: AlertDialog.Builder, di: DialogInterface, i: Int) {
        // The captured dialog may still be null, so dismiss only when it was created.
        if (alertDialog != null) {
            alertDialog.dismiss()
        }
        val hubIntent = Intent(builder.context, HubActivity::class.java)
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK leaves
        // the hub as the only activity, and TASK_ON_HOME sends Back from the hub to the home
        // screen.
        hubIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
        ContextCompat.startActivity(builder.context, hubIntent, null)
    }

    /**
     * Method returning current user's token
     * @param user current user
     */
    private fun tokenOf(user: User): String? {
        // Only returns the token, which may be null; nothing is written to AccountManager here.
        return user.token
    }

    /**
     * Method to show error when user fail to authenticate himself
     * @param e login error
     */
    private fun onLoginError(e: Throwable) {
        AppLogger.logError("erreur login")
        // Every login failure, whatever its cause, ends in the invalid-token dialog.
        showInvalidTokenDialog()
    }

    /**
     * Method that open an activity that take the control of AccountManager
     * @return bundle of the intent
     */
    override fun addAccount(response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?, requiredFeatures: Array<String>?, options: Bundle?): Bundle {
        val intent = Intent(context, AccountManagementActivity::class.java)
        // Passes the requested token type under "full_access"; it may be null.
        intent.putExtra("full_access", authTokenType)
        // Gives the activity the response so it can report the new account back to AccountManager.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        val bundle = Bundle()
        // "intent" is the AccountManager.KEY_INTENT key, so AccountManager launches this activity
        // instead of expecting an account in the bundle.
        bundle.putParcelable("intent", intent)
        return bundle
    }

    /**
     * @throws UnsupportedOperationException always
     */
    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle {
        throw UnsupportedOperationException()
    }

    /**
     * @throws UnsupportedOperationException always
     */
    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle {
        throw UnsupportedOperationException()
    }

    /**
     * Method that get bundle of information according to response and account
     * @return bundle
     */
    override fun getAuthToken(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle {
        val am = AccountManager.get(context)
        // The cached token is tried first; a null or empty one starts a login with the stored
        // password. AccountManager calls this off the main thread, so the login is awaited here
        // and its token goes into the result; a failure shows its dialog on the main thread.
        var authToken: String? = am.peekAuthToken(account, authTokenType)
        if (TextUtils.isEmpty(authToken)) {
            val password = am.getPassword(account)
            val loginCheck = LoginManager.checkUserAccount(context, password)
            authToken = try {
                tokenOf(loginCheck.subscribeOn(Schedulers.io()).blockingGet())
            } catch (e: Exception) {
                AndroidSchedulers.mainThread().scheduleDirect { onLoginError(e) }
                null
            }
        }

        //return the result as a bundle
        val result = Bundle()
        // A null account puts null name and type into the result.
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account?.name)
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account?.type)
        result.putString(AccountManager.KEY_AUTHTOKEN, authToken)
        return result
    }

    /**
     * @throws UnsupportedOperationException always
     */
    override fun getAuthTokenLabel(authTokenType: String?): String {
        throw UnsupportedOperationException()
    }

    /**
     * @throws UnsupportedOperationException always
     */
    override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<String>?): Bundle {
        throw UnsupportedOperationException()
    }

    /**
     * @throws UnsupportedOperationException always
     */
    override fun updateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle {
        throw UnsupportedOperationException()
    }

    /**
     * Method that dispose current data if dispose exists
     */
    fun disposePending() {
        // Once disposed, the CompositeDisposable cancels any subscription added later straight
        // away.
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }
}
