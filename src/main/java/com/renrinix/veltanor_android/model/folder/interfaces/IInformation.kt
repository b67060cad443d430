/*
 * Describes the information shared by the occupant kinds; each implementation lists the file types
 * it needs in filesTypes.
 */
package com.renrinix.veltanor_android.model.folder.interfaces

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.renrinix.veltanor_android.model.folder.Document
import com.renrinix.veltanor_android.model.folder.FolderFileType

@JsonIgnoreProperties(ignoreUnknown = true)
interface IInformation {

    var id: String
    var lastname: String?
    var name: String?
    var email: String?
    var documents: List<Document>?

    fun fromInformation(): IInformation

    val filesTypes: List<FolderFileType>

    val isOccupantFilesComplete: Boolean get() {
        val docs = documents?.map { it.type } ?: emptyList()
        // True when no required type is missing from the types mapped from the documents' ids;
        // with null documents, the id list is empty.
        return filesTypes.any { FolderFileType.getFolderFileTypesFromIds(docs).contains(it).not() }.not()
    }

    val isComplete: Boolean

}
