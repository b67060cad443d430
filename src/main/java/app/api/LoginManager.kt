/*
 * Turns the login check response into a User and keeps the Android account for the app in step
 * with the signed-in user. The account type is the app name string resource, and only the first
 * account of that type is ever read or removed. storeLoggedInUser takes a User, saves it locally,
 * registers its email for push and stores its token on that account.
 */
package app.api

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import app.property.AppLogger
import app.property.PushRegistration
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.account.LoginRead
import com.renrinix.veltanor_android.model.account.User
import com.renrinix.veltanor_android.model.dao.UserDAO
import veltanor.service.LoginService
import retrofit2.Response
import io.reactivex.Single
import java.net.HttpURLConnection

/**
 * Centralise la vérification de connexion et la persistance de session :
 * comptes Android et stockage local de l'utilisateur.
 */
object LoginManager {

    fun checkUserAccount(context: Context, token: String): Single<User> {
        return LoginService.checkLogin()
            .map { response -> mapLoginResponse(token, response) }
    }

    private fun mapLoginResponse(token: String, response: Response<*>): User {
        AppLogger.logInfo("Login read " + response.code() + " " + response.body())

        val loginResponse = response.body() as LoginRead?

        return when (response.code()) {
            // 202 is checked before the 200 to 300 range that contains it, so an accepted response
            // yields an empty User with no token even when a body is present.
            HttpURLConnection.HTTP_ACCEPTED -> User()

            in HttpURLConnection.HTTP_OK..HttpURLConnection.HTTP_MULT_CHOICE -> User().apply {
                if (loginResponse != null) {
                    this.token = token
                    loginResponse.user?.let { setUserFromUserRead(it) }
                }
            }

            else -> {
                // Any other status throws, and map turns that into an error of the returned Single
                // carrying the HTTP status message.
                val message = response.message()
                throw IllegalStateException(message)
            }
        }
    }

    /**
     * Enregistre l'utilisateur localement, enregistre son token puis met à jour
     * le compte Android associé.
     */
    fun storeLoggedInUser(context: Context, user: User) {
        UserDAO.saveUser(user)

        // Each step has its own try, so a push registration failure does not stop the account
        // update. Saving the user is not guarded, and its failures reach the caller.
        try {
            user.email?.let { email ->
                PushRegistration.register(email, context)
            }
        } catch (ex: Exception) {
            AppLogger.logError("Error while registering token : " + ex.message)
        }

        try {
            updateAccountToken(context, user.email, user.token)
        } catch (ex: Exception) {
            AppLogger.logError("Error while updateToken : " + ex.message)
        }
    }

    /**
     * Removes only the first account of the app's type; when there is no such account, nothing
     * happens.
     */
    fun removeAccount(context: Context) {
        val accountManager = AccountManager.get(context)
        val accounts = accountManager.getAccountsByType(context.getString(R.string.app_name))
        accounts.let {
            if (it.size == 0) null else it
        }?.let {
            val account = it.first()
            account?.let {
                accountManager.removeAccountExplicitly(account)
            }
        }
    }

    private fun updateAccountToken(
        context: Context,
        email: String?,
        token: String?
    ) {
        val accountManager = AccountManager.get(context)
        val accountType: String = context.getString(R.string.app_name)
        val accounts = accountManager.getAccountsByType(accountType)

        // With an existing account for "a@x" and email "b@x", the old account is removed and a new
        // one named "b@x" is added with the token as its password. With no account at all, one is
        // simply added.
        val foundAccount = accounts.firstOrNull()

        // Un compte d'un autre utilisateur est supprimé puis remplacé
        val account: Account = if (foundAccount != null && foundAccount.name != email) {
            accountManager.removeAccountExplicitly(foundAccount)
            null
        } else {
            foundAccount
        } ?: Account(email, accountType).also { createdAccount ->
            accountManager.addAccountExplicitly(createdAccount, token, null)
        }

        AppLogger.logInfo("Save token")
        accountManager.setAuthToken(account, "full_access", token)
    }
}
