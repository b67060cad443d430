/*
 * Hosts login, signup and account fragments in one container and picks the first screen from the
 * "mode" and "fromMenu" extras of the launching intent. In the two result modes it hands off to
 * PropertyNavigator or SearchNavigator. After onAccountResult it pushes AlertsFragment or
 * AlertCreationFragment onto the back stack. showFragment replaces the container and refreshes the
 * toolbar, and onBackStackChanged refreshes it again after a pop. Back with an empty back stack
 * finishes the activity with RESULT_CANCELED.
 */
package com.renrinix.veltanor_android.ui.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.authentication.AccountManagementFragment
import app.fragment.AlertCreationFragment
import app.fragment.AlertsFragment
import app.property.AppLogger
import app.property.FragmentUtils
import app.property.PropertyFormatter
import app.signup.AccountFragment
import app.signup.SignupDetailsFragment
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import app.ui.nav.PropertyNavigator
import app.ui.nav.SearchNavigator
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyType
import com.renrinix.veltanor_android.model.search.Search

class AccountManagementActivity : BaseActivity(), FragmentManager.OnBackStackChangedListener,
    PropertyNavigator.Listener, SearchNavigator.Listener {

    /**
     * The int values travel in the "mode" extra; a missing extra means 0,
     * AUTHENTICATION_AND_CLOSE.
     */
    enum class AccountManagementMode(val value: Int) {
        AUTHENTICATION_AND_CLOSE(0),
        AUTHENTICATION_WITH_RESULT_VISIT_CHOICE(1),
        SUBSCRIPTION(2),
        AUTHENTICATION_WITH_RESULT_ALERT_CREATION(3);
    }

    /**
     * Set once in showInitialFragment and read later by onAccountResult; it stays null until
     * onCreate runs.
     */
    var mode: Int? = null
        private set

    /**
     * Lazy lookups, so they must first be used after setContentView in onCreate.
     */
    private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val logo by lazy { findViewById<ImageView>(R.id.logo) }

    /**
     * Show the initial fragment based on the wanted opening mode
     */
    private fun showInitialFragment() {
        val bundle = Bundle()
        val fromMenu = intent.getBooleanExtra("fromMenu", false)
        // Any unlisted value, for example 7, falls through to the AccountFragment branch.
        mode = intent.getIntExtra("mode", AccountManagementMode.AUTHENTICATION_AND_CLOSE.value)
        if (mode == AccountManagementMode.AUTHENTICATION_AND_CLOSE.value) {
            val fragment = AccountManagementFragment()
            bundle.putBoolean("fromMenu", fromMenu)
            fragment.arguments = bundle
            showFragment(fragment, false)
        } else if (mode == AccountManagementMode.AUTHENTICATION_WITH_RESULT_VISIT_CHOICE.value) {
            // This branch and the alert creation one add no fragment directly; they only configure
            // and call a navigator with this activity as listener.
            val propertyNavigator = PropertyNavigator()
            propertyNavigator.listener = this
            intent.getStringExtra(getString(R.string.properties_intent))?.let {
                propertyNavigator.property = ObjectMapper().registerKotlinModule().readValue(it, Property::class.java)
            }
            // Without a "current_candidacy" extra, the id of the property sent by the caller is passed on.
            propertyNavigator.openVisitChoices(
                if (intent.hasExtra("current_candidacy")) intent.getStringExtra("current_candidacy") else propertyNavigator.property?.id
            )
        } else if (mode == AccountManagementMode.AUTHENTICATION_WITH_RESULT_ALERT_CREATION.value) {
            val searchNavigator = SearchNavigator()
            searchNavigator.listener = this
            // Without a search extra, the navigator keeps its own default search.
            val search = intent.getParcelableExtra<Search>(getString(R.string.query))
            if (search != null) {
                searchNavigator.search = search
            }
            // A missing property type extra defaults to PropertyType.RENT.value.
            searchNavigator.openAlertCreation(intent.getIntExtra(getString(R.string.property_type),PropertyType.RENT.value))
        } else if (mode == AccountManagementMode.SUBSCRIPTION.value) {
            val fragment = SignupDetailsFragment()
            bundle.putBoolean("fromMenu", fromMenu)
            // The "token" extra is passed on as is and may be null.
            bundle.putString("token", intent.getStringExtra("token"))
            fragment.arguments = bundle
            showFragment(fragment, false)
        } else {
            val fragment = AccountFragment()
            bundle.putBoolean("fromMenu", fromMenu)
            fragment.arguments = bundle
            showFragment(fragment, false)
        }
    }

    override fun showFragment(fragment: BaseFragment, addToBackStack: Boolean) {
        // With addToBackStack the replace gets a back-stack entry, so back returns to the previous
        // fragment.
        val transaction = FragmentUtils.beginSlideTransaction(this)
            .replace(R.id.container_fragment, fragment, fragment.javaClass.name)
        // The initial fragment is always shown without a back-stack entry, so a count of zero in
        // onBackPressed means the first screen is showing.
        if (addToBackStack) {
            transaction.addToBackStack(fragment.javaClass.name)
        }
        transaction.commit()
        // commit only schedules the replace, so the toolbar is updated from the passed fragment
        // rather than from the container.
        updateActionBar(fragment)
    }

    override fun onBackPressed() {
        // On the first screen there is nothing to pop, so the caller gets RESULT_CANCELED with an
        // empty intent.
        if (supportFragmentManager.backStackEntryCount == 0) {
            // we set the result as canceled and we quit this activity
            setResult(Activity.RESULT_CANCELED, Intent())
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onBackStackChanged() {
        // After a pop, the fragment now in the container decides the toolbar state.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.container_fragment)
        if (currentFragment != null) {
            updateActionBar(currentFragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_management)
        setSupportActionBar(toolbar)
        // The toolbar arrow and the home menu item both lead to the same back handling.
        toolbar.setNavigationOnClickListener(View.OnClickListener { view -> onNavigationClicked(this,view) })
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportFragmentManager.addOnBackStackChangedListener(this)
        showInitialFragment()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // No menu items are inflated; returning true only installs the green up arrow.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_green)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            android.R.id.home -> onBackPressed()
            else -> {}
        }
        // Every item is reported as handled, including ones that do nothing.
        return true
    }

    private fun onNavigationClicked(activity: AccountManagementActivity, view: View) {
        activity.onBackPressed()
    }

    override fun onAccountResult() {
        super.onAccountResult()
        // Other modes push no fragment after login; they only log.
        if (mode == AccountManagementMode.AUTHENTICATION_WITH_RESULT_VISIT_CHOICE.value) {
            showFragment(AlertsFragment(), true)
        } else if (mode == AccountManagementMode.AUTHENTICATION_WITH_RESULT_ALERT_CREATION.value) {
            val alertCreationFragment = AlertCreationFragment()
            // The search is read again from the launching intent and may be null if the extra was
            // absent.
            alertCreationFragment.setSearch(intent.getParcelableExtra<Search>(getString(R.string.query)))
            showFragment(alertCreationFragment,true)
        }
        AppLogger.logInfo("AccountManagementActivity user logged !")
    }

    /**
     * Chooses by fragment class. The signup details and alert creation fragments get fixed titles.
     * Other fragments opened outside the menu show the property or search from the intent, and the
     * menu case shows only the logo. Outside the menu with neither extra, the toolbar is left
     * unchanged.
     */
    fun updateActionBar(fragment: Fragment) {
        val fromMenu = intent.getBooleanExtra("fromMenu", false)
        if (fragment.javaClass.name == SignupDetailsFragment::class.java.getName()) {
            logo.visibility = View.GONE
            supportActionBar?.setDisplayShowTitleEnabled(true)
            supportActionBar?.title = getString(R.string.profile_title)
            supportActionBar?.subtitle = ""
        } else if (fragment.javaClass.getName() == AlertCreationFragment::class.java.getName()) {
            logo.visibility = View.GONE
            supportActionBar?.setDisplayShowTitleEnabled(true)
            title = getString(R.string.create_alert)
            supportActionBar?.subtitle = ""
            supportActionBar?.title = title
        } else if (!fromMenu) {
            val propertiesStr = intent.getStringExtra(getString(R.string.properties_intent))
            val search = intent.getParcelableExtra<Search>(getString(R.string.query))
            if (propertiesStr != null) {
                // The property JSON is parsed again on each toolbar update.
                val property = ObjectMapper().registerKotlinModule()
                    .readValue<Property>(propertiesStr, Property::class.java)
                logo.visibility = View.GONE
                supportActionBar?.setDisplayShowTitleEnabled(true)
                title = property?.title
                // The formatted description becomes the main title and the property title becomes
                // the subtitle.
                supportActionBar?.title =
                    PropertyFormatter.getDescription(this, property)
                supportActionBar?.subtitle = title
            } else if (search != null) {
                logo.visibility = View.GONE
                supportActionBar?.setDisplayShowTitleEnabled(true)
                title = search.label
                supportActionBar?.subtitle = ""
                supportActionBar?.title = title
            }
        } else {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            logo.visibility = View.VISIBLE
        }
        // This rebuilds the options menu, so onCreateOptionsMenu runs again and re-applies the up
        // arrow.
        invalidateOptionsMenu()
    }
}
