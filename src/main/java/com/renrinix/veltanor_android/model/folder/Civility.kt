/*
 * Civility choice implementing EnumField, mapping stored integer ids back to constants and
 * requiring no folder files.
 */
package com.renrinix.veltanor_android.model.folder

import com.renrinix.veltanor_android.R

@Suppress("UNCHECKED_CAST")
enum class Civility(override var id: Int, override var labelId: Int) : EnumField {
    MAN(0, R.string.civility_man),
    WOMAN(1, R.string.civility_woman);

    override val filesTypes: List<FolderFileType>
        get() = emptyList()

    override fun getEnumFromId(id: Int?): Civility = getCivilityFromId(id)

    companion object {
        // Scans values in order; 1 yields WOMAN, while null or an unmatched id such as 7 yields
        // MAN.
        fun getCivilityFromId(id:Int?): Civility {
            Civility.values().forEach {
                if (id != null && it.id == id) return it
            }
            return Civility.MAN
        }
    }
}
