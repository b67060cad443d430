/*
 * Declares the POST that sends a contact-us form; its reply is left untyped as Any?.
 */
package veltanor.service

import com.renrinix.veltanor_android.model.contactUs.ContactUs
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface ContactApi {
    @POST("contacts")
    fun sendContact(@Body contact: ContactUs): Single<Any?>
}
