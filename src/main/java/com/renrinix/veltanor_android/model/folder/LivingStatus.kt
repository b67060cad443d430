/*
 * Housing situation choices implementing EnumField, where each status also names the folder files
 * it requires; unknown ids fall back to OWNER.
 */
package com.renrinix.veltanor_android.model.folder

import androidx.annotation.StringRes
import com.renrinix.veltanor_android.R

@Suppress("UNCHECKED_CAST")
enum class LivingStatus(override var id: Int, override var labelId: Int): EnumField {
    OWNER(0, R.string.owner),
    HLM_TENANT(1, R.string.hlm_tenant),
    PRIVATE_TENANT(2, R.string.private_tenant),
    HOSTED(3, R.string.hosted),
    HOMELESS(4, R.string.homeless);

    override fun getEnumFromId(id: Int?): EnumField = getLivingStatusFromId(id)

    /**
     * Builds a fresh list on each read: OWNER needs PROPERTY_TAX, both tenant kinds need RECEIPT,
     * HOSTED needs two files and HOMELESS needs none.
     */
    override val filesTypes: MutableList<FolderFileType>
        get() {
            val filesTypes = mutableListOf<FolderFileType>()
            when (this) {
                OWNER -> filesTypes.add(FolderFileType.PROPERTY_TAX)
                HLM_TENANT, PRIVATE_TENANT -> filesTypes.add(FolderFileType.RECEIPT)
                HOSTED -> filesTypes.addAll(listOf(FolderFileType.ACCOMODATION_CERTIFICATE, FolderFileType.PROOF_OF_RESIDENCE))
                else -> Unit
            }
            return filesTypes
        }

    companion object {
        fun getLivingStatusFromId(id:Int?): LivingStatus {
            LivingStatus.values().forEach {
                if (id != null && it.id == id) return it
            }
            return LivingStatus.OWNER
        }

        /**
         * JvmStatic makes this callable as a static method from Java, and an unknown id such as 8
         * resolves to OWNER's label.
         */
        @JvmStatic
        @StringRes
        fun getLivingStatusLabelIdFromId(id: Int): Int {
            return getLivingStatusFromId(id).labelId
        }
    }
}
