/*
 * Shows a contact form screen inside a navigation drawer. onCreate sets up the toolbar and places
 * a new ContactFragment in the container, keeping a reference to it, then wires the drawer to the
 * menu icon. The toolbar gets its validate menu when the container holds a ContactFragment. Any
 * toolbar item other than home asks that fragment to submit its form.
 */
package com.renrinix.veltanor_android.ui.pages

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import app.contact.ContactFragment
import app.property.AppLogger
import app.property.FragmentUtils
import app.resources.ViewIds
import app.ui.base.BaseDrawerActivity
import com.renrinix.veltanor_android.R

class ContactUsActivity : BaseDrawerActivity(),
    FragmentManager.OnBackStackChangedListener {

    /**
     * Set from the menu passed to onCreateOptionsMenu, even when nothing was inflated into it.
     */
    private var menu: Menu? = null

    private var contentFragment: ContactFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_contact_us)
        setSupportActionBar(findCachedView(ViewIds.toolbar) as Toolbar?)
        if (supportActionBar != null) supportActionBar!!.setDisplayShowTitleEnabled(true)

        showContentFragment()
        attachDrawer(findCachedView(ViewIds.menuIcon) as ImageView?, findCachedView(ViewIds.drawerLayout) as DrawerLayout)

        val title: String = getString(R.string.contact_us_menu)
        setTitle(title)

        supportFragmentManager.addOnBackStackChangedListener(this)
    }

    /***************************************************************************************
                                            Toolbar
    ***************************************************************************************/

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        // The menu is built from whatever fragment the container holds at that moment, not from
        // the contentFragment field.
        val fragment = supportFragmentManager.findFragmentById(R.id.container_fragment)

        if (fragment != null && fragment is ContactFragment) {
            menuInflater.inflate(R.menu.menu_validate, menu)
        }

        // Returning true keeps the menu displayed even when it was left empty.
        this.menu = menu

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        AppLogger.logInfo("On options item selected " + item + " " + id)

        if (id == android.R.id.home) {
            onBackPressed()
        } else {
            // Every non-home item goes here, so an added menu item would also submit the form; the
            // safe call does nothing before showContentFragment has run.
            contentFragment?.submitForm()
        }

        return true
    }

    override fun onBackStackChanged() {
    }

    /***************************************************************************************
                                          Fragments
     ***************************************************************************************/

    private fun showContentFragment() {
        // Kept in a field so onOptionsItemSelected can reach the same instance that was placed in
        // the container.
        contentFragment = ContactFragment()
        FragmentUtils.replaceFragment(this, contentFragment!!, R.id.container_fragment)
    }

    override var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun findCachedView(id: Int): View? {
        // Only non-null lookups are cached, so a view that is missing now is searched for again on
        // the next call.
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
