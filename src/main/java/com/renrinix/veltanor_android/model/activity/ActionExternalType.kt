package com.renrinix.veltanor_android.model.activity

import com.renrinix.veltanor_android.R

/**
 * Every Action type which are External to the app has an unique ID which can be linked to a label
 *
 * @property id unique identifier
 * @property labelId To display info
 * 
 */
enum class ActionExternalType(val id : Int, val labelId : Int){
    /**
     * The ids 0 to 4 are what getActionTypeExternalFromId matches against, so they must stay
     * unique.
     */
    RESTART(0, R.string.action_external_type_restart),
    SEARCH(1, R.string.action_external_type_search),
    FAVORITES(2, R.string.action_external_type_favorites),
    FINISH_SURVEY(3, R.string.action_external_type_finish_survey),
    COMPLETE_FILE(4, R.string.action_external_type_complete_file)
    ;

    companion object{
        /**
         * Returns null for a null id or an id no constant carries, for example 5.
         */
        fun getActionTypeExternalFromId(id: Int?) = values().firstOrNull { id == it.id}
    }
    /**
     * This instance method ignores the constant it is called on and only delegates to the
     * companion lookup.
     */
    fun getEnumFromId(id: Int?): ActionExternalType? = ActionExternalType.getActionTypeExternalFromId(id)
}
