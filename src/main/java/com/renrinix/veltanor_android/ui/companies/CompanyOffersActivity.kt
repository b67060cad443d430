/*
 * Shows property offers for the current user's company in two views, a list and a map, toggled
 * from the options menu. Both fragments read the properties, page and lastPage held here. Each
 * time the activity resumes, a search is started through PropertyManager with this activity as
 * callback. A search can also use a code typed into the input field. onPropertiesLoaded replaces
 * the stored list and tells both fragments to refresh, and onError leaves the list as it was and
 * shows an error. Users not flagged as being in a company over 20 employees get a centered message
 * instead of a search.
 */
package com.renrinix.veltanor_android.ui.companies

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import app.api.PropertyManager
import app.api.UserManager
import app.ui.base.BaseDrawerActivity
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyList
import com.renrinix.veltanor_android.ui.account.AccountManagementActivity
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import app.net.PropertyCallback
import offers.OffersListFragment
import favorites2.FavoritesMapFragment as OffersMapFragment
import app.property.AppLogger
import app.property.PropertyFormatter
import app.resources.ViewIds

class CompanyOffersActivity : BaseDrawerActivity(), PropertyCallback {

    /**
     * Stays null until onCreateOptionsMenu runs, so updateMenuItems does nothing before that.
     */
    private var menu: Menu? = null

    /**
     * The property that startAuthentication serializes into the intent.
     */
    var property: Property? = null
    /**
     * True when the map is shown; the menu then offers the list action and hides the map one.
     */
    private var mapMode = true
    /**
     * Both fragments are made once (or taken back as restored after a recreation) and read
     * properties from this activity; onPropertiesLoaded tells them to refresh.
     */
    private var mapFragment = OffersMapFragment()
    private var listFragment = OffersListFragment()

    /**
     * Emptied and refilled in onPropertiesLoaded, never swapped for another list, so fragments
     * reading it see the latest results.
     */
    var properties: ArrayList<Property> = arrayListOf()
        private set
    /**
     * Both page values are copied from the latest loaded PropertyList.
     */
    var page = 1
    var lastPage = 1
        private set

    // ********************************************************************************************
    // LIFECYCLE
    // ********************************************************************************************
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_companies)

        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))

        setupOffersView()

        val btnBurger = findViewById<ImageView>(ViewIds.btnBurger)
        val drawerLayout = findViewById<DrawerLayout>(ViewIds.drawerLayout)
        attachDrawer(btnBurger, drawerLayout)
    }

    override fun onResume() {
        super.onResume()
        // The offers are searched again on every resume, including a return from another activity.
        loadCompanyOffers()
    }

    private fun loadCompanyOffers() {
        // With no current user nothing happens: no loader, no message.
        UserManager.getCurrentUser()?.let { user ->
            if (user.inCompanyOver20Employees == true) {
                // With no company code no request starts, so the loader is not shown.
                user.codeEntreprise?.let { siret ->
                    showLoader()
                    val params = PropertyFormatter.buildCompanyParams(siret)
                    disposables.add(PropertyManager.searchProperties(params, this))
                }
            } else {
                // The loader is hidden here as well, in case an earlier search left it showing.
                hideLoader()
                val message = getString(R.string.error_company_10)
                showMessage(message, true)
            }
        }
    }

    // ********************************************************************************************
    // VISUALISATION
    // ********************************************************************************************
    private fun setupOffersView() {
        // The screen always starts in list mode.
        mapMode = false
        switchViewMode(true)

        val title = getString(R.string.company_menu)
        setToolbarTitle(title)

        val offersCompanyTitle = findViewById<TextView>(ViewIds.offersCompanyTitle)
        val currentUser = UserManager.getCurrentUser()
        val company = currentUser?.company ?: ""
        offersCompanyTitle.text = getString(R.string.my_company_offers, company)

        // Setup fragments: after a recreation the restored ones are kept, not added again
        val restoredList = supportFragmentManager.findFragmentById(R.id.container_fragment_offers_list) as? OffersListFragment
        val restoredMap = supportFragmentManager.findFragmentById(R.id.container_fragment_offers_map) as? OffersMapFragment
        if (restoredList != null && restoredMap != null) {
            listFragment = restoredList
            mapFragment = restoredMap
        } else {
            // Each fragment is added in its own transaction.
            supportFragmentManager.beginTransaction().add(
                R.id.container_fragment_offers_list, listFragment
            ).commit()
            supportFragmentManager.beginTransaction().add(
                R.id.container_fragment_offers_map, mapFragment
            ).commit()
        }

        // Setup edit text
        findViewById<TextInputLayoutVeltanor>(ViewIds.companyInput).editText?.imeOptions =
            EditorInfo.IME_ACTION_DONE
        // NEXT and DONE both start a search; any other action does nothing but is still consumed
        // by returning true.
        findViewById<TextInputLayoutVeltanor>(ViewIds.companyInput).editText?.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                findViewById<TextInputLayoutVeltanor>(ViewIds.companyInput).editText?.clearFocus()
                findViewById<TextView>(ViewIds.messageText).visibility = View.GONE

                // A non-empty input is searched as a company code; an empty one falls back to the
                // user's own company.
                if (findViewById<TextInputLayoutVeltanor>(ViewIds.companyInput).value.isNotEmpty()) {
                    showLoader()
                    val params = PropertyFormatter.buildCompanyParams(findViewById<TextInputLayoutVeltanor>(ViewIds.companyInput).value)
                    disposables.add(PropertyManager.searchProperties(params, this))
                } else {
                    loadCompanyOffers()
                }
            }
            true
        }
    }

    /**
     * A centered message only sets its text and hides the normal message line; a normal message is
     * made visible.
     */
    private fun showMessage(message: String, centered: Boolean) {
        if (centered) {
            findViewById<TextView>(ViewIds.centeredMessageText).text = message
            findViewById<TextView>(ViewIds.messageText).visibility = View.GONE
        } else {
            findViewById<TextView>(ViewIds.messageText).text = message
            findViewById<TextView>(ViewIds.messageText).visibility = View.VISIBLE
        }
    }

    /**
     * The list layout and header show when listMode is true, and the map shows otherwise; the
     * message line is hidden either way.
     */
    private fun switchViewMode(listMode: Boolean) {
        AppLogger.logInfo("Switch favorites mode : " + listMode)
        findViewById<FrameLayout>(ViewIds.listLayout).visibility =
            if (listMode) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(ViewIds.listHeader).visibility =
            if (listMode) View.VISIBLE else View.GONE
        findViewById<FrameLayout>(ViewIds.mapLayout).visibility =
            if (listMode) View.GONE else View.VISIBLE
        findViewById<TextView>(ViewIds.messageText).visibility = View.GONE
        updateMenuItems()
    }

    /**
     * For example, with mapMode true the map action is hidden and the list action shown, so the
     * menu offers the other view.
     */
    private fun updateMenuItems() {
        val map = menu?.findItem(R.id.action_map)
        val list = menu?.findItem(R.id.action_list)
        map?.isVisible = !mapMode
        list?.isVisible = mapMode
    }

    fun startAuthentication() {
        val intent = Intent(this, AccountManagementActivity::class.java)
        intent.putExtra("fromMenu", false)
        intent.putExtra("mode", AccountManagementActivity.AccountManagementMode.AUTHENTICATION_WITH_RESULT_VISIT_CHOICE.value)
        // With FAIL_ON_EMPTY_BEANS off, Jackson writes an object with no serializable properties
        // as an empty object instead of throwing.
        val mapper = ObjectMapper().registerKotlinModule()
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
        val json = mapper.writeValueAsString(property)
        intent.putExtra(getString(R.string.properties_intent), json)
        startActivityForResult(intent, 2)
    }

    // ********************************************************************************************
    // MENU
    // ********************************************************************************************

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_list_map, menu)
        this.menu = menu
        updateMenuItems()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_list -> {
                mapMode = false
                switchViewMode(true)
            }
            R.id.action_map -> {
                mapMode = true
                switchViewMode(false)
            }
        }
        return true
    }

    /**
     * A returned login is only logged; the offers are searched again by onResume.
     */
    override fun onAccountResult() {
        AppLogger.logInfo("Company Activity : user logged !")
    }

    // ********************************************************************************************
    // PROPERTY CALLBACKS
    // ********************************************************************************************

    override fun onPropertiesLoaded(propertyList: PropertyList) {
        // An empty result still goes on, so the stored list is cleared and both views refresh to
        // empty.
        if (propertyList.properties.isEmpty()) {
            val message = getString(R.string.error_no_company_offers)
            showMessage(message, false)
        }
        hideLoader()
        properties.clear()
        // The response list goes through markListConsulted before its properties are copied into
        // the list the fragments read.
        PropertyFormatter.markListConsulted(propertyList)
        properties.addAll(propertyList.properties)
        page = propertyList.page
        lastPage = propertyList.lastPage
        // The fragments are refreshed only after the list and page values are updated, so they
        // read the new state.
        mapFragment.refreshMarkers()
        listFragment.refreshList()
    }

    /**
     * The stored properties are not touched, so both views keep the last results under the error
     * message.
     */
    override fun onError(e: Throwable) {
        hideLoader()
        val message = getString(R.string.common_error)
        showMessage(message, false)
    }
}
