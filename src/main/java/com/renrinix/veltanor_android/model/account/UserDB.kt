/*
 * Persists a user's profile in Realm and converts it to and from the User model. Every UserDB
 * field is nullable, so a row can be stored partly filled. toUser and toUserDB copy the same 23
 * fields by name, one to one. A field added to UserDB must also be added to User and to both
 * functions, or it is dropped on a round trip.
 */
package com.renrinix.veltanor_android.model.account

import io.realm.RealmObject

/**
 * Realm requires model classes to be open so that it can generate proxy subclasses for managed
 * objects.
 */
open class UserDB : RealmObject() {
    /**
     * The numeric fields are boxed Int? so that an unanswered value stays null rather than 0.
     */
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
     * Defaults to WITHOUT_PREF's value rather than null, so a new object stores "no preference"
     * until a value is set.
     */
    var preferredContact: Int? = UserPreferContactType.WITHOUT_PREF.value
    var token: String? = null
}

/**
 * Extension which transforms a UserDB to a User instance
 */
fun UserDB.toUser(): User {
    return User(
        token = this.token,
        id = this.id,
        civility = this.civility,
        idFolder = this.idFolder,
        name = this.name,
        lastname = this.lastname,
        email = this.email,
        phone = this.phone,
        birthPostalCode = this.birthPostalCode,
        birthCity = this.birthCity,
        address = this.address,
        postalCode = this.postalCode,
        city = this.city,
        householdPeopleNumber = this.householdPeopleNumber,
        householdMonthlyNetIncome = this.householdMonthlyNetIncome,
        householdIncomeN2 = this.householdIncomeN2,
        inCompanyOver20Employees = this.inCompanyOver20Employees,
        isTenantInli = this.isTenantInli,
        company = this.company,
        siren = this.siren,
        codeEntreprise = this.codeEntreprise,
        preferredContact = this.preferredContact,
        businessAccountNumber = this.businessAccountNumber
    )
}
/**
 * Extension which transforms a User to a UserDB instance
 */
fun User.toUserDB(): UserDB {
    // Created through its constructor, this object is unmanaged, and it reaches the database only
    // when a caller copies it into Realm inside a transaction.
    val userDB = UserDB()
    userDB.token = this.token
    userDB.id = this.id
    userDB.civility = this.civility
    userDB.idFolder = this.idFolder
    userDB.name = this.name
    userDB.lastname = this.lastname
    userDB.email = this.email
    userDB.phone = this.phone
    userDB.birthPostalCode = this.birthPostalCode
    userDB.birthCity = this.birthCity
    userDB.address = this.address
    userDB.postalCode = this.postalCode
    userDB.city = this.city
    userDB.householdPeopleNumber = this.householdPeopleNumber
    userDB.householdMonthlyNetIncome = this.householdMonthlyNetIncome
    userDB.householdIncomeN2 = this.householdIncomeN2
    userDB.inCompanyOver20Employees = this.inCompanyOver20Employees
    userDB.isTenantInli = this.isTenantInli
    userDB.company = this.company
    userDB.siren = this.siren
    userDB.codeEntreprise = this.codeEntreprise
    userDB.preferredContact = this.preferredContact
    userDB.businessAccountNumber = this.businessAccountNumber
    return userDB
}
