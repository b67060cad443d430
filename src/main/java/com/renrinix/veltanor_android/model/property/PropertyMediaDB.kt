/*
 * Realm-persisted media record whose no-argument constructor assigns a fresh random UUID string as
 * id, while every other field starts null or false.
 */
package com.renrinix.veltanor_android.model.property

import io.realm.RealmObject

import java.util.UUID

open class PropertyMediaDB : RealmObject {
    var id: String? = null
    var title: String? = null
    var original: String? = null
    var isVideo: Boolean = false
    var createdAt: String? = null
    var updatedAt: String? = null
    var preview: String? = null
    var thumbnail: String? = null

    constructor() : super() {
        id = UUID.randomUUID().toString()
    }
}
