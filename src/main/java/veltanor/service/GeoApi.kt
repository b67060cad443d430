/*
 * Declares the commune lookups, by name or by postcode, that LocationSearch runs synchronously
 * through Call. The default fields ask for each commune's centre and postcodes, the two values
 * LocationSearch reads.
 */
package veltanor.service

import com.renrinix.veltanor_android.model.search.SearchGouv
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface GeoApi {
    @GET("communes")
    fun getAutocompleteByName(
        @Query("nom") search: String,
        @Query("fields") fields: String = "centre,codesPostaux",
        @Query("boost") boost: String = "population"
    ): Call<SearchGouv>

    @GET("communes")
    fun getAutocompleteByCode(
        @Query("codePostal") search: String,
        @Query("fields") fields: String = "centre,codesPostaux",
        @Query("boost") boost: String = "population"
    ): Call<SearchGouv>
}
