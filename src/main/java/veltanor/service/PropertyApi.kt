/*
 * Retrofit declarations for the properties and sale_properties listings, filtered by query
 * parameters taken from a map, either unpaged or one page at a time.
 */
package veltanor.service

import io.reactivex.Single
import com.renrinix.veltanor_android.model.property.PropertyResult
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface PropertyApi {
    @GET("sale_properties")
    fun getSaleProperties(@QueryMap filters: Map<String, String>): Single<PropertyResult>

    /**
     * Sends page alongside the filters; a page key in the map would be sent as well.
     */
    @GET("properties")
    fun getPropertiesPage(
        @QueryMap(encoded = false) filters: Map<String, String>,
        @Query("page") page: Int
    ): Single<PropertyResult>

    @GET("properties")
    fun getProperties(@QueryMap filters: Map<String, String>): Single<PropertyResult>

    /**
     * encoded = false is the QueryMap default, so this request is built the same way as
     * getProperties.
     */
    @GET("properties")
    fun getPropertiesRaw(@QueryMap(encoded = false) filters: Map<String, String>): Single<PropertyResult>

    @GET("sale_properties")
    fun getSalePropertiesPage(
        @QueryMap(encoded = false) filters: Map<String, String>,
        @Query("page") page: Int
    ): Single<PropertyResult>
}
