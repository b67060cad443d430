/*
 * Holds the signed-in user's profile together with the session token. setUserFromUserRead copies
 * every profile field from an API UserRead onto this object and never touches token, so a refresh
 * from the server keeps the current session.
 */
package com.renrinix.veltanor_android.model.account

/**
 * The signed-in user as the app keeps it; stored through UserDB (see toUserDB / toUser).
 */
data class User(
    var token: String? = null,
    var id: String? = null,
    var civility: Int? = null,
    var idFolder: String? = null,
    var name: String? = null,
    var lastname: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var birthPostalCode: String? = null,
    var birthCity: String? = null,
    var address: String? = null,
    var postalCode: String? = null,
    var city: String? = null,
    var householdPeopleNumber: Int? = null,
    var householdMonthlyNetIncome: Int? = null,
    var householdIncomeN2: Int? = null,
    var inCompanyOver20Employees: Boolean? = null,
    var isTenantInli: Boolean? = null,
    var company: String? = null,
    var siren: String? = null,
    var codeEntreprise: String? = null,
    var preferredContact: Int? = UserPreferContactType.WITHOUT_PREF.value,
    var businessAccountNumber: String? = null
) {

    /**
     * Copies the server's view of the user; the token is the app's own and is left as it is.
     */
    fun setUserFromUserRead(userRead: UserRead) {
        // Each field is overwritten, nulls included, so a field the server leaves out clears the
        // local value.
        id = userRead.id
        civility = userRead.civility
        idFolder = userRead.idFolder
        name = userRead.name
        lastname = userRead.lastname
        email = userRead.email
        phone = userRead.phone
        birthPostalCode = userRead.birthPostalCode
        birthCity = userRead.birthCity
        address = userRead.address
        postalCode = userRead.postalCode
        city = userRead.city
        householdPeopleNumber = userRead.householdPeopleNumber
        householdMonthlyNetIncome = userRead.householdMonthlyNetIncome
        householdIncomeN2 = userRead.householdIncomeN2
        inCompanyOver20Employees = userRead.inCompanyOver20Employees
        // This is the only field whose name differs between the two types: UserRead's tenantInli
        // goes into isTenantInli.
        isTenantInli = userRead.tenantInli
        company = userRead.company
        siren = userRead.siren
        codeEntreprise = userRead.codeEntreprise
        // A null preference from the server becomes WITHOUT_PREF, the same default the constructor
        // gives, so a missing preference reads the same as a freshly built User.
        preferredContact = userRead.preferredContact ?: UserPreferContactType.WITHOUT_PREF.value
        businessAccountNumber = userRead.businessAccountNumber
    }
}
