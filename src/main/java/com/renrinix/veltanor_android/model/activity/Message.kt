/*
 * Holds a dated chat message whose id defaults to a random UUID. Jackson reads it from JSON, and
 * it is parcelled by hand for Android. The Expose annotation marks messageType as not serialized
 * by Gson.
 */
package com.renrinix.veltanor_android.model.activity

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import com.google.gson.annotations.Expose

import java.util.UUID

@JsonIgnoreProperties(ignoreUnknown = true)
data class Message(
        var id: String = UUID.randomUUID().toString(),
        var date: String? = null,
        var message: String? = null,
        @field:Expose(serialize = false)
                var messageType: Int? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes id, date and message, then a 0/1 presence flag, followed by messageType only when it
     * is present.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(date)
        out.writeString(message)
        if (messageType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(messageType!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<Message> {
        override fun createFromParcel(p: Parcel): Message {
            // Reads fields in the order writeToParcel writes them. The !! on id holds because id
            // is non-null and is always written.
            return Message(
                    p.readString()!!,
                    p.readString(),
                    p.readString(),
                    if (p.readInt() == 0) null else p.readInt()
            )
        }

        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }
}
