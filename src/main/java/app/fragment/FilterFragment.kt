/*
 * Shows a filter screen of range sliders, a radius slider and four checkboxes, fills them from the
 * Filters held by FilterHolder, and turns their current state back into query parameters. Control
 * runs from onCreate, which reads the property type, to onViewCreated and initViews, which hide
 * one price row, and then to refreshSliders, which sets values and subtitles and registers
 * listeners. After that, each range-slider move relabels its subtitle through onValueChange. The
 * host activity must be a ResultActivity, because initViews and getQueryParams cast to it to read
 * the current search.
 */
package app.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.slider.RangeSlider
import com.google.android.material.slider.Slider
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.property.Area
import com.renrinix.veltanor_android.model.property.BedRooms
import com.renrinix.veltanor_android.model.property.PropertyType
import com.renrinix.veltanor_android.model.property.Rent
import com.renrinix.veltanor_android.model.property.Rooms
import com.renrinix.veltanor_android.model.property.Sale
import com.renrinix.veltanor_android.model.search.Filters
import com.renrinix.veltanor_android.ui.result.ResultActivity
import app.api.FilterHolder
import app.property.AppLogger
import app.property.PropertyFormatter
import app.resources.ViewIds

class FilterFragment : Fragment(R.layout.fragment_filters), RangeSlider.OnChangeListener {

    /**
     * This starts as a copy of the holder's filters; onResetClicked publishes it back to
     * FilterHolder, and getQueryParams replaces it.
     */
    private var filters: Filters = FilterHolder.getFilters()
    /**
     * Defaults to rent. onCreate overwrites it from the "property_type" argument, and initViews
     * compares it with PropertyType.RENT.value to decide which price row to hide.
     */
    private var propertyType = PropertyType.RENT.value

    companion object {
        /**
         * The type goes into the arguments bundle rather than a constructor parameter, because the
         * framework recreates fragments with the no-argument constructor and restores their
         * arguments.
         */
        fun newInstance(propertyType: Int) = FilterFragment().apply {
            arguments = Bundle().apply {
                putInt("property_type", propertyType)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, or no "property_type" key, propertyType stays RENT.
        arguments?.let {
            propertyType = it.getInt("property_type", PropertyType.RENT.value)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        AppLogger.logInfo("Init view with filters $filters")

        // RENT hides the sale price row, and any other value hides the rent row. Both sliders stay
        // in the layout with their seeded values, and getQueryParams reads both of them.
        if (propertyType == PropertyType.RENT.value) {
            requireView().findViewById<TextView>(ViewIds.price_title).visibility = View.GONE
            requireView().findViewById<RangeSlider>(ViewIds.price_seekbar_filter).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.price_subtitle).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(ViewIds.rent_title).visibility = View.GONE
            requireView().findViewById<RangeSlider>(ViewIds.rent_seekbar_filter).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.rent_subtitle).visibility = View.GONE
        }
        // The radius slider is enabled only when the search has coordinates. A disabled slider
        // still holds the value refreshSliders gives it, and getQueryParams still reads it.
        requireView().findViewById<Slider>(ViewIds.radius_seekbar_filter).setEnabled(
            PropertyFormatter.hasCoordinates((activity as ResultActivity).getSearch())
        )
        // Quantity 2 selects the plural wording for the rooms and bedrooms titles.
        requireView().findViewById<TextView>(ViewIds.rooms_title).text = resources.getQuantityString(R.plurals.room, 2)
        requireView().findViewById<TextView>(ViewIds.bedroom_title).text = resources.getQuantityString(R.plurals.bedroom, 2)
        refreshSliders()
    }

    /**
     * Only the exact strings "1" or "true" count as true. Null, "0" and "TRUE" all give false.
     */
    private fun String?.isTrue() = this.equals("1") || this.equals("true")

    /**
     * This is the positive-button callback, and dialog and which are unused. resetFilter changes
     * the field's object, the same object is then put into FilterHolder, and refreshSliders
     * redraws from it, so null ranges fall back to the slider defaults.
     */
    private fun onResetClicked(dialog: DialogInterface, which: Int) {
        filters.resetFilter()
        FilterHolder.filters = filters
        refreshSliders()
    }

    /**
     * The negative button only closes the dialog. AlertDialog dismisses itself after any button
     * click.
     */
    private fun onCancelClicked(dialog: DialogInterface, which: Int) {}

    /**
     * This method runs once from initViews and again after each reset. The subtitles are written
     * directly at its end, so they match the slider values whether or not setValues notifies the
     * listeners.
     */
    private fun refreshSliders() {
        requireView().findViewById<RangeSlider>(ViewIds.rent_seekbar_filter).addOnChangeListener(this)
        requireView().findViewById<RangeSlider>(ViewIds.price_seekbar_filter).addOnChangeListener(this)
        requireView().findViewById<RangeSlider>(ViewIds.area_seekbar_filter).addOnChangeListener(this)
        requireView().findViewById<RangeSlider>(ViewIds.rooms_seekbar_filter).addOnChangeListener(this)
        requireView().findViewById<RangeSlider>(ViewIds.bedroom_seekbar_filter).addOnChangeListener(this)
        // The radius slider is a plain Slider, so it gets its own lambda. onValueChange handles
        // only RangeSlider.
        requireView().findViewById<Slider>(ViewIds.radius_seekbar_filter)
            .addOnChangeListener { _, value, _ ->
                requireView().findViewById<TextView>(ViewIds.radius_subtitle).text =
                    getString(R.string.radius_km, value)
            }
        // A missing range or a missing bound uses the default. For example, with no
        // priceWithCharges the rent slider shows 300 to 3000. Material sliders reject values
        // outside their layout range or off their step.
        requireView().findViewById<RangeSlider>(ViewIds.rent_seekbar_filter)
            .setValues(
                listOf(
                    filters.priceWithCharges?.min?.toFloat() ?: 300f,
                    filters.priceWithCharges?.max?.toFloat() ?: 3000f
                )
            )
        // Sale bounds fall back to the Sale.MIN_PRICE and Sale.MAX_PRICE constants instead of
        // literals.
        requireView().findViewById<RangeSlider>(ViewIds.price_seekbar_filter).setValues(
            listOf(
                filters.price?.getMin()?.toFloat() ?: Sale.MIN_PRICE,
                filters.price?.getMax()?.toFloat() ?: Sale.MAX_PRICE
            )
        )
        // Area falls back to 15 to 200, rooms to 1 to 5, and bedrooms to 0 to 5.
        requireView().findViewById<RangeSlider>(ViewIds.area_seekbar_filter).setValues(
            listOf(
                filters.area?.getMin()?.toFloat() ?: 15f,
                filters.area?.getMax()?.toFloat() ?: 200f
            )
        )
        requireView().findViewById<RangeSlider>(ViewIds.rooms_seekbar_filter).setValues(
            listOf(
                filters.rooms?.min?.toFloat() ?: 1f,
                filters.rooms?.max?.toFloat() ?: 5f
            )
        )
        requireView().findViewById<RangeSlider>(ViewIds.bedroom_seekbar_filter).setValues(
            listOf(
                filters.bedrooms?.getMin()?.toFloat() ?: 0f,
                filters.bedrooms?.getMax()?.toFloat() ?: 5f
            )
        )
        // A null radius sets the slider to 0.
        requireView().findViewById<Slider>(ViewIds.radius_seekbar_filter).setValue(filters.radius?.toFloat() ?: 0f)

        // Each checkbox is ticked only when its stored string passes isTrue.
        requireView().findViewById<CheckBox>(ViewIds.caretaker_checkbox).isChecked = filters.caretaker.isTrue()
        requireView().findViewById<CheckBox>(ViewIds.elevator_checkbox).isChecked = filters.elevator.isTrue()
        requireView().findViewById<CheckBox>(ViewIds.parking_checkbox).isChecked = filters.parking.isTrue()
        requireView().findViewById<CheckBox>(ViewIds.new_housing_checkbox).isChecked = filters.newHousing.isTrue()

        // Subtitles read the sliders rather than filters, so they show fallback values too. toInt
        // truncates, so 299.9 shows as 299.
        requireView().findViewById<TextView>(ViewIds.rent_subtitle).text =
            getString(
                R.string.rent_interval,
                requireView().findViewById<RangeSlider>(ViewIds.rent_seekbar_filter).values[0].toInt(),
                requireView().findViewById<RangeSlider>(ViewIds.rent_seekbar_filter).values[1].toInt()
            )
        requireView().findViewById<TextView>(ViewIds.price_subtitle).text = getString(
            R.string.rent_interval,
            requireView().findViewById<RangeSlider>(ViewIds.price_seekbar_filter).values[0].toInt(),
            requireView().findViewById<RangeSlider>(ViewIds.price_seekbar_filter).values[1].toInt()
        )
        requireView().findViewById<TextView>(ViewIds.area_subtitle).text = getString(
            R.string.area_interval,
            requireView().findViewById<RangeSlider>(ViewIds.area_seekbar_filter).values[0].toInt(),
            requireView().findViewById<RangeSlider>(ViewIds.area_seekbar_filter).values[1].toInt()
        )
        requireView().findViewById<TextView>(ViewIds.rooms_subtitle).text =
            getString(
                R.string.room_interval,
                requireView().findViewById<RangeSlider>(ViewIds.rooms_seekbar_filter).values[0].toInt(),
                requireView().findViewById<RangeSlider>(ViewIds.rooms_seekbar_filter).values[1].toInt()
            )
        requireView().findViewById<TextView>(ViewIds.bedroom_subtitle).text =
            getString(
                R.string.bedroom_interval,
                requireView().findViewById<RangeSlider>(ViewIds.bedroom_seekbar_filter).values[0].toInt(),
                requireView().findViewById<RangeSlider>(ViewIds.bedroom_seekbar_filter).values[1].toInt()
            )
        requireView().findViewById<TextView>(ViewIds.radius_subtitle).text =
            getString(
                R.string.radius_km,
                requireView().findViewById<Slider>(ViewIds.radius_seekbar_filter).getValue().toInt()
            )
    }

    /**
     * This is called for the five range sliders registered in refreshSliders. fromUser is passed
     * through but never checked, so programmatic changes relabel as well.
     */
    override fun onValueChange(slider: RangeSlider, value: Float, fromUser: Boolean) {
        updateIntervalLabel(
            slider, value, fromUser
        )
    }

    @SuppressLint("RestrictedApi")
    fun updateIntervalLabel(slider: RangeSlider, value: Float, fromUser: Boolean) {
        // The method dispatches on the view id, and values[0] and values[1] are the lower and
        // upper thumbs. An id matching no branch changes nothing.
        when (slider.id) {
            R.id.rent_seekbar_filter -> {
                requireView().findViewById<TextView>(ViewIds.rent_subtitle).text =
                    getString(R.string.rent_interval, slider.values[0].toInt(), slider.values[1].toInt())

            }
            R.id.price_seekbar_filter -> {
                requireView().findViewById<TextView>(ViewIds.price_subtitle).text =
                    getString(R.string.rent_interval, slider.values[0].toInt(), slider.values[1].toInt())
            }
            R.id.area_seekbar_filter -> {
                requireView().findViewById<TextView>(ViewIds.area_subtitle).text =
                    getString(R.string.area_interval, slider.values[0].toInt(), slider.values[1].toInt())
            }
            R.id.rooms_seekbar_filter -> {
                requireView().findViewById<TextView>(ViewIds.rooms_subtitle).text =
                    getString(R.string.room_interval, slider.values[0].toInt(), slider.values[1].toInt())
            }
            R.id.bedroom_seekbar_filter -> {
                requireView().findViewById<TextView>(ViewIds.bedroom_subtitle).text =
                    getString(R.string.bedroom_interval, slider.values[0].toInt(), slider.values[1].toInt())
            }
        }
    }

    /**
     * Nothing is reset unless the user confirms. Cancel leaves the filters and sliders as they
     * are.
     */
    fun showResetDialog() {
        AlertDialog.Builder(requireContext(), R.style.AlertDialogCustom)
            .setMessage(getString(R.string.remove_filters_message))
            .setPositiveButton(getString(R.string.remove_filters_title), this::onResetClicked)
            .setNegativeButton(getString(R.string.cancel), this::onCancelClicked)
            .create()
            .apply {
                show()
            }
    }

    /**
     * Builds a new Filters from the widgets' current state, not from the filters field. Because
     * requireView throws without a view, call it only while the view exists.
     */
    fun getQueryParams(): Map<String, String> {
        val filters = Filters()
        // The search comes from the host activity and would throw ClassCastException if that
        // activity were not a ResultActivity.
        filters.mySearch = (activity as ResultActivity).getSearch()

        // Both the rent and sale ranges are read whatever propertyType is. The hidden row
        // contributes the values seeded by refreshSliders.
        filters.priceWithCharges =
            Rent.create(
                requireView().findViewById<RangeSlider>(ViewIds.rent_seekbar_filter).values[0],
                requireView().findViewById<RangeSlider>(ViewIds.rent_seekbar_filter).values[1]
            )
        filters.price =
            Sale.create(
                requireView().findViewById<RangeSlider>(ViewIds.price_seekbar_filter).values[0],
                requireView().findViewById<RangeSlider>(ViewIds.price_seekbar_filter).values[1]
            )
        filters.area =
            Area.create(
                requireView().findViewById<RangeSlider>(ViewIds.area_seekbar_filter).values[0],
                requireView().findViewById<RangeSlider>(ViewIds.area_seekbar_filter).values[1]
            )
        filters.rooms =
            Rooms.create(
                requireView().findViewById<RangeSlider>(ViewIds.rooms_seekbar_filter).values[0],
                requireView().findViewById<RangeSlider>(ViewIds.rooms_seekbar_filter).values[1]
            )
        filters.bedrooms =
            BedRooms.create(
                requireView().findViewById<RangeSlider>(ViewIds.bedroom_seekbar_filter).values[0],
                requireView().findViewById<RangeSlider>(ViewIds.bedroom_seekbar_filter).values[1]
            )
        // The radius is truncated, so 12.7 becomes 12.
        filters.radius = requireView().findViewById<Slider>(ViewIds.radius_seekbar_filter).getValue().toInt()

        // A checked box becomes "1", which isTrue reads back as true. An unchecked box becomes
        // null, not "0".
        filters.caretaker =
            (if (requireView().findViewById<CheckBox>(ViewIds.caretaker_checkbox).isChecked) "1" else null)
        filters.parking =
            (if (requireView().findViewById<CheckBox>(ViewIds.parking_checkbox).isChecked) "1" else null)
        filters.elevator =
            (if (requireView().findViewById<CheckBox>(ViewIds.elevator_checkbox).isChecked) "1" else null)
        filters.newHousing =
            (if (requireView().findViewById<CheckBox>(ViewIds.new_housing_checkbox).isChecked) "1" else null)

        // Coordinates come straight from the search. A null longitude or latitude stays null.
        filters.longitude =
            (activity as ResultActivity).getSearch().longitude?.toDouble()
        filters.latitude =
            (activity as ResultActivity).getSearch().latitude?.toDouble()
        // The new object is stored so that the next FilterFragment's field initializer starts from
        // these choices.
        FilterHolder.filters = filters
        return filters.getQueryFromFilters()
    }
}
