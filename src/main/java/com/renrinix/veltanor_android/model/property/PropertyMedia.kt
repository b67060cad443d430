/*
 * Describes one media item of a property, read from JSON with unknown keys ignored and passed
 * between Android components as a Parcel. writeToParcel writes seven strings and then isVideo, and
 * createFromParcel reads them back in the same order.
 */
package com.renrinix.veltanor_android.model.property

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.util.UUID

@JsonIgnoreProperties(ignoreUnknown = true)
data class PropertyMedia(
    var original: String? = null,
    var id: String? = UUID.randomUUID().toString(),
    var title: String? = null,
    var createdAt: String? = null,
    var updatedAt: String? = null,
    var thumbnail: String? = null,
    var preview: String? = null,
    var isVideo: Boolean = false
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(original)
        out.writeString(id)
        out.writeString(title)
        out.writeString(createdAt)
        out.writeString(updatedAt)
        out.writeString(thumbnail)
        out.writeString(preview)
        // Parcel gets the flag as an int, 1 or 0; the reader takes any nonzero value as true.
        out.writeInt(if (isVideo) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PropertyMedia> {
        override fun createFromParcel(parcel: Parcel): PropertyMedia {
            return PropertyMedia(
                original = parcel.readString(),
                id = parcel.readString(),
                title = parcel.readString(),
                createdAt = parcel.readString(),
                updatedAt = parcel.readString(),
                thumbnail = parcel.readString(),
                preview = parcel.readString(),
                isVideo = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PropertyMedia?> {
            return arrayOfNulls(size)
        }
    }

}
