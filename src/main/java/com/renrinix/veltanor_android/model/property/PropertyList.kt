/*
 * Holds one page of properties together with its page number and last page number. Jackson fills
 * properties from the JSON key property and skips unknown keys. writeToParcel and createFromParcel
 * move the same fields through a Parcel in one fixed order.
 */
package com.renrinix.veltanor_android.model.property

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList
import java.util.UUID

/**
 * Holds a list of properties (for pagination)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PropertyList(
    @param:JsonProperty("property") var properties: MutableList<Property>,
    var page: Int = 0,
    var lastPage: Int = 0,
    var id: String? = UUID.randomUUID().toString()
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes the count, each property, page, lastPage and id, in the order createFromParcel reads
     * them; a change to one side must be matched on the other.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count comes first so the reader knows how many Property records to read with
        // Property.CREATOR before page.
        out.writeInt(properties.size)
        for (property in properties) property.writeToParcel(out, flags)
        out.writeInt(page)
        out.writeInt(lastPage)
        out.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<PropertyList> {
        override fun createFromParcel(parcel: Parcel): PropertyList {
            val size: Int = parcel.readInt()
            val properties = ArrayList<Property>(size).apply {
                for (i in 0 until size) {
                    val property: Property = Property.CREATOR.createFromParcel(parcel)
                    add(property)
                }
            }
            val page: Int = parcel.readInt()
            val lastPage: Int = parcel.readInt()
            // A null id comes back as null, because it is passed explicitly and the UUID default
            // does not apply.
            val id: String? = parcel.readString()

            return PropertyList(
                properties = properties,
                page = page,
                lastPage = lastPage,
                id = id
            )
        }

        override fun newArray(size: Int): Array<PropertyList?> {
            return arrayOfNulls(size)

        }
    }
}
