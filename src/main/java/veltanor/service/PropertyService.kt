/*
 * Forwards property queries to a PropertyApi from ApiClient. The map holds the filters as query
 * parameter names and values, and the page variants add the page number.
 */
package veltanor.service

import app.net.ApiClient
import io.reactivex.Single
import com.renrinix.veltanor_android.model.property.PropertyResult

object PropertyService {
    fun getPropertiesPage(query: Map<String, String>, page: Int): Single<PropertyResult> =
        ApiClient
            .createService(PropertyApi::class.java)
            .getPropertiesPage(query, page)

    fun getSalePropertiesPage(query: Map<String, String>, page: Int): Single<PropertyResult> =
        ApiClient
            .createService(PropertyApi::class.java)
            .getSalePropertiesPage(query, page)

    fun getProperties(query: Map<String, String>): Single<PropertyResult> =
        ApiClient
            .createService(PropertyApi::class.java)
            .getProperties(query)

    /**
     * Builds the same request as getProperties; both let Retrofit encode the map's keys and
     * values.
     */
    fun getPropertiesRaw(query: Map<String, String>): Single<PropertyResult> =
        ApiClient
            .createService(PropertyApi::class.java)
            .getPropertiesRaw(query)

    fun getSaleProperties(query: Map<String, String>): Single<PropertyResult> =
        ApiClient
            .createService(PropertyApi::class.java)
            .getSaleProperties(query)
}
