/*
 * Parcelable holder for one document's metadata, so it can travel in Android intents and bundles.
 * A parcel is read back positionally, so writeToParcel and Creator must keep the same five-field
 * order.
 */
package com.renrinix.veltanor_android.model.folder

import android.os.Parcel
import android.os.Parcelable

data class Document(var id: String? = null, var type: Int= 0,
                    var filename: String?= null, var mimeType: String?= null,
                    var filePath: String?= null ) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable strings are written as they are, because writeString records null and the matching
     * readString returns it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeInt(type)
        out.writeString(filename)
        out.writeString(mimeType)
        out.writeString(filePath)
    }

    class Creator : Parcelable.Creator<Document> {
        override fun createFromParcel(parcel: Parcel) =
            Document(
                id = parcel.readString(),
                type = parcel.readInt(),
                filename = parcel.readString(),
                mimeType = parcel.readString(),
                filePath = parcel.readString()
            )

        override fun newArray(size: Int): Array<Document?> {
            return arrayOfNulls<Document>(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android framework looks up by
         * reflection when unparceling a Document.
         */
        @JvmField
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        val CREATOR: Parcelable.Creator<Document> = Creator()
    }
}
