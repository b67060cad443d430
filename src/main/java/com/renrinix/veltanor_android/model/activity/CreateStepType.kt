/*
 * Maps integer step-type ids to constants, each carrying a string resource for its label. Lookup
 * scans every constant and falls back to VISIO, so a null or unknown id still yields a value.
 */
package com.renrinix.veltanor_android.model.activity

import com.renrinix.veltanor_android.R

/**
 * Each constant has its own id; code that resolves ids should rely on getCreateStepTypeFromId.
 */
enum class CreateStepType(val id: Int, val labelId: Int) {
    VISIO(0, R.string.step_type_visio),
    PHYSICAL(1, R.string.step_type_physical),
    CANDIDACY(2, R.string.step_type_candidacy),
    RECALL(3, R.string.step_type_recall);

    /**
     * Ignores the receiver's own id and resolves only the argument.
     */
    fun getEnumFromId(id: Int?): CreateStepType {
        return Companion.getCreateStepTypeFromId(id)
    }
    companion object {
        fun getCreateStepTypeFromId(id: Int?): CreateStepType {
            for (type in CreateStepType.values()) {
                if (id != null && type.id == id) {
                    return type
                }
            }
            // Reached for null or any id outside 0..3; for example, 7 resolves to VISIO.
            return CreateStepType.VISIO
        }
    }
}
