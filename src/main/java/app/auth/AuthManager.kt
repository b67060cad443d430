package app.auth

import analytics.Analytics
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.api.LoginManager
import app.api.PropertyManager
import app.ui.base.BaseActivity
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.account.User
import com.renrinix.veltanor_android.model.dao.UserDAO
import com.renrinix.veltanor_android.ui.account.AccountManagementActivity
import com.renrinix.veltanor_android.ui.hub.HubActivity
import com.renrinix.veltanor_android.ui.result.ResultActivity
import app.fragment.AlertsFragment
import app.fragment.PropertyDetailFragment
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.TokenResponse
import oauth.AuthConfig
import oauth.ConnectionBuilder
import app.property.DocumentHelper
import app.property.FragmentUtils

/**
 * Drives OAuth login and logout through AppAuth. It also routes the current screen after a session
 * is saved.
 */
object AuthManager {
    /**
     * The logout redirect starts only after clearSession() succeeds. If that fails, the user stays
     * signed in locally and the error is shown.
     */
    private fun onLogoutConfirmed(activity: BaseActivity, dialog: DialogInterface?, which: Int) {
        activity.clearSession()
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ performLogout(activity) }, { e -> activity.showError(e) })
    }

    /**
     * Starts the end-session request, then returns to the hub without waiting for its result.
     */
    private fun performLogout(activity: BaseActivity) {
        logout(activity)
        activity.openHub(activity)
    }

    private fun onLogoutCancelled(dialog: DialogInterface?, which: Int) = Unit

    /**
     * Stores the user before routing, so every destination screen sees the new session. Activity
     * types not listed here get only the completion and the loader hidden.
     */
    private fun routeAfterSessionSave(
        activity: BaseActivity,
        user: User,
        emitter: CompletableEmitter,
    ) {
        LoginManager.storeLoggedInUser(activity, user)

        // The two result-returning request codes hand control back to the account screen. Any
        // other code closes it with RESULT_OK.
        if (activity is AccountManagementActivity) {
            when (activity.mode) {
                AccountManagementActivity.AccountManagementMode.AUTHENTICATION_WITH_RESULT_VISIT_CHOICE.value,
                AccountManagementActivity.AccountManagementMode.AUTHENTICATION_WITH_RESULT_ALERT_CREATION.value -> activity.onAccountResult()
                else -> activity.finishWithResult(Activity.RESULT_OK)
            }
        } else if (activity is HubActivity) {
            activity.navigationHelper?.updateMenu()
        } else if (activity is ResultActivity) {
            // If the current property is not affordable, the detailed result and an eligibility
            // error are shown instead of the alerts screen.
            if (!DocumentHelper.isAffordable(PropertyManager.getCurrentProperty())) {
                FragmentUtils.popBackStack(activity, PropertyDetailFragment().javaClass.name, 1)
                activity.showEligibilityError()
            } else {
                val alertsFragment = AlertsFragment()
                activity.showFragment(
                    fragment = alertsFragment,
                    addToBackStack = true,
                    deferred = false,
                    resetStack = true,
                )
            }
        }
        // Completes only after routing has been started, so subscribers run after navigation has
        // begun.
        emitter.onComplete()
        activity.hideLoader()
    }

    private fun onLoginConfigFetched(
        activity: BaseActivity,
        cfg: AuthorizationServiceConfiguration?,
        ex: AuthorizationException?,
    ) {
        // The discovery callback gives either a configuration or an exception. Without a
        // configuration there is nothing to build a request from, so the step is only logged and
        // the loader shown by startLogin is hidden.
        if (cfg == null) {
            Log.e("OAuth", "Failed to fetch config", ex)
            activity.hideLoader()
            return
        }
        val redirectUri = Uri.parse(AuthConfig.redirectUri())
        // Authorization-code flow. The same redirect URI is sent again as "backurl", and
        // offline_access asks for a refresh token.
        val authRequest = AuthorizationRequest.Builder(
            cfg,
            "YOUR_CLIENT_ID",
            "code",
            redirectUri,
        )
            .setAdditionalParameters(
                mapOf("backurl" to AuthConfig.redirectUri()),
            )
            .setScope("openid email profile phone api-inli-fr offline_access")
            .build()

        val authService = AuthorizationService(activity)
        val authIntent = authService.getAuthorizationRequestIntent(authRequest)
        Log.d("OAuth", "Auth URL = ${authRequest.toUri()}")
        // The result comes back through the activity's launcher, not through this object.
        activity.getActivityResultLauncher().launch(authIntent)
        authService.dispose()
    }

    private fun onLogoutConfigFetched(
        state: AuthState?,
        activity: BaseActivity,
        cfg: AuthorizationServiceConfiguration?,
        ex: AuthorizationException?,
    ) {
        // If discovery failed, no end-session request is launched and the loader shown by logout()
        // stays visible.
        if (cfg == null) {
            Log.e("OAuth", "Failed to fetch config", ex)
            return
        }

        // When no state is available, null is passed, so the request carries no value for that
        // field.
        val endSessionRequest =
            EndSessionRequest.Builder(cfg)
                .setPostLogoutRedirectUri(Uri.parse(AuthConfig.redirectUri()))
                .setIdTokenHint(state?.idToken)
                .build()

        val authService = AuthorizationService(activity)
        Log.d("OAuth", "Auth URL = ${endSessionRequest.toUri()}")
        val endSessionIntent = authService.getEndSessionRequestIntent(endSessionRequest)
        activity.getActivityResultLauncher().launch(endSessionIntent)
        authService.dispose()
    }

    fun showLogoutDialog(activity: BaseActivity) {
        val dialog =
            AlertDialog.Builder(activity, R.style.AlertDialogCustom)
                .setMessage(activity.getString(R.string.logout_alert_message))
                .setPositiveButton(activity.getString(R.string.logout_alert_validate)) { dI, i ->
                    onLogoutConfirmed(activity, dI, i)
                }
                .setNegativeButton(activity.getString(R.string.cancel)) { dI, i ->
                    onLogoutCancelled(dI, i)
                }
                .create()

        // With both disabled, the dialog can only be left through one of its two buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * The Completable runs the routing on each subscription, so subscribing twice routes twice.
     */
    fun createRoutingSingle(activity: BaseActivity, user: User): Completable =
        Completable.create { emitter -> routeAfterSessionSave(activity, user, emitter) }

    fun startLogin(activity: BaseActivity) {
        activity.showLoader()
        Analytics.logEvent("Authentication", "Login", "Login click")
        // Only exceptions thrown while the discovery call starts are caught here. Failures inside
        // the callback go to onLoginConfigFetched.
        try {
            AuthorizationServiceConfiguration.fetchFromUrl(
                Uri.parse(System.getProperty("app.auth.url", "https://connect.example/.well-known/openid-configuration")),
            ) { cfg, ex -> onLoginConfigFetched(activity, cfg, ex) }
        } catch (ex: Exception) {
            activity.hideLoader()
            Log.e("OAuth", "Failed to fetch config", ex)
        }
    }

    private fun logout(activity: BaseActivity) {
        activity.showLoader()
        Analytics.logEvent("Authentication", "Logout", "Logout click")
        // The state is built before discovery starts, so it reflects the session as it was when
        // logout began.
        val authState = ConnectionBuilder(activity).build()
        AuthorizationServiceConfiguration.fetchFromUrl(
            Uri.parse(System.getProperty("app.auth.url", "https://connect.example/.well-known/openid-configuration")),
        ) { cfg, ex -> onLogoutConfigFetched(authState, activity, cfg, ex) }
    }

    /**
     * Handles what the sign-in page sent back: the code is exchanged for tokens, the access token
     * is kept for the API calls, then the account is checked and the screen routed. An account
     * not created yet (an empty user) opens the signup with the token, whose result comes back
     * here too. A result that carries no authorization (the sign-out page) only hides the loader.
     */
    fun handleAuthorizationResult(activity: BaseActivity, data: Intent?) {
        val response = data?.let { AuthorizationResponse.fromIntent(it) }
        val ex = data?.let { AuthorizationException.fromIntent(it) }
        if (response == null) {
            activity.hideLoader()
            if (ex != null) activity.showError(ex)
            // The signup screen returns here once it stored the new user: the screen goes on as
            // after an existing user's sign-in.
            else UserDAO.getUser().firstOrNull()?.let { activity.disposables.add(createRoutingSingle(activity, it).subscribe()) }
            return
        }
        AuthorizationService(activity).performTokenRequest(response.createTokenExchangeRequest()) { tokenResponse, tokenEx ->
            onTokenReceived(activity, response, tokenResponse, tokenEx)
        }
    }

    private fun onTokenReceived(
        activity: BaseActivity,
        response: AuthorizationResponse,
        tokenResponse: TokenResponse?,
        ex: AuthorizationException?,
    ) {
        val token = tokenResponse?.accessToken
        if (token == null) {
            activity.showError(ex)
            return
        }
        ConnectionBuilder.storedState = AuthState(response, null).apply { update(tokenResponse, ex) }
        TokenStore.setToken(token)
        activity.disposables.add(
            LoginManager.checkUserAccount(activity, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable { user -> if (user.id == null) openSignup(activity, token) else createRoutingSingle(activity, user) }
                .subscribe({}, { e -> activity.showError(e) })
        )
    }

    private fun openSignup(activity: BaseActivity, token: String): Completable {
        activity.hideLoader()
        activity.getActivityResultLauncher().launch(
            Intent(activity, AccountManagementActivity::class.java)
                .putExtra("mode", AccountManagementActivity.AccountManagementMode.SUBSCRIPTION.value)
                .putExtra("token", token)
        )
        return Completable.complete()
    }
}
