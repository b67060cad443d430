/*
 * Drawer header for the signed-out state. Both of its text views trigger onBackPressed and then
 * start the login flow. A successful result makes the owning drawer rebuild its items and header.
 */
package app.menu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.auth.AuthManager
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.renrinix.veltanor_android.R

class MenuHeaderNotConnectedFragment : BaseFragment() {
    /**
     * Set by MenuDrawerFragment.setupChildFragments and read only in onActivityResult.
     */
    lateinit var drawer: MenuDrawerFragment
    private var authenticationView: TextView? = null
    private var subscriptionView: TextView? = null

    private fun goBack(login: Boolean) {
        activity?.onBackPressed()
        if (login) {
            // Requires the hosting activity to be a BaseActivity. Login is requested after the
            // back press has been issued.
            AuthManager.startLogin(activity as BaseActivity)
        } else {
            AuthManager.startLogin(activity as BaseActivity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only a RESULT_OK for request code 2 refreshes the drawer, which switches it to the
        // connected header and items.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            drawer.updateMenu()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_menu_header_not_connected, container, false)
        authenticationView = view?.findViewById(R.id.authentication)
        subscriptionView = view?.findViewById(R.id.subscription)
        authenticationView?.setOnClickListener {
            goBack(true)
        }
        subscriptionView?.setOnClickListener {
            goBack(false)
        }
        return view
    }
}
