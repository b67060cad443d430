/*
 * Shared shape of selectable enums: integer id, label resource, id lookup and required file types.
 */
package com.renrinix.veltanor_android.model.folder

@Suppress("UNCHECKED_CAST")
interface EnumField {

    var id: Int
    var labelId: Int
    fun getEnumFromId(id: Int?): EnumField?
    val filesTypes: List<FolderFileType>
}
