/*
 * Holds one search entry that Jackson can build from JSON (unknown keys are skipped) and that
 * Android can pass between components as a Parcelable. writeToParcel and Creator.createFromParcel
 * must handle fields in the same order: id, label, term, then each nullable coordinate as a flag
 * plus an optional float, then isHistorical as an int.
 */
package com.renrinix.veltanor_android.model.search

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class Search(var id: Int = 0, var label: String? = "", var term: String? = "", var latitude: Float? = null, var longitude: Float? = null, var isHistorical: Boolean = false) :
        Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.id)
        out.writeString(this.label)
        out.writeString(this.term)
        // A 0 flag stands for null and no float follows; a 1 flag is followed by the value, so
        // latitude 48.5 writes 1 and then 48.5.
        if (this.latitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(this.latitude!!)
        }
        if (this.longitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(this.longitude!!)
        }
        out.writeInt(if (this.isHistorical) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Search> {
        override fun createFromParcel(`in`: Parcel): Search {
            val search = Search()

            search.id = `in`.readInt()
            search.label = `in`.readString()
            search.term = `in`.readString()
            // The flag is read first, and the float is read only when the flag is nonzero, which
            // keeps later reads aligned with what writeToParcel wrote.
            search.latitude = if (`in`.readInt() == 0) null else `in`.readFloat()
            search.longitude = if (`in`.readInt() == 0) null else `in`.readFloat()
            search.isHistorical = `in`.readInt() != 0

            return search
        }

        override fun newArray(size: Int): Array<Search?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Search> = Creator()
    }
}
