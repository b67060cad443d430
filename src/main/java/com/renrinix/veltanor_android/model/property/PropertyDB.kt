/*
 * Maps listings between the Property model and PropertyDB, the Realm object that stores them.
 * toPropertyDB copies each scalar field into a new, unmanaged PropertyDB. It then fills the
 * picture and video lists with PropertyMediaDB rows already in the given realm, matched by id, and
 * stores nothing itself. toProperty goes the other way and turns each stored media row into a
 * model object through toPropertyMedia. A field is kept across a round trip only if both functions
 * copy it.
 */
package com.renrinix.veltanor_android.model.property

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject

/**
 * A property as Realm stores it: the scalar fields of Property, and its media as PropertyMediaDB
 * rows.
 */
open class PropertyDB : RealmObject() {
    /**
     * The only non-nullable field; every other column uses null to mean the value is not known.
     */
    var id: String = ""
    var priceWithCharges: Double? = null
    var priceWithoutCharges: Double? = null
    var address: String? = null
    var postalCode: String? = null
    var city: String? = null
    var rooms: Int? = null
    var area: Double? = null
    var bedrooms: Int? = null
    var floor: String? = null
    var street: String? = null
    var parkingOutdoor: Boolean? = null
    var parkingIndoor: Boolean? = null
    var nbDeposit: Int? = null
    var parkingBox: Boolean? = null
    var elevator: Boolean? = null
    var caretaker: Boolean? = null
    var dpeElecCode: String? = null
    var dpeGazCode: String? = null
    var dpeElec: Int? = null
    var dpeGaz: Int? = null
    /**
     * Pictures and videos share the PropertyMediaDB type and differ only by which of these two
     * lists holds a row; toPropertyDB always sets both to non-null lists, which may be empty.
     */
    var pictures: RealmList<PropertyMediaDB>? = null
    var videos: RealmList<PropertyMediaDB>? = null
    var title: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var reference: String? = null
    var locked: Boolean? = null
    var recall: Boolean? = null
    var candidacy: Boolean? = null
    var physicalVisit: Boolean? = null
    var visioVisit: Boolean? = null
    var contactPhone: String? = null
    var newHousing: Boolean? = null
    var reservataire: Boolean? = null
    var link3d: String? = null
    var meuble: Boolean? = null
    var realPriceWithCharges: Double? = null
    var rentalCosts: Double? = null
    var annexRent: Double? = null
    var parkingNoCharges: Double? = null
    var parkingProvisions: Double? = null
    var parkingWithCharges: Double? = null
    var securityDeposit: Double? = null
    var priceIncreasedReference: Double? = null
    var priceSquareMeter: Double? = null
    var rentSupplement: Double? = null
    var rentSupplementDescription: String? = null
    var application: String? = null
}

/**
 * Convert a model property to a DB property
 */
fun Property.toPropertyDB(realm: Realm): PropertyDB {
    // Created with its constructor, so this object is not yet managed by any Realm and the
    // assignments below need no write transaction.
    val propertyDB = PropertyDB()
    with(propertyDB) {
        // Inside with, bare names are the new PropertyDB's fields and this@toPropertyDB is the
        // source Property, so each line copies one value across unchanged, nulls included.
        id = this@toPropertyDB.id
        priceWithCharges = this@toPropertyDB.priceWithCharges
        priceWithoutCharges = this@toPropertyDB.priceWithoutCharges
        address = this@toPropertyDB.address
        postalCode = this@toPropertyDB.postalCode
        city = this@toPropertyDB.city
        rooms = this@toPropertyDB.rooms
        area = this@toPropertyDB.area
        bedrooms = this@toPropertyDB.bedrooms
        floor = this@toPropertyDB.floor
        street = this@toPropertyDB.street
        parkingOutdoor = this@toPropertyDB.parkingOutdoor
        parkingIndoor = this@toPropertyDB.parkingIndoor
        nbDeposit = this@toPropertyDB.nbDeposit
        parkingBox = this@toPropertyDB.parkingBox
        elevator = this@toPropertyDB.elevator
        caretaker = this@toPropertyDB.caretaker
        dpeElecCode = this@toPropertyDB.dpeElecCode
        dpeGazCode = this@toPropertyDB.dpeGazCode
        dpeElec = this@toPropertyDB.dpeElec
        dpeGaz = this@toPropertyDB.dpeGaz
        title = this@toPropertyDB.title
        latitude = this@toPropertyDB.latitude
        longitude = this@toPropertyDB.longitude
        reference = this@toPropertyDB.reference
        locked = this@toPropertyDB.locked
        recall = this@toPropertyDB.recall
        candidacy = this@toPropertyDB.candidacy
        physicalVisit = this@toPropertyDB.physicalVisit
        visioVisit = this@toPropertyDB.visioVisit
        contactPhone = this@toPropertyDB.contactPhone
        newHousing = this@toPropertyDB.newHousing
        reservataire = this@toPropertyDB.reservataire
        link3d = this@toPropertyDB.link3d
        meuble = this@toPropertyDB.meuble
        realPriceWithCharges = this@toPropertyDB.realPriceWithCharges
        rentalCosts = this@toPropertyDB.rentalCosts
        annexRent = this@toPropertyDB.annexRent
        parkingNoCharges = this@toPropertyDB.parkingNoCharges
        parkingProvisions = this@toPropertyDB.parkingProvisions
        parkingWithCharges = this@toPropertyDB.parkingWithCharges
        securityDeposit = this@toPropertyDB.securityDeposit
        priceIncreasedReference = this@toPropertyDB.priceIncreasedReference
        priceSquareMeter = this@toPropertyDB.priceSquareMeter
        rentSupplement = this@toPropertyDB.rentSupplement
        rentSupplementDescription = this@toPropertyDB.rentSupplementDescription
    }

    // Look up the stored media entries matching the ids of the model's media
    val pictureIds  = this.pictures?.map { it.id }?.toTypedArray() ?: emptyArray()
    // The in query returns only rows already stored, each at most once, so ids with no stored row
    // are dropped and repeats collapse: model ids [a, b, a] with only a stored give a list holding
    // just a. The order is that of the query result, not necessarily the model's order.
    val picturesDB = realm.where(PropertyMediaDB::class.java).`in`("id", pictureIds).findAll()

    // Videos are matched the same way against the same PropertyMediaDB table, so a stored row can
    // land in either list depending only on which model list names its id.
    val videoIds  = this.videos?.map { it.id }?.toTypedArray() ?: emptyArray()
    val videosDB = realm.where(PropertyMediaDB::class.java).`in`("id", videoIds).findAll()

    // Fresh lists replace whatever the new object held; they reference the managed rows found
    // above, and persisting the result is left to the caller.
    propertyDB.pictures = RealmList<PropertyMediaDB>()
    propertyDB.pictures!!.addAll(picturesDB)

    propertyDB.videos = RealmList<PropertyMediaDB>()
    propertyDB.videos!!.addAll(videosDB)

    return propertyDB
}

/**
 * Convert a DB property to a model property
 */
fun PropertyDB.toProperty(): Property {
    // Only reads this PropertyDB; when it is managed, the reads follow Realm's rule that the
    // object be used on the thread of an open Realm.
    val property = Property()
    with(property) {
        id = this@toProperty.id
        priceWithCharges = this@toProperty.priceWithCharges
        priceWithoutCharges = this@toProperty.priceWithoutCharges
        address = this@toProperty.address
        postalCode = this@toProperty.postalCode
        city = this@toProperty.city
        rooms = this@toProperty.rooms
        area = this@toProperty.area
        bedrooms = this@toProperty.bedrooms
        floor = this@toProperty.floor
        street = this@toProperty.street
        parkingOutdoor = this@toProperty.parkingOutdoor
        parkingIndoor = this@toProperty.parkingIndoor
        nbDeposit = this@toProperty.nbDeposit
        parkingBox = this@toProperty.parkingBox
        elevator = this@toProperty.elevator
        caretaker = this@toProperty.caretaker
        dpeElecCode = this@toProperty.dpeElecCode
        dpeGazCode = this@toProperty.dpeGazCode
        dpeElec = this@toProperty.dpeElec
        dpeGaz = this@toProperty.dpeGaz
        // A null stored list stays null and an empty one becomes an empty mutable list; each row
        // is converted by toPropertyMedia, keeping the stored order.
        pictures = this@toProperty.pictures?.map { it.toPropertyMedia() }?.toMutableList()
        videos = this@toProperty.videos?.map { it.toPropertyMedia() }?.toMutableList()
        title = this@toProperty.title
        latitude = this@toProperty.latitude
        longitude = this@toProperty.longitude
        reference = this@toProperty.reference
        locked = this@toProperty.locked
        recall = this@toProperty.recall
        candidacy = this@toProperty.candidacy
        physicalVisit = this@toProperty.physicalVisit
        visioVisit = this@toProperty.visioVisit
        contactPhone = this@toProperty.contactPhone
        newHousing = this@toProperty.newHousing
        reservataire = this@toProperty.reservataire
        link3d = this@toProperty.link3d
        meuble = this@toProperty.meuble
        realPriceWithCharges = this@toProperty.realPriceWithCharges
        rentalCosts = this@toProperty.rentalCosts
        annexRent = this@toProperty.annexRent
        parkingNoCharges = this@toProperty.parkingNoCharges
        parkingProvisions = this@toProperty.parkingProvisions
        parkingWithCharges = this@toProperty.parkingWithCharges
        securityDeposit = this@toProperty.securityDeposit
        priceIncreasedReference = this@toProperty.priceIncreasedReference
        priceSquareMeter = this@toProperty.priceSquareMeter
        rentSupplement = this@toProperty.rentSupplement
        rentSupplementDescription = this@toProperty.rentSupplementDescription
    }
    return property
}
