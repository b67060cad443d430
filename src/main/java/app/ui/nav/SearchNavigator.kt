/*
 * Opens alert creation for the current search. When a user is stored, an alert creation fragment
 * receives the search and property type. Otherwise account management opens with fromMenu set to
 * true. Either fragment goes to the listener without being added to the back stack.
 */
package app.ui.nav

import android.os.Bundle

import com.renrinix.veltanor_android.model.search.Search

import app.fragment.AlertCreationFragment
import app.authentication.AccountManagementFragment
import app.ui.base.BaseFragment
import app.api.UserManager

class SearchNavigator {

    var listener: Listener? = null

    var search: Search = Search()

    fun openAlertCreation(propertyType: Int) {
        val fragment = when {
            UserManager.hasStoredUser() -> AlertCreationFragment().apply {
                // The qualified receiver takes the navigator's search rather than any search
                // member the fragment may have inside apply.
                setSearch(this@SearchNavigator.search)
                setPropertyType(propertyType)
            }
            else -> AccountManagementFragment().apply {
                val args = Bundle()
                args.putBoolean("fromMenu", true)
                arguments = args
            }
        }

        listener?.showFragment(fragment, false)
    }

    interface Listener {

        fun showFragment(fragment: BaseFragment, addToBackStack: Boolean)

    }

}
