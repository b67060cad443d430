/*
 * Folder model that Jackson reads from JSON and Android components pass around as a Parcelable: an
 * id, its occupants and two boolean consent flags. Unknown JSON keys are ignored. The parcel
 * layout is the id, the occupant count, each occupant, then the two flags as ints, and Creator
 * must read in exactly that order.
 */
package com.renrinix.veltanor_android.model.folder

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant

@JsonIgnoreProperties(ignoreUnknown = true)
data class Folder(var id: String = "",
                  @JsonProperty("occupants") var occupants: MutableList<IOccupant> = mutableListOf<IOccupant>(),
                  @JsonProperty("rgpdInli") var rgpdInli : Boolean = false,
                  @JsonProperty("rgpdActionLogement") var rgpdActionLogement:Boolean = false): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // The count is written first so createFromParcel knows how many occupants to read back.
        out.writeInt(occupants.size)
        occupants.forEach {
            out.writeParcelable(it, flags)
        }
        // Booleans go out as 1 or 0, and reading treats any nonzero int as true.
        out.writeInt(if(rgpdInli) 1 else 0)
        out.writeInt(if(rgpdActionLogement) 1 else 0)
    }

    class Creator : Parcelable.Creator<Folder> {
        override fun createFromParcel(parcel: Parcel) =
                Folder(
                        id = parcel.readString()!!,
                        occupants = mutableListOf<IOccupant>().apply {
                            repeat(parcel.readInt()) {
                                // Folder's class loader is passed so the concrete occupant classes
                                // can be resolved while unparceling.
                                add(parcel.readParcelable(Folder::class.java.classLoader))
                            }
                        },
                        rgpdInli = parcel.readInt() != 0,
                        rgpdActionLogement = parcel.readInt() != 0
                )

        override fun newArray(size: Int): Array<Folder?> {
            return arrayOfNulls<Folder>(size)
        }
    }

    companion object {
        @JvmField
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        val CREATOR: Parcelable.Creator<Folder> = Creator()
    }
}
