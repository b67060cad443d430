/*
 * Keeps one process-wide Filters value, which callers replace with setFilters and read back as a
 * new object from getFilters.
 */
package app.api

import com.renrinix.veltanor_android.model.search.Filters

object FilterHolder {

    @JvmField var filters: Filters? = null

    fun getFilters(): Filters {
        // Each call builds a new Filters from the current fields. With nothing set, every argument
        // is null, yet the result is never null.
        return Filters(
                filters?.mySearch,
                filters?.search,
                filters?.priceWithCharges,
                filters?.price,
                filters?.area,
                filters?.rooms,
                filters?.bedrooms,
                filters?.caretaker,
                filters?.parking,
                filters?.elevator,
                filters?.radius,
                filters?.longitude,
                filters?.latitude,
                filters?.newHousing,
                filters?.reservataire)
    }

    fun setFilters(newFilters: Filters){
        filters = newFilters
    }

}
