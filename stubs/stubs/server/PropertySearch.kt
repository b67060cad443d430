// Stand-in logic of BackendStandIn: the backend's property search filters and the geo API's commune lookup, over the seed data.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.Normalizer
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Filters properties by the query the app sends: `field[between]=a..b`, `field[gte]=a`,
 * `field[lte]=b` for priceWithCharges/price/area/rooms/bedrooms; the flags caretaker, parking,
 * elevator, newHousing, reservataire ("1" or "true"); `search` as `r:<region>`,
 * `d:<département>`, `v:<postcode>`, a suggestion label such as "Lyon (69003)" or plain text;
 * `radius` in metres around `latitude`/`longitude`; `codeEntreprise`.
 */
internal class PropertySearch(private val communes: List<JsonObject>) {
    fun filter(properties: List<JsonObject>, query: Map<String, String>): List<JsonObject> =
        properties.filter { matches(it, query) }

    private fun matches(property: JsonObject, query: Map<String, String>): Boolean {
        for ((key, value) in query) {
            val range = RANGE.matchEntire(key) ?: continue
            if (!inRange(number(property, range.groupValues[1]), range.groupValues[2], value)) return false
        }
        for (flag in FLAGS) {
            if (truthy(query[flag]) && !hasFlag(property, flag)) return false
        }
        query["codeEntreprise"]?.takeIf { it.isNotBlank() }?.let { if (property.str("codeEntreprise") != it) return false }
        query["search"]?.takeIf { it.isNotBlank() }?.let { if (!matchesTerm(property, it.trim())) return false }
        val radius = query["radius"]?.toDoubleOrNull()
        val latitude = query["latitude"]?.toDoubleOrNull()
        val longitude = query["longitude"]?.toDoubleOrNull()
        if (radius != null && radius > 0 && latitude != null && longitude != null) {
            val lat = property.dbl("latitude") ?: return false
            val lon = property.dbl("longitude") ?: return false
            if (distanceMetres(latitude, longitude, lat, lon) > radius) return false
        }
        return true
    }

    private fun number(property: JsonObject, field: String): Double? = when (field) {
        "priceWithCharges" -> property.dbl("priceWithCharges") ?: property.dbl("price")
        "price" -> property.dbl("price") ?: property.dbl("priceWithCharges")
        else -> property.dbl(field)
    }

    private fun inRange(value: Double?, operator: String, bound: String): Boolean {
        if (value == null) return false
        return when (operator) {
            "between" -> {
                val min = bound.substringBefore("..").toDoubleOrNull()
                val max = bound.substringAfter("..", "").toDoubleOrNull()
                (min == null || value >= min) && (max == null || value <= max)
            }
            "gte" -> bound.toDoubleOrNull()?.let { value >= it } ?: true
            "lte" -> bound.toDoubleOrNull()?.let { value <= it } ?: true
            else -> true
        }
    }

    private fun hasFlag(property: JsonObject, flag: String) =
        if (flag == "parking") PARKINGS.any { property.bool(it) } else property.bool(flag)

    private fun truthy(value: String?) = value == "1" || value.equals("true", true)

    private fun matchesTerm(property: JsonObject, term: String): Boolean {
        val commune = communeOf(property)
        when {
            term.startsWith("r:") -> return commune?.str("codeRegion") == term.substring(2)
            term.startsWith("d:") -> return departementOf(property, commune) == term.substring(2)
            term.startsWith("v:") -> return property.str("postalCode") == term.substring(2)
        }
        // A suggestion label: "Lyon (69003)", "Rhône (Département)", "Île-de-France (Région)".
        val label = LABEL.matchEntire(term)
        if (label != null && label.groupValues[2].all { it.isDigit() }) {
            return property.str("postalCode") == label.groupValues[2]
        }
        val text = normalize(label?.groupValues?.get(1) ?: term)
        val fields = listOf(
            property.str("city"), property.str("postalCode"), property.str("address"), property.str("title"),
            commune?.str("departement"), commune?.str("region")
        )
        return fields.any { it != null && normalize(it).contains(text) }
    }

    private fun communeOf(property: JsonObject): JsonObject? {
        val postalCode = property.str("postalCode") ?: return null
        val withCode = communes.filter { commune -> commune.postcodes().contains(postalCode) }
        val city = property.str("city")?.let { normalize(it) }
        return withCode.firstOrNull { city != null && normalize(it.str("nom") ?: "") == city } ?: withCode.firstOrNull()
    }

    private fun departementOf(property: JsonObject, commune: JsonObject?): String? =
        commune?.str("codeDepartement") ?: property.str("postalCode")?.let { if (it.startsWith("97")) it.take(3) else it.take(2) }

    /** The geo API's `communes?nom=` / `?codePostal=`, biggest towns first, with its JSON shape. */
    fun communes(query: Map<String, String>): JsonArray {
        // Only codePostal and nom are read. Other geo API parameters, such as fields or limit, are
        // ignored, and the returned fields are always nom, code, codesPostaux and centre.
        val postalCode = query["codePostal"]?.trim()
        val name = query["nom"]?.let { normalize(it) }
        val found = when {
            postalCode != null -> communes.filter { it.postcodes().contains(postalCode) }
            !name.isNullOrEmpty() -> communes.filter { normalize(it.str("nom") ?: "").contains(name) }
            else -> emptyList()
        }
        return jsonArray(found.sortedByDescending { it.dbl("population") ?: 0.0 }.map { commune ->
            JsonObject().apply {
                addProperty("nom", commune.str("nom"))
                addProperty("code", commune.str("code"))
                add("codesPostaux", commune.arr("codesPostaux")?.deepCopy() ?: JsonArray())
                add("centre", commune.obj("centre")?.deepCopy())
            }
        })
    }

    private fun JsonObject.postcodes(): List<String> = arr("codesPostaux")?.map { it.asString } ?: emptyList()

    private fun distanceMetres(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * 6_371_000.0 * asin(sqrt(a))
    }

    companion object {
        val RANGE = Regex("""(priceWithCharges|price|area|rooms|bedrooms)\[(between|gte|lte)]""")
        private val LABEL = Regex("""(.*?)\s*\((.+)\)""")
        private val FLAGS = listOf("caretaker", "parking", "elevator", "newHousing", "reservataire")
        private val PARKINGS = listOf("parkingOutdoor", "parkingIndoor", "parkingBox")

        fun normalize(text: String): String =
            Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase()
                .replace(Regex("[^a-z0-9]+"), " ").trim()
    }
}
