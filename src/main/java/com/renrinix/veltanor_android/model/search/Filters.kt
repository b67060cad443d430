/*
 * Holds search criteria that can be passed between Android components as a Parcelable and read
 * from JSON, where unknown properties are ignored. getQueryFromFilters turns the set criteria into
 * string request parameters, resetFilter clears every criterion, and toString prints them all. The
 * fields are mutable, so one instance can be edited, queried and reset again.
 */
package com.renrinix.veltanor_android.model.search

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.renrinix.veltanor_android.model.property.Area
import com.renrinix.veltanor_android.model.property.BedRooms
import com.renrinix.veltanor_android.model.property.Rent
import com.renrinix.veltanor_android.model.property.Rooms
import com.renrinix.veltanor_android.model.property.Sale
import kotlinx.parcelize.Parcelize
import app.property.PropertyFormatter

@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class Filters (var mySearch  : Search? = null,
                    var search : String? = null,
                    var priceWithCharges : Rent?= null, // Rent Object
                    var price : Sale? = null, // Sale Object
                    var area : Area? =null,
                    var rooms : Rooms? =null,
                    var bedrooms : BedRooms? = null,
                    var caretaker : String? = null,
                    var parking : String? = null ,
                    var elevator : String? = null ,
                    var radius : Int? = null ,
                    var longitude : Double? = null ,
                    var latitude : Double? = null,
                    var newHousing : String? = null,
                    var reservataire: String? = null
    ) :  Parcelable {

    /**
     * Builds the request parameters; null fields add nothing, and mySearch and search are never
     * added here.
     */
    fun getQueryFromFilters(): MutableMap<String, String> {
        // A HashMap keeps no insertion order, so the parameters come out in no fixed order.
        val queryMap =  HashMap<String, String>()
        // For each range object, the first element of its query becomes the key and the second the
        // value. A later put with the same key overwrites the earlier one.
        this.priceWithCharges?.query
            ?.let { queryMap.put(it.get(0), it.get(1)) }
        this.price?.getQuery()
            ?.let { queryMap.put(it.get(0), it.get(1)) }
        this.area?.getQuery()
            ?.let { queryMap.put(it.get(0), it.get(1)) }
        this.rooms?.query
            ?.let { queryMap.put(it.get(0), it.get(1)) }
        this.bedrooms?.getQuery()
            ?.let { queryMap.put(it.get(0), it.get(1)) }
        // Blank strings are skipped as well as nulls, so "" or "  " adds no parameter.
        this.caretaker
            ?.also { if (!it.isNullOrBlank()) queryMap.put("caretaker", it) }
        this.parking
            ?.also { if (!it.isNullOrBlank()) queryMap.put("parking", it) }
        this.elevator
            ?.also { if (!it.isNullOrBlank()) queryMap.put("elevator", it) }
        this.newHousing
            ?.also { if (!it.isNullOrBlank()) queryMap.put("newHousing", it) }
        this.reservataire
            ?.also { if (!it.isNullOrBlank()) queryMap.put("reservataire", it) }

        // Numbers are always sent as text, zero included. For example, radius 0 becomes "0" and
        // longitude 2.35 becomes "2.35".
        this.radius
            ?.also { queryMap.put("radius", it.toString()) }
        this.longitude
            ?.also { queryMap.put("longitude", it.toString()) }
        this.latitude
            ?.also {  queryMap.put("latitude", it.toString()) }

        // This runs last, so any key returned by PropertyFormatter.buildQueryMap replaces a
        // same-named key set above.
        queryMap.putAll(PropertyFormatter.buildQueryMap(this))
        return  queryMap
    }

    /**
     * Sets all fifteen fields to null, including mySearch and search, which the query map never
     * uses.
     */
    fun resetFilter(){
        this.mySearch = null
        this.search =  null
        this.priceWithCharges =  null // Rent Object
        this.price =  null // Sale Object
        this.area =  null
        this.rooms =  null
        this.bedrooms =  null
        this.caretaker =  null
        this.parking =  null
        this.elevator =  null
        this.radius =  null
        this.longitude =  null
        this.latitude =  null
        this.newHousing =  null
        this.reservataire = null
    }

    /**
     * Lists all fifteen fields in declaration order.
     */
    override fun toString(): String {
        return "Filters(mySearch=" + mySearch + ", search=" + search + ", priceWithCharges=" + priceWithCharges +
            ",price=" + price + ", area=" + area + ", rooms=" + rooms + ", bedrooms=" + bedrooms + ", caretaker=" +
            caretaker + ", parking=" + parking + ", elevator=" + elevator + ", radius=" + radius + ", longitude=" +
            longitude + ", latitude=" + latitude + ", newHousing=" + newHousing + ", reservataire=" + reservataire +
            ")"
    }
}
