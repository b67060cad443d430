/*
 * Shows a visit request form for one property for sale and sends it to the API. newInstance puts
 * the property id in the arguments, onCreateView reads it back and wires the send button, and
 * sendVisitRequest checks the form, builds a SaleContact and posts it on an IO thread. The host
 * must be a BaseActivity, which supplies the loader, the toast and the error display. On success
 * the fragment pops itself off its parent's back stack.
 */
package app.visit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.Toast
import app.api.SaleContactRepository
import app.property.AppLogger
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.SaleContact
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Visit request for a property for sale (the visit choice on non-rent pages): the form is sent as a
 * SaleContact whose ugId is the property id.
 */
class PropertyVisitFragment : BaseFragment() {
    /**
     * Read from the arguments in onCreateView; it stays null when the fragment was built with a
     * null id.
     */
    private var propertyId: String? = null

    companion object {
        /**
         * The id travels in the arguments Bundle under "property_id", so it is still there when
         * the system recreates the fragment.
         */
        fun newInstance(propertyId: String?) = PropertyVisitFragment().apply {
            arguments = Bundle().apply {
                putString("property_id", propertyId)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        propertyId = arguments?.getString("property_id")
        val view = inflater.inflate(R.layout.fragment_property_visit, container, false)
        view.findViewById<Button>(R.id.sendVisitButton).setOnClickListener { sendVisitRequest() }
        return view
    }

    /**
     * requireView throws before onCreateView has returned or after the view is gone, so this is
     * called only from the click handler.
     */
    private fun field(id: Int): TextInputLayoutVeltanor = requireView().findViewById(id)

    private fun sendVisitRequest() {
        // When the host is not a BaseActivity, the click does nothing: no check and no request.
        val activity = activity as? BaseActivity ?: return
        // Data processing must be accepted before anything is sent.
        if (!field(R.id.surnameInput).validate() ||
            !field(R.id.nameInput).validate() ||
            !field(R.id.emailInput).validate() ||
            !field(R.id.phoneInput).validate() ||
            !requireView().findViewById<CheckBox>(R.id.rgpdCheckbox).isChecked
        ) {
            // The || chain stops at the first failing check, so validate() is not called on the
            // fields after it on that click.
            Toast.makeText(activity, R.string.personal_data_bad_entries, Toast.LENGTH_SHORT).show()
            return
        }
        // ugId becomes an empty string when no property id was given. acceptedRgpd can be true
        // here because an unchecked box returned above. Job and message are sent without
        // validation.
        val saleContact = SaleContact(
            email = field(R.id.emailInput).value,
            ugId = propertyId ?: "",
            name = field(R.id.nameInput).value,
            lastname = field(R.id.surnameInput).value,
            phone = field(R.id.phoneInput).value,
            job = field(R.id.jobInput).value,
            isCustomer = requireView().findViewById<CheckBox>(R.id.customerCheckbox).isChecked,
            message = field(R.id.messageInput).value,
            acceptedRgpd = true
        )
        // The subscription joins the fragment's disposables, which BaseFragment clears in
        // onDestroy. doFinally hides the loader on success, on error and on disposal alike.
        disposables.add(SaleContactRepository().saveSaleContact(saleContact)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { activity.showLoader() }
                .doFinally { activity.hideLoader() }
                .subscribe({
                    activity.showToast(getString(R.string.property_visit_sent))
                    // The form closes only after a successful send; on error it stays on screen
                    // with its entries.
                    parentFragmentManager.popBackStack()
                }, { error ->
                    AppLogger.logError("Error sale contact : $error")
                    activity.showError(error)
                })
        )
    }
}
