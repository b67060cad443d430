/*
 * Maps the text of a candidacy state to an enum constant that also carries the string resource
 * used to display it. getStateFromMessage is the only lookup: it checks the constants in
 * declaration order and returns the first whose refMessage equals the given text. Any text that
 * matches no constant resolves to NEW.
 */
package com.renrinix.veltanor_android.model.activity

import com.renrinix.veltanor_android.R

/**
 * Every state of a candidacy has an unique ID which can be linked to a label
 *
 * @property refMessage reference message matched by getStateFromMessage
 * @property messageId To display info
 */
enum class CandidacyState(val refMessage : String, val messageId : Int){
    /**
     * NEW is also the fallback returned by getStateFromMessage, so it must stay in the enum.
     */
    NEW("new", R.string.candidacy_state_new),
    RECALL("recall", R.string.candidacy_state_recall),
    DAY_BEFORE("day_before", R.string.candidacy_state_day_before),
    SOON("soon", R.string.candidacy_state_soon),
    VISIT_FEEDBACK("visit_feedback", R.string.candidacy_state_visit_feedback),
    CANCELLED("cancelled", R.string.candidacy_state_cancelled),
    CANCELLED_RECALL("cancelled_recall", R.string.candidacy_state_cancelled_recall),
    ABORTED("aborted", R.string.candidacy_state_aborted),
    /**
     * Uses the same display resource as ABORTED, so both states show the same label while staying
     * distinct values.
     */
    ABORTED_REASON("aborted_reason", R.string.candidacy_state_aborted),
    NEW_APPOINTMENT("new_appointment", R.string.candidacy_state_new_appointment),
    VISIO_VALIDATED("visio_validated", R.string.candidacy_state_visio_validated),
    VISIO_CANCELLED("visio_cancelled", R.string.candidacy_state_visio_cancelled),
    PHYSICAL_VALIDATED("physical_validated", R.string.candidacy_state_physical_validated),
    PHYSICAL_CANCELLED("physical_cancelled", R.string.candidacy_state_physical_cancelled),
    START_SURVEY("start_survey", R.string.candidacy_state_start_survey),
    END_SURVEY("end_survey", R.string.candidacy_state_end_survey),
    NO_CANDIDACY_STATE("no_candidacy_state", R.string.candidacy_state_no_candidacy_state),
    INCOMPLETE_FILE("incomplete_file", R.string.candidacy_state_incomplete_file),
    CONFIRM("confirm", R.string.candidacy_state_confirm),
    ALREADY_ASSIGNED("already_assigned", R.string.candidacy_state_already_assigned),
    SUBMITTED("submitted", R.string.candidacy_state_submitted),
    REJECTED("rejected", R.string.candidacy_state_rejected),
    APPROVED("approved", R.string.candidacy_state_approved);

    companion object{
        /**
         * The match is exact and case-sensitive, so "Cancelled" or null both yield NEW, just like
         * a real "new".
         */
        fun getStateFromMessage(message: String?) = values().firstOrNull { it.refMessage == message} ?: CandidacyState.NEW
    }
}
