/*
 * Plain holder for one consulted property id, null until set.
 */
package com.renrinix.veltanor_android.model.property

open class ConsultedProperties {
    var consultedPropertyId: String? = null
}
