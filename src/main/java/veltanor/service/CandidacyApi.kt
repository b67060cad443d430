/*
 * Retrofit declarations for candidacies and their steps; all three POST endpoints reply with the
 * resulting Candidacy.
 */
package veltanor.service

import com.renrinix.veltanor_android.model.activity.Candidacy
import com.renrinix.veltanor_android.model.activity.CreateStepTransitionWrite
import com.renrinix.veltanor_android.model.activity.CreateStepWrite
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface CandidacyApi {
    @POST("candidacies/link/steps/create")
    fun linkStep(@Body step: CreateStepWrite?): Single<Candidacy>

    @POST("candidacies/steps")
    fun createTransitionStep(@Body step: CreateStepTransitionWrite): Single<Candidacy>

    @GET("candidacies")
    fun getCandidacies(): Single<List<Candidacy>>

    /**
     * The same holds for the path id: a null value is rejected rather than put in the URL.
     */
    @GET("candidacies/{id}")
    fun getCandidacy(@Path("id") id: String?): Single<Candidacy>

    @POST("candidacies/steps/create")
    fun createStep(@Body step: CreateStepWrite?): Single<Candidacy>
}
