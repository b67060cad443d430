/*
 * Groups an optional list of messages with an optional answer message. Jackson reads it from JSON.
 * For parcelling, it hands each Message to that type's own writeToParcel and createFromParcel.
 * Both the list and the answer are preceded by a 0/1 presence flag so that null survives.
 */
package com.renrinix.veltanor_android.model.activity

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.util.UUID

@JsonIgnoreProperties(ignoreUnknown = true)
data class Step(
        var id: String = UUID.randomUUID().toString(),
        var messages: List<Message>? = null,
        var answer: Message? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        if(messages == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count lets createFromParcel size the list; two messages write 1, 2, then both
            // messages in order.
            out.writeInt(messages!!.size)
            messages!!.forEach { it.writeToParcel(out, flags) }
        }
        if(answer == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            answer!!.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Step> {
        override fun createFromParcel(p: Parcel): Step {
            // Arguments are evaluated left to right, so the list flag is read before its count,
            // and the answer flag is read only after every message.
            return Step(
                    p.readString()!!,
                    if (p.readInt() != 0) List(p.readInt()) { Message.createFromParcel(p) } else null,
                    if (p.readInt() != 0) Message.createFromParcel(p) else null
            )
        }

        override fun newArray(size: Int): Array<Step?> {
            return arrayOfNulls(size)
        }
    }
}
