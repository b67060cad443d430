/*
 * Lists the roles an occupant of a folder can hold, each with a numeric id and a string resource
 * label, and maps stored ids back to constants.
 */
package com.renrinix.veltanor_android.model.folder

import com.renrinix.veltanor_android.R

enum class OccupantType(override var id: Int, override var labelId: Int) : EnumField {

    HOLDER(0,R.string.folder_holder),
    CO_HOLDER(1, R.string.folder_co_holder),
    CHILD(2,R.string.folder_child);


    override fun getEnumFromId(id: Int?): EnumField? {
        return OccupantType.getOccupantTypeFromId(id)
    }

    companion object {
        /**
         * Linear scan over the constants; a null or unmatched id returns null.
         */
        fun getOccupantTypeFromId(id:Int?): OccupantType? {
            for (value in OccupantType.values()) {
                if(value.id == id) return value
            }

            return null
        }

        fun getOccupantsTypesForSpinner(): Array<OccupantType> {
           return values().filter { it != HOLDER }.toTypedArray()
        }

    }

    override val filesTypes: List<FolderFileType>
        get() = emptyList()

}
