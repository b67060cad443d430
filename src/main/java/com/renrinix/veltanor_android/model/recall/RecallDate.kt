/*
 * Lists the recall day choices as EnumField values that carry no file types. getRecallDateFromId
 * maps an id to its constant. numId is a second number (1 or 2) that can be changed at run time,
 * and the change is shared by every user of the constant.
 */
package com.renrinix.veltanor_android.model.recall

import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.EnumField
import com.renrinix.veltanor_android.model.folder.FolderFileType

enum class RecallDate(override var id: Int, private var numId: Int, override var labelId: Int) :
    EnumField {
    TOMORROW(0, 1, R.string.tomorrow),
    DAY_AFTER_TOMORROW(1, 2, R.string.after_tomorrow);

    override val filesTypes: List<FolderFileType>
        get() = emptyList()

    override fun getEnumFromId(id: Int?): RecallDate? {
        return getRecallDateFromId(id)
    }

    fun getNumId(): Int {
        return numId
    }

    fun setNumId(numId: Int) {
        this.numId = numId
    }

    companion object {
        /**
         * Scans all values in turn; a null or unmatched id gives null.
         */
        fun getRecallDateFromId(id: Int?): RecallDate? {
            RecallDate.values().forEach {
                if (id != null && it.id == id) return it
            }
            return null
        }
    }
}
