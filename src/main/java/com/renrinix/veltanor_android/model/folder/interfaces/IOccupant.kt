/*
 * Declares a Parcelable occupant that Jackson reads polymorphically, picking the concrete class
 * from a "type" property. Each occupant exposes its information, a completion percentage and
 * fromOccupant, which returns a new occupant built from this one.
 */
package com.renrinix.veltanor_android.model.folder.interfaces

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.renrinix.veltanor_android.model.folder.child.Child
import com.renrinix.veltanor_android.model.folder.holder.CoHolder
import com.renrinix.veltanor_android.model.folder.holder.Holder
import com.renrinix.veltanor_android.model.folder.host.Host

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes(value = [
    JsonSubTypes.Type(name = "0", value = Holder::class),
    JsonSubTypes.Type(name = "1", value = CoHolder::class),
    JsonSubTypes.Type(name = "2", value = Child::class),
    JsonSubTypes.Type(name = "3", value = Host::class)
])
interface IOccupant : Parcelable {
    var occupantType: Int

    val information: IInformation

    fun informationCompletionPercentage(): Int

    fun fromOccupant(): IOccupant
}
