/*
 * Family situation choices implementing EnumField, with ids 0 to 6 and no required folder files;
 * stored ids are converted back through the companion lookup.
 */
package com.renrinix.veltanor_android.model.folder

import com.renrinix.veltanor_android.R

@Suppress("UNCHECKED_CAST")
enum class FamilySituation(override var id: Int, override var labelId: Int): EnumField {
    SINGLE(0, R.string.single),
    MARRIED(1, R.string.married),
    DIVORCED(2, R.string.divorced),
    SEPERATED(3, R.string.separated),
    CIVIL_PARTNERSHIP(4, R.string.civil_partnership),
    COHABITANT(5, R.string.cohabitant),
    WIDOW(6, R.string.widow);

    override val filesTypes: List<FolderFileType>
        get() = emptyList()

    override fun getEnumFromId(id: Int?): FamilySituation = getFamilySituationFromId(id)

    companion object {
        // Null or any id outside 0 to 6 returns SINGLE, so 4 gives CIVIL_PARTNERSHIP and 9 gives
        // SINGLE.
        fun getFamilySituationFromId(id:Int?): FamilySituation {
            FamilySituation.values().forEach {
                if (id != null && it.id == id) return it
            }
            return FamilySituation.SINGLE
        }
    }
}
