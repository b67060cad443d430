/*
 * Nationality choices implementing EnumField with no required folder files; the companion turns
 * stored ids back into constants.
 */
package com.renrinix.veltanor_android.model.folder

import com.renrinix.veltanor_android.R

@Suppress("UNCHECKED_CAST")
enum class Nationality(override var id: Int, override var labelId: Int) : EnumField {

    FRENCH(0, R.string.nationality_french),
    UE(1, R.string.nationality_ue),
    OUT_UE(2, R.string.nationality_out_ue);

    override val filesTypes: List<FolderFileType>
        get() = emptyList()

    override fun getEnumFromId(id: Int?): Nationality = getNationalityFromId(id)

    companion object {
        // Null or an unmatched id returns FRENCH, while 2 gives OUT_UE.
        fun getNationalityFromId(id:Int?): Nationality {
            Nationality.values().forEach {
                if (id != null && it.id == id) return it
            }
            return Nationality.FRENCH
        }
    }
}
