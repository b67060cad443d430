package com.renrinix.veltanor_android.model.activity

import com.renrinix.veltanor_android.R

/**
 * Every Action type has an unique ID which can be linked to a label
 *
 * @property id to check id
 * @property labelId descriptive label
 */
enum class ActionType(val id : Int, val labelId : Int){
    EXTERNAL(0, R.string.action_type_external),
    API(1, R.string.action_type_api);

    companion object{
        /**
         * Returns null when id is null or is neither 0 nor 1.
         */
        fun getActionTypeFromId(id: Int?) = values().firstOrNull { id == it.id}
    }
    /**
     * The receiver is unused; the result depends only on the argument.
     */
    fun getEnumFromId(id: Int?): ActionType? = ActionType.getActionTypeFromId(id)
}
