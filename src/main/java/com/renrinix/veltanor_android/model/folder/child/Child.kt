/*
 * Holds a child occupant of a folder and moves it between Android components as a Parcelable.
 * writeToParcel and the nested Creator must handle fields in the same order, with documents
 * preceded by a presence flag and a count. The information property and fromOccupant each build
 * new objects from the current fields. informationCompletionPercentage uses reflection to score
 * how many public properties are filled.
 */
package com.renrinix.veltanor_android.model.folder.child

import android.os.Parcel
import android.os.Parcelable
import com.renrinix.veltanor_android.model.folder.Document
import com.renrinix.veltanor_android.model.folder.OccupantType
import com.renrinix.veltanor_android.model.folder.interfaces.IInformation
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import kotlin.reflect.KVisibility
import kotlin.reflect.full.memberProperties

data class Child(
                      override var occupantType: Int = OccupantType.CHILD.id ,
                      var id: String = "",
                      var lastname: String? = null,
                      var name: String? = null,
                      var birthday: String? = null,
                      var documents: List<Document>? = null
) : IOccupant, Parcelable {
    override fun fromOccupant(): IOccupant {
        // The copy keeps the default occupantType of CHILD.id and shares the same documents list
        // reference.
        return Child().also { copy ->
            copy.id = this.id
            copy.lastname = this.lastname
            copy.name = this.name
            copy.birthday = this.birthday
            copy.documents = this.documents
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(occupantType)
        out.writeString(id)
        out.writeString(lastname)
        out.writeString(name)
        out.writeString(birthday)
        // Writes 0 for a null list, and for a present list writes 1 followed by the size and each
        // document, so null and empty lists stay distinct after unparcelling.
        if (documents == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(documents!!.size)
            documents!!.forEach { folderFile -> folderFile.writeToParcel(out, flags) }
        }
    }

    override fun describeContents() = 0

    override val information: IInformation get() {
        // A new ChildInformation is built on each access; its email is never set here and stays
        // null.
        return ChildInformation().also { information ->
            information.id = this.id
            information.lastname = this.lastname
            information.name = this.name
            information.birthday = this.birthday
            information.documents = this.documents

        }
    }

    override fun informationCompletionPercentage(): Int {
        // Reflection covers every public member property, including occupantType and the computed
        // information property, which are never null and so always count as completed.
        val publicProperties = Child::class.memberProperties.filter { it.visibility == KVisibility.PUBLIC }

        // a property counts as completed when it is set and, for strings, not empty
        val completedProperties = publicProperties.count { memberProperty ->
            val value = memberProperty.get(this)
            when (value) {
                is String -> {
                    value.isNotEmpty()
                }
                null -> {
                    false
                }
                else -> {
                    true
                }
            }
        }
        // Truncates the ratio to an integer: for example, 3 completed out of 7 public properties
        // gives 42.857, which is reported as 42.
        return (completedProperties.toDouble() / publicProperties.size * 100).toInt()
    }

    class Creator : Parcelable.Creator<Child> {
        override fun createFromParcel(parcel: Parcel): Child {
            val occupantType = parcel.readInt()
            // The assertion holds because writeToParcel writes id from a non-nullable String.
            val id = parcel.readString()!!
            val lastname = parcel.readString()
            val name = parcel.readString()
            val birthday = parcel.readString()
            var documents: ArrayList<Document>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                documents = ArrayList(size)
                for (i in 0 until size) {
                    documents.add(Document.CREATOR.createFromParcel(parcel))
                }
            }
            return Child(occupantType, id, lastname, name, birthday, documents)
        }

        override fun newArray(size: Int): Array<Child?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Child> = Creator()
    }

}
