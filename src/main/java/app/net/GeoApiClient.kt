/*
 * Builds one shared GeoApi service on first use of the companion. Unlike ApiClient, its client
 * adds no token, cookies or logging, and its plain Gson converter has no IOccupant adapter. The
 * "app.geo.url" system property can override the base URL.
 */
package app.net

import okhttp3.OkHttpClient
import veltanor.service.GeoApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class GeoApiClient {
    companion object {
        private val httpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        private val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("app.geo.url", "https://geo.api.gouv.fr/"))
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val geoService: GeoApi = retrofit.create(GeoApi::class.java)
    }
}
