/*
 * Realm-stored form of a search, keyed by id, with nullable coordinates. isHistorical lives only
 * in memory and is lost on reload. The four-argument constructor leaves id at its default of 0.
 */
package com.renrinix.veltanor_android.model.search

import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

open class SearchDB: RealmObject {
    @PrimaryKey
    var id: Int = 0

    var label: String? = ""
    var term: String? = ""
    var latitude: Float? = null
    var longitude: Float? = null

    // Not persisted by Realm
    @Ignore
    var isHistorical = false

    constructor() {
        label = ""
        term = ""
    }

    constructor(label: String?, term: String?, latitude: Float?, longitude: Float?) {
        this.label = label
        this.term = term
        this.latitude = latitude
        this.longitude = longitude
    }
}
