/*
 * Turns a location query into up to 20 suggestions: matching regions and départements from the
 * local RegionCatalog first, then communes from the geo API, with one suggestion per postcode.
 * search wraps the blocking work in Single.fromCallable, so the request runs on whatever scheduler
 * the caller subscribes on, which must not be Android's main thread. Any failure is logged and
 * yields an empty list, so the Single never signals an error.
 */
package veltanor.service

import android.text.TextUtils
import app.net.GeoApiClient
import app.property.AppLogger
import app.property.RegionCatalog
import app.property.normalizeAlphanumeric
import com.renrinix.veltanor_android.model.search.Search
import com.renrinix.veltanor_android.model.search.SearchGouv
import com.renrinix.veltanor_android.model.search.SearchGouvItem
import com.renrinix.veltanor_android.model.search.SearchItem
import io.reactivex.Single

object LocationSearch {
    private fun fetchSearchResults(search: String): List<Search> {
        return try {
            // An all-digit query is treated as a postcode, both for the API call and later for
            // matching codes rather than labels.
            val call = if (TextUtils.isDigitsOnly(search))
                GeoApiClient.geoService.getAutocompleteByCode(search)
            else
                GeoApiClient.geoService.getAutocompleteByName(search)

            val response = call.execute()
            // A null body, as from a non-2xx reply, becomes an empty commune list, so local
            // matches are still returned.
            val searchResponse: SearchGouv? = response.body()
            buildSearchResults(
                search,
                searchResponse ?: emptyList(),
                TextUtils.isDigitsOnly(search)
            )
        } catch (e: Exception) {
            AppLogger.logError(e.message ?: "Error")
            emptyList()
        }
    }

    private fun buildSearchResults(
        query: String,
        searchGouv: List<SearchGouvItem>,
        isDigitSearch: Boolean
    ): List<Search> {
        val result: MutableList<Search> = ArrayList()
        // Both the query and the candidates are normalized the same way, so the prefix match
        // ignores whatever normalizeAlphanumeric removes; digits are kept for postcode queries.
        val simpleQuery = query.normalizeAlphanumeric()
        // Flattens the catalog region by region, each region followed by its départements, which
        // fixes the order of the local suggestions.
        val regionFlat: MutableList<SearchItem> = ArrayList()
        for (region in RegionCatalog.regions) {
            val list: MutableList<SearchItem> = ArrayList()
            list.add(SearchItem(region.code, region.label, "Région"))
            for (departement in region.departements) {
                list.add(SearchItem(departement.code, departement.label, "Département"))
            }
            regionFlat.addAll(list)
        }
        val filtered: MutableList<SearchItem> = ArrayList()
        for (item in regionFlat) {
            val value = if (isDigitSearch) item.code else item.label
            if (value.normalizeAlphanumeric().startsWith(
                    simpleQuery
                )
            ) filtered.add(item)
        }
        // Each term is the code with an r: or d: prefix that marks it as a region or a
        // département.
        for (item in filtered) {
            if (item.type == "Région") {
                val search = Search()
                search.label = item.label + " (Région)"
                search.term = "r:" + item.code
                result.add(search)
            } else {
                val search = Search()
                search.label = item.label + " (Département)"
                search.term = "d:" + item.code
                result.add(search)
            }
        }
        // Each postcode of a commune yields its own suggestion with the v: prefix, and the centre
        // coordinates are read as longitude first, then latitude.
        for (item in searchGouv) {
            for (postal in item.codesPostaux) {
                val search = Search()
                search.label = item.nom + " (" + postal + ")"
                search.term = "v:" + postal
                search.longitude = item.centre.coordinates[0].toFloat()
                search.latitude = item.centre.coordinates[1].toFloat()
                result.add(search)
            }
        }
        // Local matches come first and can crowd out communes: with 3 local matches and two
        // communes of 10 postcodes each, the 23 entries are cut to those 3 plus the first 17
        // postcodes.
        return result.take(20)
    }

    fun search(search: String): Single<List<Search>> {
        return Single.fromCallable { fetchSearchResults(search) }
    }
}
