/*
 * Sends a ContactUs form through a ContactApi built by ApiClient and returns the untyped reply
 * unchanged.
 */
package veltanor.service

import app.net.ApiClient
import com.renrinix.veltanor_android.model.contactUs.ContactUs
import io.reactivex.Single

object ContactService {
    fun sendContact(contactUs: ContactUs): Single<Any?> =
        ApiClient
            .createService(ContactApi::class.java)
            .sendContact(contactUs)
}
