package com.renrinix.veltanor_android.model.recall

import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.EnumField
import com.renrinix.veltanor_android.model.folder.FolderFileType

/**
 * numId is kept separate from id; TOMORROW has id 0 and numId 1.
 */
enum class RecallDate(private var id: Int, private var numId: Int, private var labelId: Int) :
    EnumField {
    TOMORROW(0, 1, R.string.tomorrow),
    DAY_AFTER_TOMORROW(1, 2, R.string.after_tomorrow);

    override fun getId(): Int {
        return id
    }

    /**
     * Enum constants are single shared instances, so setters change the value everywhere it is
     * used.
     */
    override fun setId(id: Int) {
        this.id = id
    }

    override fun getLabelId(): Int {
        return labelId
    }

    override fun setLabelId(labelId: Int) {
        this.labelId = labelId
    }

    override fun getFilesTypes(): List<FolderFileType> {
        return emptyList()
    }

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
         * A null or unmatched id returns null rather than throwing.
         */
        fun getRecallDateFromId(id: Int?): RecallDate? {
            RecallDate.values().forEach {
                if (id != null && it.id == id) return it
            }
            return null
        }
    }
}
