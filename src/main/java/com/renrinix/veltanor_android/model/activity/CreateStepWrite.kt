/*
 * Holds the fields of a step to be created. Jackson reads it from JSON and skips unknown
 * properties, and it travels between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must agree on field order: four strings, two flagged ints, then two strings.
 */
package com.renrinix.veltanor_android.model.activity

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class CreateStepWrite(
    var type: String? = null,
    var appointment: String? = null ,
    var propertyId: String? = null,
    var timeslotId: String? = null,
    var recallDays : Int? = null,
    var recallTime : Int? = null,
    var phone : String? = null,
    var candidacyId : String? = null
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes. Each nullable Int is a presence flag, followed by
     * the value only when the flag is 1, so a recallDays of 7 reads as 1 then 7, and null reads as
     * a single 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(appointment)
        parcel.writeString(propertyId)
        parcel.writeString(timeslotId)
        // The flag lets null survive the round trip, because writeInt has no null form.
        if (recallDays == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(recallDays!!)
        }
        if (recallTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(recallTime!!)
        }
        parcel.writeString(phone)
        parcel.writeString(candidacyId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds instances through a static CREATOR field, and a companion named CREATOR
     * compiles to that field.
     */
    companion object CREATOR : Parcelable.Creator<CreateStepWrite> {
        override fun createFromParcel(parcel: Parcel): CreateStepWrite {
            return CreateStepWrite(parcel)
        }

        override fun newArray(size: Int): Array<CreateStepWrite?> {
            return arrayOfNulls(size)
        }
    }


}
