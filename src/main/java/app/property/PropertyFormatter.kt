package app.property

import android.content.Context
import android.content.Intent
import android.widget.Button

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.favorite.Favorite
import com.renrinix.veltanor_android.model.map.MapMarker
import com.renrinix.veltanor_android.model.map.Mids
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyList
import com.renrinix.veltanor_android.model.property.PropertyType
import com.renrinix.veltanor_android.model.search.Filters
import com.renrinix.veltanor_android.model.search.Search
import com.renrinix.veltanor_android.ui.account.AccountManagementActivity

import app.api.PropertyManager

import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

/**
 * Stateless helpers keeping property-related formatting and post-processing
 * logic in one place.
 */
object PropertyFormatter {

	/** Format a numeric price into a compact string, trimming trailing .00. */
	@JvmStatic
	fun formatPrice(value: Double): String {
		var price = value.toString()
		val decimal = DecimalFormat("#.##")
		decimal.roundingMode = RoundingMode.HALF_UP
		if (price.endsWith(".00", ignoreCase = true)) {
			price = price.split(".")[0]
		} else {
			// Rounds half up to at most two decimals and drops trailing zeros, e.g. 9.999 gives
			// "10" and 12.5 gives "12.5".
			price = decimal.format(value)
		}
		return price
	}

	/**
	 * Computes the marker label: the price for a single property, otherwise the number of properties.
	 * @param numberOfProperties optional count of properties in the list for multi-pin display.
	 */
	fun getPriceLabel(
		context: Context?,
		property: Property,
		numberOfProperties: Int?
	): String {
		// Without a context no label can be built, so the label is empty.
		if (context == null) return ""
		// A single property shows its price; otherwise show the number of properties.
		return if (numberOfProperties != null && numberOfProperties <= 1) {
			val result = computePrice(property.priceWithoutCharges, property.priceWithCharges)
			context.getString(R.string.price_value, result.price)
		} else {
			context.getString(R.string.number_properties, numberOfProperties)
		}
	}

	/** Parking label: not communicated / yes / no, based on three flags. */
	@JvmStatic
	fun getParkingLabel(context: Context, property: Property?): String {
		return when {
			property == null -> {
				context.getString(R.string.not_communicated)
			}
			// The label is "not communicated" only when all three flags are unknown; one known
			// flag decides yes or no.
			property.parkingBox == null && property.parkingIndoor == null && property.parkingOutdoor == null -> {
				context.getString(R.string.not_communicated)
			}
			// A single true flag is enough for "yes", even if the others are null or false.
			property.parkingBox == true || property.parkingIndoor == true || property.parkingOutdoor == true -> {
				context.getString(R.string.yes)
			}
			else -> {
				context.getString(R.string.no)
			}
		}
	}

	data class Result(val price: Double?, val withCharges: Boolean)

	/**
	 * Chooses the price with charges when present, otherwise the price without charges.
	 */
	@JvmStatic
	fun computePrice(priceWithoutCharges: Double?, priceWithCharges: Double?): Result {
		return when {
			// If both prices are set, the price with charges wins; if neither is set, the result
			// is 0.0 without charges.
			priceWithCharges != null -> Result(priceWithCharges, true)
			priceWithoutCharges != null -> Result(priceWithoutCharges, false)
			else -> Result(0.0, false)
		}
	}

	/** Formats the price from the database, or "0" when absent. */
	@JvmStatic
	fun formatPriceFromDb(priceValueFromDB: Double?): String {
		// Only a null price gives "0"; zero itself goes through formatPrice.
		return priceValueFromDB?.let { formatPrice(it) } ?: "0"
	}

	/** Builds a user-facing price string depending on rental/sale and charges. */
	@JvmStatic
	fun getPriceText(
		context: Context,
		priceWithoutCharges: Double?,
		priceWithCharges: Double?,
		propertyType: Int
	): String {
		val price = computePrice(priceWithoutCharges, priceWithCharges)
		return if (propertyType == PropertyType.RENT.value) {
			if (price.withCharges) {
				context.getString(R.string.price_cc_value, price.price)
			} else {
				context.getString(R.string.price_no_cc_value, price.price)
			}
		} else {
			context.getString(R.string.price_value, price.price)
		}
	}

	/** Property description with price, rooms and area. */
	fun getDescription(context: Context, property: Property, propertyType: Int = PropertyType.RENT.value): String {
		val price = computePrice(property.priceWithoutCharges, property.priceWithCharges)
		val rooms = valueOrNotCommunicated(property.rooms, context)
		// The area is truncated toward zero, e.g. 54.9 shows as "54".
		val surface = valueOrNotCommunicated(property.area?.toInt(), context)
		return when {
			propertyType != PropertyType.RENT.value -> {
				context.getString(R.string.price_room_area_for_sale, price.price, rooms, surface)
			}
			price.withCharges -> {
				context.getString(R.string.price_room_area, price.price, rooms, surface)
			}
			else -> {
				context.getString(R.string.price_room_area_no_cc, price.price, rooms, surface)
			}
		}
	}

	private fun valueOrNotCommunicated(value: Int?, context: Context) =
		value?.toString() ?: context.getString(R.string.not_communicated)


	/**
	 * Marks favorites whose property id is in the consulted list as consulted.
	 */
	fun markConsulted(favorites: List<Favorite>) {
		// Apply "consulted" flags based on the consulted id list.
		val consultedIds = PropertyManager.getConsultedPropertyIds()
		favorites.forEach { fav ->
			val id = fav.property?.id?.uppercase(Locale.FRANCE)
			if (consultedIds.contains(id)) {
				fav.property?.consulted = true
			}
		}
	}

	/**
	 * Marks properties from the current PropertyList as consulted when referenced in
	 * the consulted id list.
	 */
	fun markListConsulted(propertyList: PropertyList) {
		// Apply "consulted" flags based on the consulted id list.
		val consultedIds = PropertyManager.getConsultedPropertyIds()
		propertyList.properties.forEach { p ->
			val id = p.id?.uppercase(Locale.FRANCE)
			if (consultedIds.contains(id)) {
				p.consulted = true
			}
		}
	}

	/**
	 * Builds a query string from the search term and the filter values
	 * (price/rooms + location params).
	 */
	fun buildQueryString(search: Search?, filters: Filters?): String {
		val queryList = mutableListOf<String>()
		queryList.add("search=${search?.term}")
		filters?.priceWithCharges?.let {
			queryList.add(it.toString())
		}
		filters?.price?.let {
			queryList.add(it.toString())
		}
		filters?.area?.let {
			queryList.add(it.toString())
		}
		filters?.rooms?.let {
			queryList.add(it.toString())
		}
		filters?.bedrooms?.let {
			queryList.add(it.toString())
		}
		filters?.caretaker?.let { queryList.add("caretaker=$it") }
		filters?.parking?.let { queryList.add("parking=$it") }
		filters?.elevator?.let { queryList.add("elevator=$it") }
		// Coordinates only when radius != 0
		filters?.radius?.let { r ->
			if (r != 0) {
				queryList.add("radius=$r")
				filters.longitude?.let { lng -> queryList.add("longitude=$lng") }
				filters.latitude?.let { lat -> queryList.add("latitude=$lat") }
			}
		}
		filters?.newHousing?.let { queryList.add("newHousing=$it") }
		var query = ""
		queryList.forEach {
			if (it.isNotEmpty()) {
				query = query + it + "&"
			}
		}
		// Drops the trailing "&", e.g. "search=a&parking=true&" becomes "search=a&parking=true".
		query = if (query.isNotBlank()) query.dropLast(1) else ""
		return query
	}

	/**
	 * Builds map params for coordinates when radius is enabled; otherwise falls back
	 * to term search. The radius is multiplied by 1000 (kilometers to meters).
	 */
	fun buildQueryMap(filters: Filters?): Map<String, String> {
		val queryMap = HashMap<String, String>()
		val radius = filters?.radius
		// A nonzero radius always suppresses the term search; without both coordinates the map
		// stays empty.
		if (filters != null && radius != null && radius != 0) {
			val mySearch = filters.mySearch
			if (mySearch?.latitude != null && mySearch.longitude != null) {
				queryMap["longitude"] = mySearch.longitude.toString()
				queryMap["latitude"] = mySearch.latitude.toString()
				// The filter radius is in kilometres and is sent in metres, e.g. 5 becomes "5000".
				queryMap["radius"] = (radius * 1000).toString()
			}
		} else {
			filters?.mySearch?.term?.let { queryMap["search"] = it }
		}
		return queryMap
	}

	/** Creates an intent to launch account management when asking for a visit. */
	fun buildAskVisitIntent(context: Context, property: Property?): Intent {
		val intent = Intent(context, AccountManagementActivity::class.java)
		intent.putExtra("fromMenu", false)
		intent.putExtra(
			"mode",
			AccountManagementActivity.AccountManagementMode.AUTHENTICATION_WITH_RESULT_VISIT_CHOICE.value
		)
		val mapper = ObjectMapper().registerKotlinModule()
		// With this off, nested objects that have no serializable properties are written as {}
		// instead of throwing.
		mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
		val json = mapper.writeValueAsString(property)
		intent.putExtra(context.getString(R.string.properties_intent), json)
		return intent
	}

	/** Number of pictures plus videos. */
	fun countMedia(property: Property): Int {
		return (property.pictures?.size ?: 0) + (property.videos?.size ?: 0)
	}

	fun buildCompanyParams(codeEntreprise: String): HashMap<String, String> {
		val params = HashMap<String, String>()
		params["codeEntreprise"] = codeEntreprise
		return params
	}

	/** Utility to check if our query has geo coordinates. */
	fun hasCoordinates(query: Search): Boolean = query.latitude != null && query.longitude != null

	/**
	 * Builds a list of map markers from the search results. Properties that share
	 * the same position are grouped on a single marker.
	 */
	fun buildMapMarkers(context: Context?, propertyList: Array<Property>?): java.util.ArrayList<MapMarker> {
		// Builds map markers for all properties. We aggregate properties with the same lat/lng
		// into one marker showing their count.
		val listMarker = java.util.ArrayList<MapMarker>()
		propertyList?.let {
			for (property in it) {
				val marker = MapMarker()
				// Missing coordinates fall back to one fixed point, so all such properties land on
				// the same pin.
				marker.lat = property.latitude ?: 48.856088 // Default coordinates for missing coords
				marker.long = property.longitude ?: 2.344032

				// Merge into an existing marker if the same coordinates already exist; this keeps
				// pins unique and lets us label a group of properties in one place.
				val containMarker = listMarker.contains(marker)
				if (containMarker) {
					// Regroup properties at the same address on the same pin
					val foundMarker = listMarker.firstOrNull {
						it.lat == marker.lat && it.long == marker.long
					}
					val mids = Mids()
					mids.id = property.id
					foundMarker?.ids?.add(mids)
					// Once two or more properties share a pin, the title switches from a price to
					// the group count.
					foundMarker?.title = foundMarker?.ids?.size.let {
						getPriceLabel(context, property, it)
					}
				} else {
					marker.ids = java.util.ArrayList()
					val mids = Mids()
					mids.id = property.id
					marker.ids?.add(mids)
					// The first property at a position is labelled with its own price.
					marker.title = getPriceLabel(context, property, 1)
					listMarker.add(marker)
				}
			}
		}
		return listMarker
	}

	/** Ensures the ask-visit CTA reflects locked state and readable text. */
	fun updateButtonState(property: Property?, btn: Button?, context: Context) {
		// Enable the CTA unless the property is locked.
		btn?.isClickable = !(property?.locked ?: false)
		btn?.isEnabled = !(property?.locked ?: false)
		btn?.text = context.getText(
			if (property?.locked == true) {
				R.string.property_locked
			} else {
				R.string.ask_visit
			}
		)
	}
}
