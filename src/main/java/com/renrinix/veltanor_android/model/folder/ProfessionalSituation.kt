/*
 * Enumerates professional situations, each with a numeric id and a label resource, and derives
 * from each one whether it counts as a profession and which supporting file types a folder must
 * carry. Stored ids are turned back into constants by a lookup that falls back to
 * INDETERMINATE_CONTRACT, so label and file lookups always get a value even for null or unknown
 * ids. isSiretApplicable answers for a raw id without going through a constant.
 */
package com.renrinix.veltanor_android.model.folder

import com.renrinix.veltanor_android.R
import kotlin.jvm.JvmStatic

enum class ProfessionalSituation(override var id: Int, override var labelId: Int) : EnumField {
    INDETERMINATE_CONTRACT(0, R.string.indeterminate_contract_employee) {
        override fun isProfession(): Boolean {
            return true
        }
    },
    INDETERMINATE_CONTRACT_MANAGER(1, R.string.cdi_manager) {
        override fun isProfession(): Boolean {
            return true
        }
    },
    DETERMINATE_CONTRACT(2, R.string.determinate_contract) {
        override fun isProfession(): Boolean {
            return true
        }
    },
    DETERMINATE_CONTRACT_MANAGER(3, R.string.cdd_manager) {
        override fun isProfession(): Boolean {
            return true
        }
    },
    JOB_SEEKER(4, R.string.job_seeker) {
        override fun isProfession(): Boolean {
            return false
        }
    },
    CRAFTSMAN(5, R.string.craftsman) {
        override fun isProfession(): Boolean {
            return true
        }
    },
    RETIRED(6, R.string.retired) {
        override fun isProfession(): Boolean {
            return false
        }
    },
    WITHOUT_ACTIVITY(7, R.string.without_activity) {
        override fun isProfession(): Boolean {
            return false
        }
    },
    PUBLIC_SERVICE(8, R.string.public_service) {
        override fun isProfession(): Boolean {
            return true
        }
    },
    INDETERMINATE_CONTRACT_MILITARY(9, R.string.indeterminate_contract_military) {
        override fun isProfession(): Boolean {
            return true
        }
    },
    DETERMINATE_CONTRACT_MILITARY(10, R.string.determinate_contract_military){
        override fun isProfession():Boolean {
            return true
        }
    },
    LIBERAL_PROFESSION(11, R.string.liberal_profession) {
        override fun isProfession(): Boolean {
            return true
        }
    };

    /**
     * Each constant overrides this; JOB_SEEKER, RETIRED and WITHOUT_ACTIVITY return false, and all
     * others return true.
     */
    abstract fun isProfession(): Boolean

    override fun getEnumFromId(id: Int?): ProfessionalSituation {
        return getProfessionalSituationFromId(id)
    }

    /**
     * Builds a fresh list on every access from the receiving constant. Civil and military
     * contracts need a pay slip and an employer certificate, while PUBLIC_SERVICE needs only the
     * pay slip. WITHOUT_ACTIVITY is the only constant that reaches the else branch, so its list
     * stays empty.
     */
    override val filesTypes: List<FolderFileType>
        get() = ArrayList<FolderFileType>().apply {
            when (this@ProfessionalSituation) {
                INDETERMINATE_CONTRACT, DETERMINATE_CONTRACT, INDETERMINATE_CONTRACT_MANAGER, DETERMINATE_CONTRACT_MANAGER, INDETERMINATE_CONTRACT_MILITARY, DETERMINATE_CONTRACT_MILITARY -> {
                    add(FolderFileType.PAY_SLIP)
                    add(FolderFileType.EMPLOYER_CERTIFICATE)
                }
                CRAFTSMAN, LIBERAL_PROFESSION -> {
                    add(FolderFileType.KBIS)
                    add(FolderFileType.NET_INCOME_CERTIFICATE)
                }
                JOB_SEEKER -> {
                    add(FolderFileType.POLE_EMPLOI_NOTIFICATION)
                    add(FolderFileType.LAST_PAYMENT_NOTIFICATION)
                }
                RETIRED -> {
                    add(FolderFileType.RETIREMENT_FUNDS_PAYMENT_NOTIFICATION)
                }
                PUBLIC_SERVICE -> {
                    add(FolderFileType.PAY_SLIP)
                }
                else -> {
                    // do nothing
                }
            }
        }

    companion object {
        @JvmStatic
        fun getProfessionalSituationLabelIdFromId(id:Int?): Int {

            // Never fails for null or unknown ids because the lookup substitutes
            // INDETERMINATE_CONTRACT; for example, id 42 yields that constant's label.
            return getProfessionalSituationFromId(id).labelId
        }

        fun getProfessionalSituationFromId(id:Int?):ProfessionalSituation {
            for (value in ProfessionalSituation.values()) {
                if(value.id == id ) return value
            }
            // This is the fallback for null or unmatched ids, so callers cannot tell a missing id
            // from id 0.
            return INDETERMINATE_CONTRACT
        }

        fun isSiretApplicable(professionalSituation:Int?): Boolean {
            // Accepts only ids 0 to 3, the four civil contract constants. Military contracts (9,
            // 10), other ids and null return false.
            return  listOf(
                    DETERMINATE_CONTRACT_MANAGER.id,
                    DETERMINATE_CONTRACT.id,
                    INDETERMINATE_CONTRACT_MANAGER.id,
                    INDETERMINATE_CONTRACT.id).contains(professionalSituation)
        }



    }
}
