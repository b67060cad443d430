/*
 * Wraps CandidacyService calls for candidacies and their steps, and reports most failures to
 * ApiClient.handleError with the caller's context. doOnError only observes the error, so after
 * being reported it still reaches the subscriber. Recall and appointment requests are built into a
 * CreateStepWrite. Each is then either linked to an existing candidacy or used to create a new
 * one.
 */
package app.api

import android.content.Context
import app.net.ApiClient
import com.renrinix.veltanor_android.model.activity.Candidacy
import com.renrinix.veltanor_android.model.activity.CreateStepTransitionWrite
import com.renrinix.veltanor_android.model.activity.CreateStepWrite
import com.renrinix.veltanor_android.model.rdv.RendezVous
import com.renrinix.veltanor_android.model.recall.RecallDate
import com.renrinix.veltanor_android.model.recall.RecallHour
import io.reactivex.Single
import veltanor.service.CandidacyService

object CandidacyRepository {

    fun getCandidacy(context: Context, id: String?) =
            CandidacyService.getCandidacy(id)
                    .doOnError { handleGetError(context, it) }

    fun createStep(context: Context, step: CreateStepTransitionWrite) =
            CandidacyService.createTransitionStep(step)
                    .doOnError { handleCreateError(context, it) }

    /**
     * When logged out or offline, the server is not called and an empty list is emitted instead.
     */
    fun getCandidacies(context: Context): Single<List<Candidacy>> {
        return if (SessionManager.isLoggedIn() && ApiClient.isNetworkAvailable(context)) {
            CandidacyService.getCandidacies()
        } else {
            Single.just(listOf())
        }
    }

    private fun handleCreateError(context: Context, it: Throwable?) {
        ApiClient.handleError(it, context)
    }

    private fun handleGetError(context: Context, it: Throwable?) {
        ApiClient.handleError(it, context)
    }

    fun createRecall(context: Context, propertyId: String?, recallDate: RecallDate?,
                     recallHour: RecallHour?, phone: String?, type : String, candidacyId: String?): Single<Candidacy> {
        // recallDays takes the date's numeric id and recallTime takes the hour's id; a null date
        // or hour leaves that field null.
        val step = CreateStepWrite().apply { this.type = type; this.candidacyId = candidacyId; this.propertyId = propertyId
            this.recallDays = recallDate?.getNumId(); this.recallTime = recallHour?.id; this.phone = phone
        }
        // A known candidacyId links the step to that candidacy, otherwise a new candidacy is
        // created.
        return (if (candidacyId != null) CandidacyService.linkStep(step) else CandidacyService.createStep(step))
                            .doOnError { handleStepError(context, it) }
    }

    private fun handleStepError(context: Context, it: Throwable?) {
        ApiClient.handleError(it, context)
    }

    fun createAppointment(context: Context, propertyId: String?, timeSlot: RendezVous?, type: String, candidacyId: String?): Single<Candidacy> {
        val step = CreateStepWrite().apply { this.type = type; this.propertyId = propertyId
            this.candidacyId = candidacyId
            // Without a time slot, the step is sent with neither a timeslot id nor an appointment
            // start.
            if (timeSlot != null) {
                this.timeslotId = timeSlot.id
                this.appointment = timeSlot.start
            }
        }
        // This makes the same choice as createRecall: a non-null candidacyId links the step,
        // otherwise createStep is used.
        return if (candidacyId != null) CandidacyService.linkStep(step) else CandidacyService.createStep(step)
    }

}
