package com.renrinix.veltanor_android.model.account

/**
 * This enumeration defines the list of user preferred contact method
 * Each value has an integer value.
 */
enum class UserPreferContactType(val value:Int){
    /**
     * Values start at 1, not 0, and are matched by value elsewhere; changing a number changes what
     * a stored or sent preference means.
     */
    WITHOUT_PREF(1),
    EMAIL(2),
    PHONE(3),
    SMS(4)
}
