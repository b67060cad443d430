/*
 * Realm-persisted transport entry whose no-argument constructor gives a random UUID id and empty
 * strings; the two-argument constructor runs that first, then sets name and distance.
 */
package com.renrinix.veltanor_android.model.property

import io.realm.RealmObject

import java.util.UUID

open class PropertyTransportDB : RealmObject {
    var id: String? = null
    var name: String? = null
    var distance: String? = null

    constructor() : super() {
        id = UUID.randomUUID().toString()
        name = ""
        distance = ""
    }

    constructor(name: String, distance: String) : this() {
        this.name = name
        this.distance = distance
    }
}
