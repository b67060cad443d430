/*
 * Carries the profile fields sent when a user is created or updated. Unlike User and UserRead it
 * has no id, token or folder id, and every field starts as null.
 */
package com.renrinix.veltanor_android.model.account

/**
 * The body sent to create (POST users) or update (PUT users/{id}) a user.
 */
class UserWrite {
    var civility: Int? = null
    var email: String? = null
    var name: String? = null
    var lastname: String? = null
    var phone: String? = null
    var birthPostalCode: String? = null
    var birthCity: String? = null
    var address: String? = null
    var postalCode: String? = null
    var city: String? = null
    var householdPeopleNumber: Int? = null
    var householdMonthlyNetIncome: Int? = null
    var householdIncomeN2: Int? = null
    var inCompanyOver20Employees: Boolean? = null
    var tenantInli: Boolean? = null
    var company: String? = null
    var siren: String? = null
    var codeEntreprise: String? = null
    /**
     * Holds a UserPreferContactType value, the same kind of value as User's default.
     */
    var preferredContact: Int? = null
    var businessAccountNumber: String? = null
}
