package com.renrinix.veltanor_android.model.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A user as the API returns it (users/{id}, users, loginCheck).
 */
@Parcelize
data class UserRead(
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
    var tenantInli: Boolean? = null,
    var company: String? = null,
    var siren: String? = null,
    var codeEntreprise: String? = null,
    var preferredContact: Int? = null,
    var businessAccountNumber: String? = null
) : Parcelable
