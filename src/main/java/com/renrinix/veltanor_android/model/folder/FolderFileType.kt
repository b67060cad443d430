/*
 * Catalogue of folder document types, each with a numeric id and a string resource label, plus
 * lookups that turn stored ids into types.
 */
package com.renrinix.veltanor_android.model.folder

import androidx.annotation.StringRes
import com.renrinix.veltanor_android.R

enum class FolderFileType(var id: Int, @StringRes var string: Int) {

    IDENTITY_CARD (0, R.string.identity_card),
    TAX_NOTICE (1, R.string.tax_assessement),
    RECEIPT (2, R.string.last_receipt),
    PROPERTY_TAX (3, R.string.property_tax),
    ACCOMODATION_CERTIFICATE (4, R.string.accomodation_tax),
    PAY_SLIP (5, R.string.last_pay),
    EMPLOYER_CERTIFICATE (6, R.string.employer_certificate),
    KBIS (7, R.string.k_bis_extract),
    NET_INCOME_CERTIFICATE (8, R.string.accountant_certificate),
    POLE_EMPLOI_NOTIFICATION (9, R.string.unemployment_notification),
    LAST_PAYMENT_NOTIFICATION (10, R.string.last_payment),
    RETIREMENT_FUNDS_PAYMENT_NOTIFICATION (11, R.string.retirement_payment_notification),
    LAST_CAF_BILLING (12, R.string.caf_last_count),
    ALIMONY (13, R.string.child_support),
    PROOF_OF_RESIDENCE (14, R.string.proof_of_address);

    companion object {
        /**
         * The result follows enum declaration order, not the order of ids, and unknown or repeated
         * ids are dropped, so [5, 0, 99, 5] gives [IDENTITY_CARD, PAY_SLIP].
         */
        fun getFolderFileTypesFromIds(ids: List<Int>): MutableList<FolderFileType> {
            return FolderFileType.values().filter { ids.contains(it.id) }.toMutableList()
        }

        /**
         * Returns null when no type has the id, for example 15.
         */
        fun getFolderFileTypeFromId(id: Int): FolderFileType? {
            return FolderFileType.values().firstOrNull { it.id == id }
        }
    }
}
