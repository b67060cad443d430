package app.ui.nav

import android.os.Bundle

import com.renrinix.veltanor_android.model.property.Property

import app.fragment.AlertsFragment
import app.authentication.AccountManagementFragment
import app.ui.base.BaseFragment
import app.api.UserManager

class PropertyNavigator {

    var listener: Listener? = null

    var property: Property? = null

    fun openVisitChoices(uuid: String?) {
        val fragment = when {
            // Login is required only when no user is stored and the property has a price without
            // charges; otherwise alerts open.
            !UserManager.hasStoredUser() && property?.priceWithoutCharges != null -> AccountManagementFragment().apply {
                val args = Bundle()
                args.putBoolean("fromMenu", true)
                arguments = args
            }
            else -> AlertsFragment().apply {
                // A null uuid leaves the fragment's propertyId untouched.
                uuid?.let { setPropertyId(it) }
            }
        }
        listener?.showFragment(fragment, false)
    }

    interface Listener {

        fun showFragment(fragment: BaseFragment, addToBackStack: Boolean)

    }

}
