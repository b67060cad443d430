/*
 * Shows the current user's profile summary in a drawer screen. onCreate sets the toolbar with an
 * up button and adds a ProfileFragment. Adding it fills the name and email fields and attaches the
 * drawer. The up button toggles the drawer rather than going back, and the logout item opens the
 * logout dialog. Other code can call refreshSummary to reload the fragment's user, or
 * logoutExpiredSession to clear the session and open the hub. The profileService lasts as long as
 * the activity and is cleared in onDestroy.
 */
package com.renrinix.veltanor_android.ui.profile

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.api.UserManager
import app.auth.AuthManager
import app.profile.ProfileFragment
import app.profile.ProfileService
import app.property.FragmentUtils
import app.resources.ViewIds
import app.ui.base.BaseDrawerActivity
import com.renrinix.veltanor_android.R

class ProfileActivity : BaseDrawerActivity() {

    private var menu: Menu? = null

    //fragments
    private var summaryFragment: ProfileFragment? = null

    /** Save requests of the profile dialogs, dropped with this screen. */
    val profileService = ProfileService()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profile)

        setSupportActionBar(findCachedView(ViewIds.toolbar) as Toolbar?)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        // Kept in a field so refreshSummary reaches the fragment that was added.
        summaryFragment = ProfileFragment()
        showFragment(summaryFragment!!)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        // Unlike the fragment-dependent menus elsewhere, this menu is inflated on every call.
        menuInflater.inflate(R.menu.menu_profile_summary, menu)

        this.menu = menu
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            // The up button shown by onCreate opens or closes the drawer here instead of
            // navigating back.
            toggleDrawer()
        } else if (id == R.id.action_logout) {
            AuthManager.showLogoutDialog(this)
        }

        return true
    }

    private fun bindUserInfo() {
        // Afficher les infos de l'utilisateur actuel
        val user = UserManager.getCurrentUser()
        (findCachedView(ViewIds.userName) as TextView).text = user?.name
        (findCachedView(ViewIds.userEmail) as TextView).text = user?.email

        // The title is turned off once user info is bound, replacing the true set in neither place
        // before.
        if (supportActionBar != null)
            supportActionBar!!.setDisplayShowTitleEnabled(false)

    }

    private fun showFragment(fragment: Fragment) {

        val ft = FragmentUtils.beginTransaction(this)
        ft.add(R.id.container_fragment, fragment, fragment.javaClass.name)
        ft.commit()
        // Runs the add synchronously, so the fragment is attached before the user fields and
        // drawer layout are looked up below.
        supportFragmentManager.executePendingTransactions()

        bindUserInfo()
        // No menu icon is passed; the drawer is reached through the up button handled in
        // onOptionsItemSelected.
        attachDrawer(null, findCachedView(ViewIds.drawerLayout) as DrawerLayout)
    }

    fun refreshSummary() {
        summaryFragment?.refreshUser()
    }

    /**
     * The account is named by its email, so a changed email ends the session: the user is told,
     * signed out and sent back to the hub.
     */
    fun logoutExpiredSession(activity: Activity?) {
        showToast(getString(R.string.invalid_token_error))
        // Once clearSession completes, the hub opens from the given activity, or from this one
        // when null; the subscription is added to disposables.
        disposables.add(clearSession().subscribe { openHub(activity ?: this) })
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy so pending profile saves end with the screen.
        profileService.clear()
        super.onDestroy()
    }

    override var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun findCachedView(id: Int): View? {
        var v = viewCache[id]
        if (v == null) {
            v = findViewById<View>(id)
            if (v != null) {
                viewCache[id] = v
            }
        }
        return v
    }
}
