/*
 * An immutable value holding one sales contact's details, message and acceptance flags, with
 * data-class equality.
 */
package com.renrinix.veltanor_android.model

data class SaleContact(
    val email : String,
    val ugId : String,
    val name : String,
    val lastname : String,
    val phone : String,
    val job: String,
    val isCustomer: Boolean,
    val message: String,
    val acceptedRgpd: Boolean
)
