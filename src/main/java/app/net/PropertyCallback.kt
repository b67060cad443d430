/*
 * Receives either a loaded PropertyList or the failure's Throwable.
 */
package app.net

import com.renrinix.veltanor_android.model.property.PropertyList

interface PropertyCallback {
    fun onPropertiesLoaded(propertyList: PropertyList)
    fun onError(throwable: Throwable)
}
