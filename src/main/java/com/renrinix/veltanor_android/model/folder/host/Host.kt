/*
 * Models a host occupant as a Parcelable data class with an id, optional names and an optional
 * document list. writeToParcel and CREATOR.createFromParcel must stay in step: both walk
 * occupantType, id, lastname, name, a null flag, then the document count and each document, so a
 * field added to one needs the same position in the other. fromOccupant and information build new
 * objects from these fields and assign the same documents reference, so the new object and this
 * host share one list.
 */
package com.renrinix.veltanor_android.model.folder.host

import android.os.Parcel
import android.os.Parcelable
import com.renrinix.veltanor_android.model.folder.Document
import com.renrinix.veltanor_android.model.folder.interfaces.IInformation
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import kotlin.reflect.KVisibility
import kotlin.reflect.full.memberProperties

data class Host(
    override var occupantType: Int = 3,
    var id: String = "",
    var lastname: String? = "",
    var name: String? = "",
    var documents: MutableList<Document>? = null) : IOccupant {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(occupantType)
            writeString(id)
            writeString(lastname)
            writeString(name)
            // Writes 1 before a list and 0 for null, so the reader can tell a missing list from an
            // empty one; the count and the documents follow only when the flag is 1.
            if (documents == null) writeInt(0) else writeInt(1)
            documents?.run{
                writeInt(size)
                forEach { document ->
                    document.writeToParcel(out, flags)
                }
            }
        }
    }

    override fun fromOccupant(): IOccupant {
        return Host().apply {
            id = this@Host.id
            lastname = this@Host.lastname
            name = this@Host.name
            documents = this@Host.documents
        }
    }

    override val information: IInformation get() {
        return HostInformation().apply {
            id = this@Host.id
            lastname = this@Host.lastname
            name = this@Host.name
            documents = this@Host.documents
        }
    }

    // Share of public properties holding a non-null, non-empty value, as a percentage.
    override fun informationCompletionPercentage(): Int {
        // Reflection also finds the public information property, which is never null here. For a
        // host with id "a", name "b" and null lastname and documents, the properties are
        // documents, id, information, lastname, name and occupantType. Four of the six are
        // populated, giving 66 after truncation.
        val list = Host::class.memberProperties.filter { it.visibility == KVisibility.PUBLIC }
        val count = list.count()
        val populated = list.count { it ->
            val value = it.get(this)
            if (value != null) {
                (value !is String || value.isNotEmpty()) && (value !is ArrayList<*> || value.isNotEmpty())
            } else {
                false
            }
        }
        return (populated.toDouble() / count * 100).toInt()
    }

    companion object CREATOR : Parcelable.Creator<Host> {
        override fun createFromParcel(parcel: Parcel): Host {
            return parcel.run {
                Host(
                    readInt(),
                    readString()!!,
                    readString(),
                    readString(),
                    if (readInt() == 0) null else mutableListOf<Document>().apply {
                        repeat(readInt()) {
                            add(Document.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }
        }

        override fun newArray(size: Int): Array<Host?> = arrayOfNulls(size)
    }

}
