/*
 * Carries a child's identity, birthday and documents as a Jackson-mapped object under the root
 * name information, ignoring unknown JSON fields, and reports whether the child's details are
 * complete.
 */
package com.renrinix.veltanor_android.model.folder.child

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonRootName
import com.renrinix.veltanor_android.model.folder.Document
import com.renrinix.veltanor_android.model.folder.FolderFileType
import com.renrinix.veltanor_android.model.folder.interfaces.IInformation

@JsonRootName("information")
@JsonIgnoreProperties(ignoreUnknown = true)
class ChildInformation: IInformation {


    override var id: String = ""
    override var lastname: String? = null
    override var name: String? = null
    override var email: String? = null
    var birthday:String? = null
    override var documents: List<Document>? = null


    override fun fromInformation(): IInformation {
        // The documents list is copied by reference, so the copy and the source share the same
        // list.
        return ChildInformation().also { childInformation ->
            childInformation.lastname = this.lastname
            childInformation.name = this.name
            childInformation.email = this.email
            childInformation.birthday = this.birthday
            childInformation.documents = this.documents
        }
    }
    override val isComplete: Boolean
        get()  {
            // Requires non-empty lastname, name and birthday plus isOccupantFilesComplete. Email
            // is not checked, so a child without one can still be complete.
            return (lastname.isNullOrEmpty().not() && name.isNullOrEmpty().not() && birthday.isNullOrEmpty().not()) and isOccupantFilesComplete
        }

    override val filesTypes: List<FolderFileType>
        get()  = emptyList<FolderFileType>()

}
