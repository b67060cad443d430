/*
 * Runs the drawer: a list backed by MenuAdapter, plus a header slot that shows one of two child
 * fragments depending on whether a user is stored. onCreateView wires the list, then
 * setupChildFragments creates the headers and calls updateMenu. updateMenu is also the refresh
 * entry point after a login: it recomputes the items, notifies the adapter and swaps the header.
 * Clicks on rows become navigation calls on the hosting BaseActivity.
 */
package app.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.api.UserManager
import app.navigation.MenuItem
import app.property.AppLogger
import app.property.ShareHelper
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.renrinix.veltanor_android.R

class MenuDrawerFragment : BaseFragment(), AdapterView.OnItemClickListener {
    private var menuList: ListView? = null
    private var adapter: MenuAdapter? = null
    private var headerContainer: FrameLayout? = null
    /**
     * Both header fragments are created once per drawer instance and survive view recreation, so a
     * later onCreateView reuses them.
     */
    private var connectedHeader: MenuHeaderConnectedFragment? = null
    private var notConnectedHeader: MenuHeaderNotConnectedFragment? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val view = layoutInflater.inflate(R.layout.menu_drawer, viewGroup, false)
        menuList = view?.findViewById(R.id.menu_list)

        adapter = MenuAdapter()
        menuList?.also {
            it.adapter = adapter
            it.onItemClickListener = this
        }

        headerContainer = view?.findViewById(R.id.menu_header)
        // Must run after adapter is assigned, because it ends in updateMenu, which writes to the
        // adapter.
        setupChildFragments()

        return view
    }

    private fun setupChildFragments() {
        if (connectedHeader == null) {
            connectedHeader = MenuHeaderConnectedFragment()
        }
        if (notConnectedHeader == null) {
            notConnectedHeader = MenuHeaderNotConnectedFragment()
        }
        // The not-connected header reads drawer in onActivityResult, so this assignment must come
        // before that callback or the lateinit access throws.
        notConnectedHeader?.drawer = this

        updateMenu()
    }

    private fun showFragment(fragment: Fragment?) {
        // A null fragment is ignored. Otherwise the header slot's content is replaced rather than
        // stacked.
        fragment ?: return
        childFragmentManager.beginTransaction()
            .replace(R.id.menu_header, fragment)
            .commit()
    }

    fun updateMenu() {
        adapter?.items = MenuItem.itemsFor(UserManager.hasStoredUser())
        adapter?.notifyDataSetChanged()
        AppLogger.logInfo("Menu Drawer : adapt menu to connection ")
        if (UserManager.hasStoredUser()) {
            // Binding here only fills the header if its view already exists. On first display the
            // fragment binds itself in onViewCreated.
            connectedHeader?.bindUser()
            showFragment(connectedHeader)
        } else {
            AppLogger.logInfo("User is not connected")
            showFragment(notConnectedHeader)
        }
    }

    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        // Throws if the hosting activity is not a BaseActivity.
        val activity: BaseActivity = activity as BaseActivity
        // Every entry except SHARE navigates to the MenuItem it represents. SHARE launches a share
        // intent for the app's store page instead, and SPACE or a null adapter reaches the empty
        // branch.
        when (adapter?.getItem(position)) {
            MenuItem.HOME -> activity.navigateTo(activity, MenuItem.HOME)
            MenuItem.FAVORITES -> activity.navigateTo(activity, MenuItem.FAVORITES)
            MenuItem.ALERTS -> activity.navigateTo(activity, MenuItem.ALERTS)
            MenuItem.CANDIDACIES -> activity.navigateTo(activity, MenuItem.CANDIDACIES)
            MenuItem.COMPANIES_OFFERS -> activity.navigateTo(activity, MenuItem.COMPANIES_OFFERS)
            MenuItem.PROFILE -> activity.navigateTo(activity, MenuItem.PROFILE)
            MenuItem.FOLDERS -> activity.navigateTo(activity, MenuItem.FOLDERS)
            MenuItem.HELP -> activity.navigateTo(activity, MenuItem.HELP)
            MenuItem.CONTACT -> activity.navigateTo(activity, MenuItem.CONTACT)
            MenuItem.SHARE -> activity.startActivity(
                ShareHelper.createShareIntent(
                    activity,
                    "https://play.google.com/store/apps/details?id=com.example.app"
                )
            )

            MenuItem.CGU -> activity.navigateTo(activity, MenuItem.CGU)
            MenuItem.CONFIDENTIALITY -> activity.navigateTo(activity, MenuItem.CONFIDENTIALITY)
            MenuItem.LEGAL_MENTIONS -> activity.navigateTo(activity, MenuItem.LEGAL_MENTIONS)
            else -> {}
        }
    }
}
