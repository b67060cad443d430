/*
 * Turns the current search and the shared filter state into a saved alert. When the view is built,
 * each active filter is shown as a chip in a flexbox. The fragment also listens to the name
 * field's text and focus, so every change reruns validation and keeps the create button disabled
 * while the name is empty. Pressing the button may first ask for the notification permission;
 * createAlert then builds an AlertWrite and sends it on an IO thread, managing the loader on the
 * main thread, and success opens a dialog leading to a new search or to the alerts list.
 */
package app.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.api.AlertRepository
import app.api.FilterHolder
import app.navigation.MenuItem as Destination
import app.property.AppLogger
import app.property.PropertyFormatter
import app.resources.ViewIds
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.google.android.flexbox.FlexboxLayout
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.alert.AlertWrite
import com.renrinix.veltanor_android.model.property.PropertyType
import com.renrinix.veltanor_android.model.search.Search
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.renrinix.veltanor_android.ui.hub.HubActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AlertCreationFragment : BaseFragment(), View.OnFocusChangeListener, TextWatcher {
    /**
     * Registered in onCreate because activity-result launchers must be registered before the
     * fragment is started.
     */
    private lateinit var permissionLauncher :ActivityResultLauncher<String>
    private var propertyType: Int = PropertyType.RENT.value
    /**
     * A null search adds no label chip and leaves the alert's label null.
     */
    private var search: Search? = Search()
    private var filtersLayout: FlexboxLayout? = null

    fun setPropertyType(type: Int) {
        propertyType = type
    }

    /**
     * The chips are built from this value in onCreateView, so it must be set before the view
     * exists for the chips to show it.
     */
    fun setSearch(search: Search?) {
        this.search = search
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback ignores the granted flag, so createAlert runs whether the user grants or
        // denies the permission.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            createAlert()
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {

        val v = inflater.inflate(R.layout.fragment_alert_creation, container, false)

        v?.findViewById<Button>(ViewIds.createAlertButton)?.setOnClickListener {
            // Android 13+ needs the notification permission before the alert is created
            if(requireActivity().checkSelfPermission(
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
            else
            {
                // On versions below Android 13, or when the permission is already granted, the
                // alert is sent straight away.
                createAlert()
            }
        }
        // The fragment itself is the watcher, so each keystroke reaches onTextChanged and then
        // updateValidation.
        v?.findViewById<TextInputLayoutVeltanor>(ViewIds.alertNameLayout)?.editText?.addTextChangedListener(this)
        v?.findViewById<TextInputLayoutVeltanor>(ViewIds.alertNameLayout)?.editText?.setOnFocusChangeListener(this)
        // This is stored before addFilterChips because addChip inflates into it; if the layout
        // lacks the view, the chips are inflated but never attached.
        filtersLayout = v?.findViewById(ViewIds.filtersLayout)
        addFilterChips()
        return v
    }

    /** The name is validated once the view exists, so the button starts disabled for an empty name. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateValidation()
    }

    private fun addChip(label: String) {
        // Passing the parent with attachToRoot false gives the chip flexbox layout params without
        // adding it; it is added explicitly below.
        val chip = LayoutInflater.from(requireContext()).inflate(R.layout.alert_filter_item, filtersLayout, false) as TextView
        chip.text=label
        filtersLayout?.addView(chip)
    }

    private fun createAlert() {
        val propertyType = propertyType
        val alert = AlertWrite()
        alert.type = propertyType

        // The name is read from the field at send time; validation only enables the button, it
        // does not store the text.
        alert.name = view?.findViewById<TextInputLayoutVeltanor>(ViewIds.alertNameLayout)?.editText?.text?.toString()
        alert.label = search?.label
        // The term merges the search with the global filters; if the host activity is not a
        // BaseActivity, the let block is skipped and no request is made.
        alert.term = PropertyFormatter.buildQueryString(search,FilterHolder.filters)
        (this.activity as? BaseActivity)?.let { activity->
            this.disposables.add(
                AlertRepository.createAlert(alert).subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                )
                    .doOnSubscribe {
                        // Runs when subscribe is called from the click handler, before the IO work
                        // starts.
                        activity.hideKeyboard()
                        activity.showLoader()
                    }.doFinally {
                        // doFinally runs after success, error or disposal, so the loader is hidden
                        // in every case.
                        activity.hideLoader()
                    }.subscribe({
                        AppLogger.logError("alert created : ${alert.name}")
                        showSuccessDialog()
                    }, { error ->
                        AppLogger.logError("error creating alert")
                        activity.showError(error)
                    })
            )
        }
    }

    private fun addFilterChips() {
        val filters = FilterHolder.getFilters()
        // The search label always comes first, shown as an empty chip when the label is null.
        search?.let { addChip(it.label ?: "") }

        // Each bound gets its own chip only when set, and values are truncated by toInt, so a
        // minimum of 850.7 shows as 850.
        filters.priceWithCharges?.min?.let {
            addChip(getString(R.string.min_rent, it.toInt()))
        }
        filters.priceWithCharges?.max?.let {
            addChip(getString(R.string.max_rent, it.toInt()))
        }
        filters.price?.getMin()?.let {
            addChip(getString(R.string.min_price, it.toInt()))
        }
        filters.price?.getMax()?.let {
            addChip(getString(R.string.max_price, it.toInt()))
        }
        filters.area?.getMin()?.let {
            addChip(getString(R.string.min_area, it.toInt()))
        }
        filters.area?.getMax()?.let {
            addChip(getString(R.string.max_area, it.toInt()))
        }

        filters.rooms?.min?.let {
            // The count both selects the plural form and fills the placeholder, so a minimum of 1
            // uses the singular form.
            addChip(resources.getQuantityString(R.plurals.room_number, it.toInt(), it.toInt()))
        }
        filters.rooms?.max?.let {
            addChip(resources.getQuantityString(R.plurals.room_number_max, it.toInt(), it.toInt()))
        }
        filters.bedrooms?.getMin()?.let {
            addChip(resources.getQuantityString(R.plurals.bedroom_number, it.toInt(), it.toInt()))
        }
        filters.bedrooms?.getMax()?.let {
            addChip(resources.getQuantityString(R.plurals.bedroom_number_max, it.toInt(), it.toInt()))
        }

        // A radius that truncates to 0 is treated as no radius and gets no chip.
        if (filters.radius !=null && filters.radius?.toInt()!=0) {
            addChip(resources.getString(R.string.radius_km, filters.radius))
        }

        // These flags are strings where "1" means set; equals on a null String returns false, so a
        // missing flag adds no chip.
        if (filters.caretaker.equals("1")) {
            addChip(getString(R.string.caretaker))
        }

        if (filters.parking.equals("1")) {
            addChip(getString(R.string.parking))
        }

        if (filters.elevator.equals("1")) {
            addChip(getString(R.string.elevator))
        }

        if (filters.newHousing.equals("1")) {
            addChip(getString(R.string.property_new))
        }
    }

    private fun showSuccessDialog() {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogCustom)
        builder.setPositiveButton(
            getString(R.string.do_new_search)
        ) { dialog, which ->
            val intent = Intent(
                activity,
                HubActivity::class.java
            )
            // CLEAR_TOP closes any activities above an existing HubActivity instead of stacking a
            // new one on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        builder.setNegativeButton(
            getString(R.string.show_alerts)
        ) { dialog, which ->
            val act = activity as BaseActivity
            act.navigateTo(act,Destination.ALERTS)
        }
        builder.setMessage(getString(R.string.alert_create_success))
        val alert = builder.create()
        alert.show()
    }

    private fun hasText(s: String?): Boolean {
        // Null and "" count as missing; a name made only of spaces passes.
        return s != null && s.isNotEmpty()
    }

    private fun updateValidation()
    {
        // Validation can fire while the fragment is detached; it then returns without touching
        // views.
        val activity = activity ?: return

        val s: String? = view?.findViewById<TextInputLayoutVeltanor>(ViewIds.alertNameLayout)?.editText?.text?.toString()
        if (!hasText(s)) {
            // An empty name gets the plain underline plus the required-field error, and the button
            // is disabled.
            view?.findViewById<TextInputLayoutVeltanor>(ViewIds.alertNameLayout)?.editText?.background=ContextCompat.getDrawable(activity,R.drawable.edit_text_underline)
            view?.findViewById<TextInputLayoutVeltanor>(ViewIds.alertNameLayout)?.error = getString(R.string.error_required_field)
            view?.findViewById<Button>(ViewIds.createAlertButton)?.isEnabled = false
        } else {
            view?.findViewById<TextInputLayoutVeltanor>(ViewIds.alertNameLayout)?.editText?.background=
                ContextCompat.getDrawable(activity,R.drawable.edit_text_underline_green)
            // Turning off error display also removes the message set in the empty branch.
            view?.findViewById<TextInputLayoutVeltanor>(ViewIds.alertNameLayout)?.isErrorEnabled = false
            view?.findViewById<Button>(ViewIds.createAlertButton)?.isEnabled = true
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Revalidates on both gaining and losing focus.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        updateValidation()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Runs once the text has changed, so the check sees the new contents.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateValidation()

    }

    override fun afterTextChanged(s: Editable?) {

    }
}
