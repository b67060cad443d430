/*
 * Packs the contact form fields into a ContactUs object, with the email going into its from field,
 * and returns the service's Single for the caller to subscribe to. No scheduler is set here.
 */
package app.api

import com.renrinix.veltanor_android.model.contactUs.ContactUs
import veltanor.service.ContactService
import io.reactivex.Single

object ContactUsManager {

    fun sendContactMessage(
        email: String,
        name: String,
        lastname: String,
        subject: String,
        message: String,
        phone: String,
        platform: String
    ): Single<Any?> {
        val contactUs = ContactUs().apply {
            this.from = email
            this.name = name
            this.lastname = lastname
            this.subject = subject
            this.message = message
            this.phone = phone
            this.platform = platform
        }

        return ContactService.sendContact(contactUs)
    }
}
