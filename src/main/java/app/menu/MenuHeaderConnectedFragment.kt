/*
 * Shows the stored user's name and email in the drawer header, and opens the profile when the
 * header is tapped.
 */
package app.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.UserManager
import app.navigation.MenuItem
import app.resources.ViewIds
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.renrinix.veltanor_android.R

class MenuHeaderConnectedFragment : BaseFragment() {
    private var headerView: View? = null

    fun bindUser() {
        // Returns with no current user. The safe calls also skip the text updates until
        // onCreateView has set headerView, so it can be called at any point.
        val user = UserManager.getCurrentUser() ?: return
        headerView
            ?.findViewById<TextView>(ViewIds.headerName)
            ?.setText(user.name)

        headerView
            ?.findViewById<TextView>(ViewIds.headerEmail)
            ?.setText(user.email)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        headerView = inflater.inflate(
            R.layout.fragment_menu_header_connected,
            container,
            false
        )

        headerView?.setOnClickListener {
            (activity as? BaseActivity)?.navigateTo(requireActivity(), MenuItem.PROFILE)
        }

        return headerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fills the header on each view creation, which covers the drawer having called bindUser
        // before the view existed.
        bindUser()
        super.onViewCreated(view, savedInstanceState)
    }
}
