/*
 * Edits one alert: shows its name in an input, draws its label and filters as chips in a flexbox,
 * and either saves the changed name or opens a results screen for the alert's search. The alert
 * must be set with setAlert before the view is created, because onCreateView reads it once to fill
 * the name and chips. Each focus change and keystroke in the name field reruns the name check,
 * which switches the save button on or off. Saving only updates an alert that has an id, then asks
 * the host AlertActivity's list to reload.
 */
package alertlist

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.api.AlertRepository
import app.api.FilterHolder
import app.property.AppLogger
import app.resources.ViewIds
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.google.android.flexbox.FlexboxLayout
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.alert.Alert
import com.renrinix.veltanor_android.model.alert.AlertWrite
import com.renrinix.veltanor_android.model.search.Search
import com.renrinix.veltanor_android.ui.alerts.AlertActivity
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.renrinix.veltanor_android.ui.result.ResultActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AlertEditFragment : BaseFragment(), View.OnFocusChangeListener, TextWatcher {

    /**
     * Stays null until setAlert is called; every read is null-safe, so a missing alert gives an
     * empty name and only an empty label chip.
     */
    private var alert: Alert? = null
    /**
     * Emptied by clearViews when the view is destroyed.
     */
    override val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Assigned in onCreateView before addFilters runs, since every chip is added to it.
     */
    private var filterLayout: FlexboxLayout? = null

    /**
     * Views already built are not refreshed, so this only takes effect if called before
     * onCreateView.
     */
    fun setAlert(alert: Alert?) {
        this.alert = alert
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_alert_edit, container, false)

        v?.findViewById<Button>(ViewIds.saveButton)?.setOnClickListener { onSaveClick(it) }
        v?.findViewById<Button>(ViewIds.searchButton)?.setOnClickListener { onSearchClick(it) }
        // The text is set before the TextWatcher is attached, so filling it in does not trigger
        // validateName while the fragment's view is still unset.
        v?.findViewById<TextInputLayoutVeltanor>(ViewIds.nameInput)?.setValue(alert?.name ?: "")
        v?.findViewById<TextInputLayoutVeltanor>(ViewIds.nameInput)?.editText?.addTextChangedListener(this)
        v?.findViewById<TextInputLayoutVeltanor>(ViewIds.nameInput)?.editText?.onFocusChangeListener = this

        filterLayout = v?.findViewById(ViewIds.filtersLayout)

        addFilters()

        return v
    }

    /** The name is validated once the view exists, so save starts disabled for an empty name. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        validateName()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * The flexbox is passed as parent only so the chip gets its layout params; attachToRoot is
     * false and addView attaches it. The cast needs the item layout's root to be a TextView.
     */
    private fun addFilterItem(filterLabel: String) {
        val chip = LayoutInflater.from(context).inflate(R.layout.alert_filter_item, filterLayout, false) as TextView
        chip.text = filterLabel
        filterLayout?.addView(chip)
    }

    /**
     * Chips appear in a fixed order: label first, then rent, price, area, rooms and bedrooms
     * bounds, radius, and the four yes/no flags. Each min or max gets a chip only when it is
     * non-null.
     */
    private fun addFilters() {
        val filters = alert?.filters

        val label = alert?.label ?: ""
        val term = alert?.term ?: ""

        val mySearch = Search()
        mySearch.label = label
        mySearch.term = term

        // The label falls back to an empty string, so this chip is added even for an alert with no
        // label.
        mySearch.label?.let {
            val chip = LayoutInflater.from(context).inflate(R.layout.alert_filter_item, filterLayout, false) as TextView
            chip.text = it
            filterLayout?.addView(chip)
        }

        filters?.priceWithCharges?.min?.let { addFilterItem(getString(R.string.min_rent, it.toInt())) }
        filters?.priceWithCharges?.max?.let { addFilterItem(getString(R.string.max_rent, it.toInt())) }
        filters?.price?.getMin()?.let { addFilterItem(getString(R.string.min_price, it.toInt())) }
        filters?.price?.getMax()?.let { addFilterItem(getString(R.string.max_price, it.toInt())) }
        filters?.area?.getMin()?.let { addFilterItem(getString(R.string.min_area, it.toInt())) }
        filters?.area?.getMax()?.let { addFilterItem(getString(R.string.max_area, it.toInt())) }
        // The same count both picks the plural form and fills the text, so a min of 1 uses the
        // singular form.
        filters?.rooms?.min?.let { addFilterItem(resources.getQuantityString(R.plurals.room_number, it.toInt(), it.toInt())) }
        filters?.rooms?.max?.let { addFilterItem(resources.getQuantityString(R.plurals.room_number_max, it.toInt(), it.toInt())) }
        filters?.bedrooms?.getMin()?.let { addFilterItem(resources.getQuantityString(R.plurals.bedroom_number, it.toInt(), it.toInt())) }
        filters?.bedrooms?.getMax()?.let { addFilterItem(resources.getQuantityString(R.plurals.bedroom_number_max, it.toInt(), it.toInt())) }

        // A radius of 0 counts as no radius and adds no chip.
        filters?.radius?.let {
            if (it != 0) {
                addFilterItem(resources.getString(R.string.radius_km, filters.radius))
            }
        }

        // The flags are strings; only exactly "1" or "true" adds a chip, so "0", "false" or "TRUE"
        // add nothing.
        filters?.caretaker?.let {
            if (it == "1" || it == "true") {
                addFilterItem(getString(R.string.caretaker))
            }
        }

        filters?.parking?.let {
            if (it == "1" || it == "true") {
                addFilterItem(getString(R.string.parking))
            }
        }

        filters?.elevator?.let {
            if (it == "1" || it == "true") {
                addFilterItem(getString(R.string.elevator))
            }
        }

        filters?.newHousing?.let {
            if (it == "1" || it == "true") {
                addFilterItem(getString(R.string.property_new))
            }
        }
    }

    /**
     * The term comes from the filters' search field, not from alert.term, and the coordinates are
     * turned into Floats for the Search.
     */
    private fun openResults() {
        val search = Search()
        search.label = alert?.label ?: ""
        search.term = alert?.filters?.search
        search.latitude = alert?.filters?.latitude?.toFloat()
        search.longitude = alert?.filters?.longitude?.toFloat()

        // Skipped when the alert has no filters.
        alert?.filters?.let { FilterHolder.setFilters(it) }

        // The filters keep the radius in kilometres: the query builder converts it to metres
        // around the search's coordinates.

        alert?.filters?.mySearch = search
        // The search is attached to the filters first, so the results screen gets it both as its
        // own extra and inside the filters extra. Extras are keyed by string resources, which the
        // receiver must read with the same keys.
        val i = Intent(activity, ResultActivity::class.java)
        i.putExtra(getString(R.string.search_query), search)
        i.putExtra(getString(R.string.filters), alert?.filters)
        i.putExtra(getString(R.string.property_type), alert?.type)
        startActivity(i)
    }

    private fun onSaveClick(v: View) {
        saveAlert()
    }

    private fun onSearchClick(v: View) {
        openResults()
    }

    /**
     * Label, term and type are copied from the loaded alert; only the name comes from the input.
     * Nothing is sent if the host is not a BaseActivity or the alert has no id.
     */
    private fun saveAlert() {

        val alertWrite = AlertWrite()
        alertWrite.label = alert?.label
        alertWrite.term = alert?.term
        alert?.let { alertWrite.type = it.type }

        view?.findViewById<TextInputLayoutVeltanor>(ViewIds.nameInput)?.editText?.text?.let { alertWrite.name = it.toString() }

        val baseActivity = activity as? BaseActivity ?: return

        baseActivity.let { activity ->
            if (alert?.id != null) {
                alertWrite.let {
                    // The double !! relies on the alert?.id check just above. The subscription is
                    // kept in disposables.
                    disposables.add(AlertRepository.updateAlert(alert!!.id!!, alertWrite)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe {
                                // The keyboard is hidden and the loader shown when the request is
                                // subscribed.
                                activity.hideKeyboard()
                                activity.showLoader()
                            }
                            .subscribe({ alert ->
                                AppLogger.logError("alert updated : ${alertWrite.name}")

                                (this@AlertEditFragment.activity as AlertActivity).listFragment?.loadAlerts(activity, true)
                            }, { error ->
                                AppLogger.logError("Error updating alert")
                                // On failure the loader is hidden and the error handed to the
                                // activity; the success path leaves this to the list reload.
                                activity.hideLoader()
                                activity.showError(error)
                            }))
                }
            }
        }
    }

    /**
     * Null or empty fails; a name of only spaces passes.
     */
    private fun isNameValid(name: String?): Boolean {
        return name != null && name.isNotEmpty()
    }

    /**
     * Invalid: plain underline, required-field error, save disabled. Valid: green underline, error
     * turned off, save enabled. Does nothing without an activity, and finds no views until the
     * fragment's view exists.
     */
    private fun validateName() {
        activity?.let { activity ->
            val name = view?.findViewById<TextInputLayoutVeltanor>(ViewIds.nameInput)?.editText?.text?.toString()
            if (!isNameValid(name)) {
                view?.findViewById<TextInputLayoutVeltanor>(ViewIds.nameInput)?.editText?.background = ContextCompat.getDrawable(activity, R.drawable.edit_text_underline)
                view?.findViewById<TextInputLayoutVeltanor>(ViewIds.nameInput)?.error = getString(R.string.error_required_field)
                view?.findViewById<Button>(ViewIds.saveButton)?.isEnabled = false
            } else {
                view?.findViewById<TextInputLayoutVeltanor>(ViewIds.nameInput)?.editText?.background = ContextCompat.getDrawable(activity, R.drawable.edit_text_underline_green)
                view?.findViewById<TextInputLayoutVeltanor>(ViewIds.nameInput)?.isErrorEnabled = false
                view?.findViewById<Button>(ViewIds.saveButton)?.isEnabled = true
            }
        }
    }

    /**
     * Runs on both gaining and losing focus, so leaving an empty field still shows the error.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        validateName()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Rechecks on every keystroke, so clearing the last character disables save at once; the
        // other two TextWatcher callbacks do nothing.
        validateName()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun clearViews() {
        // Called from onDestroyView so cached views from the old view tree are not reused.
        viewCache.clear()
    }

}
