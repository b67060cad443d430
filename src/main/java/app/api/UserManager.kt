/*
 * Creates, reads, updates and deletes the signed-in user through the user service, keeping the
 * local user store and the Android account in step. Read and update results are turned into a User
 * and saved through UserDAO. An update keeps the token of the user already stored, since the
 * server reply is mapped into a fresh object. Creation takes the email from the token, and after
 * the server replies it adds an Android account holding that token. Errors from get, update and
 * delete are passed to ApiClient.handleError as a side effect and still reach the subscriber.
 */
package app.api

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import app.net.ApiClient
import app.ui.base.BaseActivity
import com.auth0.android.jwt.JWT
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.account.User
import com.renrinix.veltanor_android.model.account.UserPreferContactType
import com.renrinix.veltanor_android.model.account.UserRead
import com.renrinix.veltanor_android.model.account.UserWrite
import com.renrinix.veltanor_android.model.dao.UserDAO
import com.renrinix.veltanor_android.model.folder.Civility
import veltanor.service.UserService
import io.reactivex.Completable
import io.reactivex.Single

object UserManager {

    fun createUser(
        context: Context,
        token: String,
        civility: Civility,
        name: String,
        lastname: String,
        phone: String,
        cpCityBirthOrCountry: String,
        cityBirth: String,
        householdPeopleNumber: Int?,
        householdMonthlyNetIncome: Int?,
        inCompanyOver20Employees: Boolean,
        isTenantInli: Boolean?,
        company: String?,
        siren: String?,
        codeEntreprise: String?,
        preferredContact: Int?,
        businessAccountNumber: String?
    ): Single<User> {
        // The email comes from the token's name claim and is read before any request. A token
        // without that claim therefore throws here to the caller instead of failing the returned
        // Single.
        val email = getNameFromToken(token)
        val body = UserWrite().apply {
            this.civility = civility.id
            this.email = email
            this.name = name
            this.lastname = lastname
            this.phone = phone
            this.birthPostalCode = cpCityBirthOrCountry
            this.birthCity = cityBirth
            this.householdPeopleNumber = householdPeopleNumber
            this.householdMonthlyNetIncome = householdMonthlyNetIncome
            this.inCompanyOver20Employees = inCompanyOver20Employees
            this.tenantInli = isTenantInli
            this.company = company
            this.siren = siren
            this.codeEntreprise = codeEntreprise
            // A missing contact preference is sent as WITHOUT_PREF rather than null;
            // updateUserDetails does the same.
            this.preferredContact = preferredContact ?: UserPreferContactType.WITHOUT_PREF.value
            this.businessAccountNumber = businessAccountNumber
        }

        return UserService.createUser(body)
            .map { response -> toUser(token, response) }
            .map { user -> persistAccount(context, email, token, user) }
    }

    fun getUser(context: Context, userId: String): Single<User> {
        return UserService.getUser(userId)
            .map { data -> mapAndSaveUser(data) }
            .doOnError { error -> handleGetUserError(context, error) }
    }

    /**
     * Resends every stored field of the given user, with only householdIncomeN2 taken from the
     * argument, and maps the stored civility id back to a Civility.
     */
    fun updateUser(context: Context, user: User, householdIncomeN2: Int): Single<User> {
        return updateUserDetails(
            context = context,
            userId = user.id,
            civility = Civility.getCivilityFromId(user.civility),
            name = user.name,
            lastname = user.lastname,
            email = user.email,
            phone = user.phone,
            cpCityBirthOrCountry = user.birthPostalCode,
            cityBirth = user.birthCity,
            address = user.address,
            postalCode = user.postalCode,
            city = user.city,
            householdPeopleNumber = user.householdPeopleNumber,
            householdMonthlyNetIncome = user.householdMonthlyNetIncome,
            householdIncomeN2 = householdIncomeN2,
            inCompanyOver20Employees = user.inCompanyOver20Employees,
            isTenantInli = user.isTenantInli,
            company = user.company,
            siren = user.siren,
            codeEntreprise = user.codeEntreprise,
            preferredContact = user.preferredContact,
            businessAccountNumber = user.businessAccountNumber
        )
    }

    fun updateUserDetails(
        context: Context,
        userId: String?,
        civility: Civility,
        name: String?,
        lastname: String?,
        email: String?,
        phone: String?,
        cpCityBirthOrCountry: String?,
        cityBirth: String?,
        address: String?,
        postalCode: String?,
        city: String?,
        householdPeopleNumber: Int?,
        householdMonthlyNetIncome: Int?,
        householdIncomeN2: Int?,
        inCompanyOver20Employees: Boolean?,
        isTenantInli: Boolean?,
        company: String?,
        siren: String?,
        codeEntreprise: String?,
        preferredContact: Int?,
        businessAccountNumber: String?
    ): Single<User> {
        // Unlike createUser, this body carries address, postal code, city and householdIncomeN2,
        // and the email is passed in rather than read from a token.
        val body = UserWrite().apply {
            this.civility = civility.id
            this.email = email
            this.name = name
            this.lastname = lastname
            this.phone = phone
            this.birthPostalCode = cpCityBirthOrCountry
            this.birthCity = cityBirth
            this.company = company
            this.address = address
            this.city = city
            this.postalCode = postalCode
            this.householdPeopleNumber = householdPeopleNumber
            this.householdMonthlyNetIncome = householdMonthlyNetIncome
            this.householdIncomeN2 = householdIncomeN2
            this.inCompanyOver20Employees = inCompanyOver20Employees
            this.tenantInli = isTenantInli
            this.siren = siren
            this.codeEntreprise = codeEntreprise
            this.preferredContact = preferredContact ?: UserPreferContactType.WITHOUT_PREF.value
            this.businessAccountNumber = businessAccountNumber
        }

        return UserService.updateUser(userId, body)
            .map { data -> mapUpdatedUser(data) }
            .doOnError { error -> handleUpdateError(context, error) }
    }

    /**
     * The completion steps run in order: the hub is opened first, then the session is cleared. On
     * error only the error handler runs, and the error still reaches the subscriber.
     */
    fun deleteAccount(activity: BaseActivity, userId: String): Completable {
        return UserService.deleteUser(userId)
            .doOnError { error -> handleDeleteError(activity, error) }
            .doOnComplete { onAccountDeleted(activity) }
            .doOnComplete { clearSession(activity) }
    }

    private fun toUser(token: String, response: UserRead?): User? {
        return response?.let {
            User().apply {
                setUserFromUserRead(it)
                this.token = token
            }
        }
    }

    /**
     * The token is stored as the account password, and the account type is the app name string
     * resource, the same type LoginManager looks up.
     */
    private fun addAccount(context: Context, email: String, token: String) {
        val account = Account(email, context.getString(R.string.app_name))
        val accountManager = AccountManager.get(context)
        accountManager.addAccountExplicitly(account, token, null)
    }

    private fun persistAccount(context: Context, email: String, token: String, user: User?): User? {
        addAccount(context, email, token)
        return user
    }

    private fun handleDeleteError(activity: BaseActivity, error: Throwable) {
        ApiClient.handleError(error, activity)
    }

    private fun onAccountDeleted(activity: BaseActivity) {
        activity.openHub(activity)
    }

    private fun clearSession(activity: BaseActivity) {
        // The returned stream is subscribed without keeping a handle or adding callbacks, so
        // clearing runs on its own and its outcome is not reported back.
        activity.clearSession().subscribe()
    }

    private fun getNameFromToken(token: String): String {
        return JWT(token).getClaim("name").asString()!!
    }

    /**
     * Returns the first stored user, or null when the store is empty.
     */
    fun getCurrentUser(): User? {
        val result = UserDAO.getUser()
        return result.firstOrNull()
    }

    private fun mapAndSaveUser(data: UserRead): User {
        val user = data.let {
            User().apply { setUserFromUserRead(it) }
        }

        if (user != null) {
            UserDAO.saveUser(user)
        }

        return user
    }

    private fun handleGetUserError(context: Context, error: Throwable) {
        ApiClient.handleError(error, context)
    }

    private fun mapUpdatedUser(data: UserRead): User {
        val updatedUser = data.let {
            User().apply {
                setUserFromUserRead(it)
                // The fresh User built from the reply gets the token of the locally stored user;
                // with no stored user, the token is null.
                val currentUser = getCurrentUser()
                this.token = currentUser?.token
            }
        }

        if (updatedUser != null) {
            UserDAO.saveUser(updatedUser)
        }

        return updatedUser
    }

    private fun handleUpdateError(context: Context, error: Throwable) {
        ApiClient.handleError(error, context)
    }

    /**
     * True when the local store holds at least one user, which is the same case in which
     * getCurrentUser returns a non-null value.
     */
    fun hasStoredUser(): Boolean {
        return UserDAO.getUser().isNotEmpty()
    }
}
