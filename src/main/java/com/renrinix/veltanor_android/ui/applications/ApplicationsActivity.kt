/*
 * Hosts the applications screens in one container. If the launching intent carries a candidacy, a
 * chatbot fragment for it is shown at first; otherwise the applications list is shown. The
 * candidacy field decides the first fragment and supplies the chatbot toolbar title and subtitle.
 * hasSelectedCandidacy remembers whether it came from the intent, which changes what home and back
 * do. Each fragment change, whether from a back press or from the back stack, goes through
 * updateForFragment to set the title and lock or unlock the drawer.
 */
package com.renrinix.veltanor_android.ui.applications

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.applications.ApplicationsListFragment
import app.ui.applications.ChatbotFragment
import app.ui.base.BaseDrawerActivity
import app.ui.base.BaseFragment
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.activity.Candidacy
import app.property.FragmentUtils
import app.property.PropertyFormatter
import app.resources.ViewIds

class ApplicationsActivity : BaseDrawerActivity(), FragmentManager.OnBackStackChangedListener {

    /**
     * Set only in onCreate, and only when the intent has the candidacy extra.
     */
    private var hasSelectedCandidacy = false
    /**
     * Chooses the first fragment and supplies the chatbot title; onBackPressed sets it back to
     * null every time.
     */
    private var candidacy: Candidacy? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_applications)

        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportFragmentManager.addOnBackStackChangedListener(this)

        // Only the key's presence is tested; the parcelable read may still give null, and then the
        // list is shown.
        if (intent.hasExtra(SELECTED_CANDIDACY_KEY)) {
            hasSelectedCandidacy = true
            candidacy = intent.getParcelableExtra(SELECTED_CANDIDACY_KEY)
        }

        val btnBurger = findViewById<ImageView>(ViewIds.btnBurger)
        val drawerLayout = findViewById<DrawerLayout>(ViewIds.drawerLayout)
        attachDrawer(btnBurger, drawerLayout)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // For example, with an empty back stack and no candidacy from the intent, 0 - 1 < 0,
            // so the drawer toggles; a launch with a candidacy makes home act as back instead.
            if (supportFragmentManager.backStackEntryCount - 1 < 0 && !hasSelectedCandidacy) {
                toggleDrawer()
            } else {
                onBackPressed()
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Only when the container is empty (first start), so a resume or a recreation keeps the
        // fragment shown and its state.
        if (supportFragmentManager.findFragmentById(R.id.container_fragment_applications) == null) {
            showInitialFragment()
        }
    }

    /**
     * A set candidacy opens its chatbot, otherwise the list opens; replaceFragment puts it in the
     * container and the toolbar is then updated directly.
     */
    private fun showInitialFragment() {
        var initialFragment: BaseFragment? = null
        candidacy?.let {
            initialFragment = ChatbotFragment().apply { setCandidacy(it) }
        } ?: run {
            initialFragment = ApplicationsListFragment()
        }
        FragmentUtils.replaceFragment(this, initialFragment!!, R.id.container_fragment_applications)
        updateForFragment(initialFragment!!)
    }

    // ********************************************************************************************
    // BACK STACK
    // ********************************************************************************************
    override fun onBackPressed() {
        // Special case
        // A candidacy opened from within the activity goes back to the applications list
        if (supportFragmentManager.backStackEntryCount == 0 && candidacy != null && !hasSelectedCandidacy) {
            val listFragment = ApplicationsListFragment()
            FragmentUtils.beginTransaction(this).replace(
                R.id.container_fragment_applications,
                listFragment,
                ApplicationsListFragment::class.java.name
            ).commit()
            // This replace adds no back stack entry, so onBackStackChanged does not fire, and the
            // toolbar is updated here instead.
            updateForFragment(listFragment)
        } else {
            // The default handling pops the back stack, or finishes the activity when the stack is
            // empty.
            super.onBackPressed()
        }
        // Cleared on every back press, so the candidacy left no longer titles the screen.
        candidacy = null
    }

    override fun onBackStackChanged() {
        // Uses the fragment now in the container after a push or pop to set the toolbar again.
        val fragment = supportFragmentManager.findFragmentById(R.id.container_fragment_applications)
        if (fragment != null) {
            updateForFragment(fragment)
        }
    }

    // ********************************************************************************************
    // FRAGMENT MANAGING
    // ********************************************************************************************

    fun setCandidacy(candidacy: Candidacy?) {
        // A candidacy set here while hasSelectedCandidacy is false is what makes the next back
        // press return to the list instead of leaving.
        this.candidacy = candidacy
    }

    /**
     * The chatbot branch needs a candidacy with a property, and without one the title and drawer
     * stay as they were. Because back presses clear the candidacy, a chatbot reached through a
     * later back stack change keeps the previous title.
     */
    fun updateForFragment(fragment: Fragment) {
        if (fragment.javaClass.name == ApplicationsListFragment::class.java.name) {
            // Title
            val title = getString(R.string.applications_menu)
            setToolbarTitle(title)
            setSubtitle("")

            // Toggle drawer button settings
            val btnBurger = findViewById<ImageView>(ViewIds.btnBurger)
            btnBurger?.visibility = View.VISIBLE
            setDrawerLocked(false)
        } else if (fragment::class.java.name == ChatbotFragment::class.java.name) {
            // Title
            candidacy?.property?.let { property ->
                setToolbarTitle(PropertyFormatter.getPriceLabel(this, property, 1))
                setSubtitle(property.title ?: "")

                // Toggle back button settings
                val btnBurger = findViewById<ImageView>(ViewIds.btnBurger)
                btnBurger?.visibility = View.GONE
                setDrawerLocked(true)
            }
        }
        invalidateOptionsMenu()
    }

    companion object {
        const val SELECTED_CANDIDACY_KEY = "selected_candidacy"
    }
}
