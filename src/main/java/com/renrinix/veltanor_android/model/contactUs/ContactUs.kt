package com.renrinix.veltanor_android.model.contactUs

/**
 * The contact form as sent to the API (POST contacts); from is the sender's e-mail.
 */
class ContactUs {
    /**
     * from holds the sender's e-mail; no other field carries it.
     */
    var from: String? = null
    var name: String? = null
    var lastname: String? = null
    var subject: String? = null
    var message: String? = null
    var phone: String? = null
    var platform: String? = null
}
