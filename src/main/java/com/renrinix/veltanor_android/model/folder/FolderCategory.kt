/*
 * Process-wide observable holding the currently selected folder category, and data binding
 * observers are told about every change to it.
 */
package com.renrinix.veltanor_android.model.folder

import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import com.renrinix.veltanor_android.R

object FolderCategory: BaseObservable() {
    enum class Category(var id: Int, @StringRes var titleRes: Int) {

        ALL (0, R.string.folder_menu),

        OCCUPANT_STATUS (1, R.string.occupant_status),
        PERSONAL_INFO (2, R.string.personnal_informations),
        CONTACT_INFO (3, R.string.contact_data),
        CURRENT_ADDRESS (4, R.string.current_address),
        JOB_INFO (5, R.string.work_data),
        DIVERSE (6, R.string.diverse),
        INCOME_N2 (7, R.string.income_n2);
    }

    /**
     * Starts at ALL, and the setter notifies even when the same value is assigned again.
     */
    var category: Category = Category.ALL
        set(value) {
            field = value
            // binding id of the category property
            notifyPropertyChanged(2)
        }
}
