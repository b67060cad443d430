/*
 * Lists the recall time-of-day choices, morning and afternoon, as EnumField values that carry no
 * file types. getRecallHourFromId maps an id to its constant.
 */
package com.renrinix.veltanor_android.model.recall

import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.EnumField
import com.renrinix.veltanor_android.model.folder.FolderFileType

enum class RecallHour(override var id: Int, override var labelId: Int) : EnumField {
    MORNING(0, R.string.recall_morning),
    AFTERNOON(1, R.string.recall_afternoon);

    override val filesTypes: List<FolderFileType>
        get() = emptyList()

    override fun getEnumFromId(id: Int?): RecallHour? {
        return getRecallHourFromId(id)
    }

    companion object {
        /**
         * Scans all values; a null id, or any id other than 0 or 1, gives null.
         */
        fun getRecallHourFromId(id: Int?): RecallHour? {
            RecallHour.values().forEach {
                if (id != null && it.id == id) return it
            }
            return null
        }
    }
}
