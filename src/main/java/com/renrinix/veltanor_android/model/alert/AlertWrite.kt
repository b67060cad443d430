package com.renrinix.veltanor_android.model.alert

/**
 * The body sent to create (POST alerts) or update (PUT alerts/{id}) an alert.
 */
class AlertWrite {
    /**
     * Carries no id or filters. The alert id goes in the path on update.
     */
    var type: Int? = null
    var name: String? = null
    var label: String? = null
    var term: String? = null
}
