/*
 * Holds a host's information for Jackson, which ignores unknown JSON fields and uses "information"
 * as the root name. filesTypes is empty, so the inherited isOccupantFilesComplete check finds no
 * missing type, and isComplete comes down to both names being non-empty. fromInformation copies
 * every field except id, which stays at its empty default.
 */
package com.renrinix.veltanor_android.model.folder.host

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonRootName
import com.renrinix.veltanor_android.model.folder.Document
import com.renrinix.veltanor_android.model.folder.FolderFileType
import com.renrinix.veltanor_android.model.folder.interfaces.IInformation

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "information")
class HostInformation  : IInformation {
    override var id: String = ""
    override var lastname: String? = null
    override var name: String? = null
    override var email: String? = null
    override var documents: List<Document>? = null

    override fun fromInformation(): IInformation {
        return HostInformation().apply {
            lastname = this@HostInformation.lastname
            name = this@HostInformation.name
            email = this@HostInformation.email
            documents = this@HostInformation.documents
        }
    }

    override val filesTypes: List<FolderFileType> get() {
        return emptyList()
    }

    override val isComplete: Boolean get() {
        return  (!lastname.isNullOrEmpty() && !name.isNullOrEmpty()) and isOccupantFilesComplete
    }
}
