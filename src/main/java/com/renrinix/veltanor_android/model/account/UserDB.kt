package com.renrinix.veltanor_android.model.account

import io.realm.RealmObject

/**
 * Realm model classes must be open with mutable properties; every field is nullable because the
 * stored user may be partially filled.
 */
open class UserDB : RealmObject() {
    var householdPeopleNumber: Int? = null
    var householdIncomeN2: Int? = null
    var householdMonthlyNetIncome: Int? = null

    var id: String? = null

    var inCompanyOver20Employees: Boolean? = null
    var isTenantInli: Boolean? = null
    var idFolder: String? = null
    var company: String? = null
    var businessAccountNumber: String? = null
    var codeEntreprise: String? = null
    var siren: String? = null
    var civility: Int? = null
    var name: String? = null
    var lastname: String? = null
    var address: String? = null
    var postalCode: String? = null
    var city: String? = null
    var phone: String? = null
    var email: String? = null
    var birthPostalCode: String? = null
    var birthCity: String? = null
    /**
     * Defaults to no preferred contact, so new records never start without a value here.
     */
    var preferredContact: Int? = UserPreferContactType.WITHOUT_PREF.value
    var token: String? = null
}
