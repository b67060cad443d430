/*
 * Forwards each candidacy call to a CandidacyApi obtained from ApiClient and keeps the endpoint
 * signatures, nullable parameters included, so callers see exactly the types the API declares.
 */
package veltanor.service

import app.net.ApiClient
import com.renrinix.veltanor_android.model.activity.Candidacy
import com.renrinix.veltanor_android.model.activity.CreateStepTransitionWrite
import com.renrinix.veltanor_android.model.activity.CreateStepWrite
import io.reactivex.Single

object CandidacyService {
    fun createStep(step: CreateStepWrite?): Single<Candidacy> =
        ApiClient
            .createService(CandidacyApi::class.java)
            .createStep(step)

    /**
     * linkStep and createStep take the same CreateStepWrite but post to different paths, the link
     * endpoint versus the plain create endpoint.
     */
    fun linkStep(step: CreateStepWrite?): Single<Candidacy> =
        ApiClient
            .createService(CandidacyApi::class.java)
            .linkStep(step)

    fun createTransitionStep(step: CreateStepTransitionWrite): Single<Candidacy> =
        ApiClient
            .createService(CandidacyApi::class.java)
            .createTransitionStep(step)

    fun getCandidacies(): Single<List<Candidacy>> =
        ApiClient
            .createService(CandidacyApi::class.java)
            .getCandidacies()

    fun getCandidacy(id: String?): Single<Candidacy> =
        ApiClient
            .createService(CandidacyApi::class.java)
            .getCandidacy(id)
}
