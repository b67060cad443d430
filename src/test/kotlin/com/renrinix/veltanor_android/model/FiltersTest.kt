/*
 * Checks how search Filters become the query map sent to the server, and how each range gives one
 * or two bounds. Expected maps and lists are compared with what getQueryFromFilters and each
 * range's query return.
 */
package com.renrinix.veltanor_android.model

import com.renrinix.veltanor_android.model.property.Area
import com.renrinix.veltanor_android.model.property.BedRooms
import com.renrinix.veltanor_android.model.property.Rent
import com.renrinix.veltanor_android.model.property.Rooms
import com.renrinix.veltanor_android.model.property.Sale
import com.renrinix.veltanor_android.model.search.Filters
import com.renrinix.veltanor_android.model.search.Search
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FiltersTest {

    @Test
    fun filtersBecomeTheQueryOfASearchByTerm() {
        // Each range here hits a different case: rent 500..1200 is a full between, area 20..200
        // keeps only gte, rooms 1..3 only lte, bedrooms 3..5 only gte. The blank elevator value
        // yields no key, and the place's term is sent under "search".
        val filters = Filters(
            mySearch = Search(label = "Lyon", term = "v:69001"),
            priceWithCharges = Rent.create(500f, 1200f),
            area = Area.create(20f, 200f),
            rooms = Rooms.create(1f, 3f),
            bedrooms = BedRooms.create(3f, 5f),
            parking = "true",
            elevator = " "
        )

        assertEquals(
            mapOf(
                "priceWithCharges[between]" to "500..1200",
                "area[gte]" to "20",
                "rooms[lte]" to "3",
                "bedrooms[gte]" to "3",
                "parking" to "true",
                "search" to "v:69001"
            ),
            filters.getQueryFromFilters()
        )
    }

    @Test
    fun aRadiusAroundThePlaceReplacesTheTermAndIsSentInMetres() {
        // With a radius and coordinates, the query holds radius, latitude and longitude and no
        // "search" key.
        val filters = Filters(
            mySearch = Search(label = "Lyon", term = "v:69001", latitude = 45.76f, longitude = 4.83f),
            price = Sale.create(200000f, 1000000f),
            radius = 5
        )

        val query = filters.getQueryFromFilters()

        // A radius of 5 is sent as "5000", i.e. times 1000.
        assertEquals("5000", query["radius"])
        assertEquals("45.76", query["latitude"])
        assertEquals("4.83", query["longitude"])
        assertEquals("200000", query["price[gte]"])
        assertEquals(null, query["search"])
    }

    @Test
    fun rangesAtTheSliderEndsGiveOneBound() {
        // These expectations put the lower check first: a lower bound at the slider minimum gives
        // only lte, as Rent(300, 3000) shows even with the upper bound at its maximum. Otherwise
        // an upper bound at the maximum gives only gte, and any other pair gives between with
        // "low..high".
        assertEquals(listOf("priceWithCharges[gte]", "500"), Rent.create(500f, 3000f).query)
        assertEquals(listOf("priceWithCharges[lte]", "3000"), Rent.create(300f, 3000f).query)
        assertEquals(listOf("price[between]", "200000..500000"), Sale.create(200000f, 500000f).getQuery())
        assertEquals(listOf("price[lte]", "500000"), Sale.create(150000f, 500000f).getQuery())
        assertEquals(listOf("area[between]", "20..80"), Area.create(20f, 80f).getQuery())
        assertEquals(listOf("rooms[gte]", "2"), Rooms.create(2f, 5f).query)
        assertEquals(listOf("bedrooms[between]", "1..3"), BedRooms.create(1f, 3f).getQuery())
        assertEquals(listOf("bedrooms[lte]", "5"), BedRooms.create(0f, 5f).getQuery())
    }
}
