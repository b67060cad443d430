package com.renrinix.veltanor_android.ui.result

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.authentication.AccountManagementFragment
import app.databinding.FragmentPropertyBaseBinding
import app.fragment.AlertCreationFragment
import app.fragment.AlertsFragment
import app.fragment.FilterFragment
import app.fragment.PropertyDetailFragment
import app.fragment.PropertyListFragment
import app.property.AppLogger
import app.property.FragmentUtils
import app.property.PropertyFormatter
import app.property.ShareHelper
import app.property.ThemeHelper
import app.signup.AccountFragment
import app.signup.SignupDetailsFragment
import app.ui.base.BaseActivity
import app.api.FilterHolder
import app.api.PropertyManager
import ui.rdv.SavedSearchFragment
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyType
import com.renrinix.veltanor_android.model.search.Filters
import com.renrinix.veltanor_android.model.search.Search
import com.renrinix.veltanor_android.ui.account.AccountManagementActivity

/**
 * Hosts the property list, detail, filter and alert fragments in one container and rebuilds the
 * toolbar to match whichever fragment is on top.
 */
class ResultActivity : BaseActivity(),
    FragmentManager.OnBackStackChangedListener {

    //toolbar

    private lateinit var toolbar: Toolbar

    private lateinit var containerFragment: FrameLayout

    private var menu: Menu? = null

    /**
     * Holds a ResultMode value, or -1 when the displayed fragment has no mode of its own; with -1
     * no options menu is shown.
     */
    private var resultMode = -1

    /**
     * When set, back from a detail screen closes the activity instead of popping the back stack;
     * nothing in this class ever sets it.
     */
    private var finishOnBack = false

    enum class ResultMode(private val value: Int) {
        RESULT_SUMMARY(0),
        RESULT_DETAILS(1),
        ACCOUNT_MANAGEMENT(2),
        VISIT_TYPE(3),
        FILTER(4),
        ALERT_CREATION(5);


        fun getValue(): Int {
            return value;
        }
    }

    companion object {

        /**
         * Runs the activity's pending fragment transactions; scheduled from runOnUiThread after a
         * commit.
         */
        private fun executePendingNow(activity: ResultActivity) {
            activity.supportFragmentManager.executePendingTransactions()
        }
    }

    private var property = Property()
    private var search = Search()
    private var propertyType = PropertyType.RENT.value


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val binding: FragmentPropertyBaseBinding = DataBindingUtil.setContentView(this, R.layout.activity_result)

        toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)

        containerFragment = findViewById(R.id.container_fragment)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        supportFragmentManager.addOnBackStackChangedListener(this)
        binding.executePendingBindings()
        // A recreated activity reads back the property and search it saved; its fragments are
        // restored by the fragment manager, so none is added again below.
        savedInstanceState?.getParcelable<Property>(getString(R.string.property))?.let { property = it }
        savedInstanceState?.getParcelable<Search>(getString(R.string.query))?.let { search = it }

        // Opening with an isFavorite extra goes straight to the detail screen without putting it
        // on the back stack; otherwise the search results list is shown.
        if (intent.hasExtra("isFavorite")) {

            propertyType = intent.getIntExtra("property_type", PropertyType.RENT.value)
            val propertyParcelable = intent.getParcelableExtra<Property>("property")
            // A missing property extra falls back to an empty Property, so the detail screen
            // always opens.
            if (savedInstanceState == null)
                showDetails(propertyParcelable ?: Property(), true, false)
            else
                supportFragmentManager.findFragmentById(R.id.container_fragment)?.let { updateActionBarForFragment(it) }
        } else {
            val searchParcelable = intent.getParcelableExtra<Search>(getString(R.string.search_query))
            if (searchParcelable != null) {
                search = searchParcelable
            }
            val toolbarTitle = supportActionBar;
            if (toolbarTitle != null)
                toolbarTitle.setTitle(search.label);

            //filter
            val filterParcelable =
                intent.getParcelableExtra<Filters>(getString(R.string.filters))
            if (filterParcelable != null)
                // Filters passed in the intent replace the shared filters before the list fragment
                // reads them below.
                FilterHolder.setFilters(filterParcelable)

            // The default property type here is 0, while the favorite path above defaults to
            // PropertyType.RENT.value.
            propertyType = intent.getIntExtra(getString(R.string.property_type), 0)
            val currentFragment = supportFragmentManager.findFragmentById(R.id.container_fragment)
            if (currentFragment != null) {
                updateActionBarForFragment(currentFragment)
            }

            if (savedInstanceState == null)
                showFragment(
                    PropertyListFragment.newInstance(
                        search,
                        FilterHolder.getFilters(), propertyType
                    ), false, false, true
                )
        }
    }

    /***************************************************************************************
     Toolbar
     ***************************************************************************************/
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        // Each mode inflates its own menu; modes with no menu return false so no options menu is
        // shown.
        if (resultMode == ResultMode.RESULT_SUMMARY.getValue()) {
            menuInflater.inflate(R.menu.menu_toolbar, menu)
        } else if (resultMode == ResultMode.RESULT_DETAILS.getValue()) {
            menuInflater.inflate(R.menu.menu_detailed_result, menu)
        } else if (resultMode == ResultMode.FILTER.getValue()) {
            menuInflater.inflate(R.menu.menu_validation, menu)
        } else {
            return false
        }

        this.menu = menu

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.getItemId()) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.action_filter -> {

                showFilters()
            }

            R.id.action_validate -> {

                // Validate acts only when the most recently added fragment is the filter screen.
                val fragment = supportFragmentManager.fragments.lastOrNull()

                if (fragment is FilterFragment)
                    runQueryFromFragment()
            }

            R.id.action_reset -> {

                val fragment = supportFragmentManager.fragments.lastOrNull()
                if (fragment is FilterFragment) {
                    fragment.showResetDialog()
                    // The filter fragment is popped only up to its own entry, with flags 0, which
                    // leaves it on screen after the reset dialog is shown.
                    supportFragmentManager.popBackStack(fragment.javaClass.name, 0)
                }
            }

            R.id.action_alert -> {
                // An alert is created for the search saved in the filters when there is one, and
                // otherwise for the activity's current search.
                val alertSearch = FilterHolder.getFilters().mySearch ?: search
                openAlerts(alertSearch)
            }

            R.id.action_share -> {
                var subject = property.title

                // When the property has no title, a default share subject string is used.
                if (subject == null)
                    subject = getString(R.string.share_ug_subject)

                val text = ShareHelper.buildShareText(property)
                val shareIntent = ShareHelper.createShareIntent(this, text, subject)

                startActivity(shareIntent)
            }

        }

        return true
    }

    override fun onBackPressed() {
        // The top fragment is found through the tag of the last back stack entry, which works
        // because showFragment uses the class name as both the tag and the back stack name.
        val backStackIndex = supportFragmentManager.backStackEntryCount - 1
        val topFragment = if (backStackIndex >= 0) {
            val entry = supportFragmentManager.getBackStackEntryAt(backStackIndex)
            supportFragmentManager.findFragmentByTag(entry.name)
        } else null

        when (topFragment) {
            is AlertsFragment -> super.onBackPressed()
            is PropertyDetailFragment -> if (finishOnBack) finish() else super.onBackPressed()
            else -> super.onBackPressed()
        }
    }


    /**
     * Keeps the toolbar in step with the container after every push or pop.
     */
    override fun onBackStackChanged() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.container_fragment)

        if (currentFragment != null) {
            updateActionBarForFragment(currentFragment)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable(getString(R.string.property), property)
        outState.putParcelable(getString(R.string.query), search)
    }

    /**
     * Replaces the filter screen with a fresh result list when the filter returned query
     * parameters; the back stack is popped in either case.
     */
    private fun runQueryFromFragment() {

        val fragment = supportFragmentManager.fragments.lastOrNull()
        if (fragment is FilterFragment) {
            val queryParams = fragment.getQueryParams()

            val filterParcelable = FilterHolder.getFilters()

            AppLogger.logInfo("Query map ? $queryParams")

            if (queryParams.isNotEmpty()) {

                AppLogger.logInfo("We query on $search : $filterParcelable");
                applyWindowStyle(true, false)

                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.container_fragment,
                        PropertyListFragment.newInstance(
                            search,
                            FilterHolder.getFilters(),
                            propertyType
                        )
                    )
                    .commit()
            }
            supportFragmentManager.popBackStack()
        }
    }

    private fun updateActionBarForFragment(fragment: Fragment) {

        // The mode is reset first so that a fragment matching no branch below (SavedSearchFragment
        // included) leaves the activity with no menu.
        resultMode = -1

        var iconResId = R.drawable.ic_arrow_back_green

        when {
            // Compares exact class names, so a subclass of one of these fragments matches no
            // branch.
            fragment::class.java.name == PropertyListFragment::class.java.name -> {
                resultMode = ResultMode.RESULT_SUMMARY.getValue()
                supportActionBar?.setTitle(search.label)
                supportActionBar?.setSubtitle("")
                applyWindowStyle(false, false)
            }

            fragment::class.java.name == PropertyDetailFragment::class.java.name -> {
                resultMode = ResultMode.RESULT_DETAILS.getValue()

                supportActionBar?.setSubtitle(property.title)
                supportActionBar?.setTitle(
                    PropertyFormatter.getDescription(
                        this,
                        property, propertyType
                    )
                )
                applyWindowStyle(false, false)
            }

            fragment::class.java.name == AccountManagementFragment::class.java.name -> {
                resultMode = ResultMode.ACCOUNT_MANAGEMENT.getValue()
                supportActionBar?.setSubtitle(property.title)
                supportActionBar?.setTitle(PropertyFormatter.getDescription(this, property))
                applyWindowStyle(false, false)
            }

            fragment::class.java.name == AccountFragment::class.java.name -> {
                resultMode = ResultMode.ACCOUNT_MANAGEMENT.getValue()
                supportActionBar?.setSubtitle(property.title)
                supportActionBar?.setTitle(PropertyFormatter.getDescription(this, property))
                applyWindowStyle(false, false)
            }

            fragment::class.java.name == SignupDetailsFragment::class.java.name -> {
                resultMode = ResultMode.VISIT_TYPE.getValue()

                supportActionBar?.setTitle(getString(R.string.profile_title))
                supportActionBar?.setSubtitle("")
                applyWindowStyle(false, false)
            }

            fragment::class.java.name == FilterFragment::class.java.name -> {
                resultMode = ResultMode.FILTER.getValue()
                supportActionBar?.setTitle(getString(R.string.filters))
                applyWindowStyle(false, false)
                // The filter screen gets a close icon instead of the back arrow; every other
                // fragment keeps the arrow.
                iconResId = R.drawable.ic_close_green
            }

            fragment::class.java.name == AlertsFragment::class.java.name -> {
                resultMode = ResultMode.ACCOUNT_MANAGEMENT.getValue()
                supportActionBar?.setTitle(property.title)
                supportActionBar?.setSubtitle(PropertyFormatter.getDescription(this, property))
                applyWindowStyle(false, false)
            }

            fragment::class.java.name == AlertCreationFragment::class.java.name -> {
                resultMode = ResultMode.ALERT_CREATION.getValue()
                supportActionBar?.setTitle(getString(R.string.create_alert))
                supportActionBar?.setSubtitle("")
                applyWindowStyle(false, false)
            }

            fragment::class.java.name == SavedSearchFragment::class.java.name -> {
                supportActionBar?.setTitle(property.title)
                supportActionBar?.setSubtitle(PropertyFormatter.getDescription(this, property))
                applyWindowStyle(false, false)
            }
        }

        supportActionBar?.setHomeAsUpIndicator(iconResId)

        // Rebuilds the menu so onCreateOptionsMenu picks up the resultMode set above.
        invalidateOptionsMenu()
    }

    /**
     * With showOverImage, the status bar is drawn black over content; otherwise the themed status
     * bar is restored. hideStatusBar hides the action bar instead of showing it.
     */
    private fun applyWindowStyle(hideStatusBar: Boolean, showOverImage: Boolean) {

        if (showOverImage) {

            val imageStatusBarColor = ContextCompat.getColor(this, android.R.color.black)

            ThemeHelper.setStatusBarColor(
                false,
                imageStatusBarColor,
                window, this
            )
        } else {
            ThemeHelper.setStatusBarColor(
                true,
                0, window, this
            )
        }

        if (hideStatusBar) {

            supportActionBar?.hide()

        } else {

            supportActionBar?.show()
        }
    }


    /***************************************************************************************
     Fragments
     ***************************************************************************************/


    fun getSearch(): Search {
        return search
    }

    override fun onAccountResult() {
        AppLogger.logInfo("Favorite Activity : user logged !")
    }

    fun openAlerts(search: Search) {

        AppLogger.logInfo("Go to alerts")

        val alertIntent = Intent(this, AccountManagementActivity::class.java)
        alertIntent.putExtra("fromMenu", false)
        alertIntent.putExtra("mode", AccountManagementActivity.AccountManagementMode.AUTHENTICATION_WITH_RESULT_ALERT_CREATION.value)
        alertIntent.putExtra(getString(R.string.query), search)
        alertIntent.putExtra(getString(R.string.property_type), propertyType)

        // Request code 2 identifies the result coming back from the alert creation flow.
        startActivityForResult(alertIntent, 2)
    }

    /**
     * Records the property so the toolbar, share action and saved state describe it, and marks it
     * as consulted after the detail screen is shown.
     */
    fun showDetails(property: Property, enableFavorite: Boolean, addToBackStack: Boolean = true) {

        AppLogger.logInfo("Go to details ")
        val detailsFragment = PropertyDetailFragment(propertyType).apply {
            this.property = property
            if (enableFavorite) favorite = true
        }
        this.property = property

        showFragment(detailsFragment, addToBackStack, true, false)

        PropertyManager.markPropertyConsulted(property)
    }

    fun showFilters() {

        showFragment(FilterFragment.newInstance(propertyType), true, true, false)
    }

    /**
     * Tags each fragment and names its back stack entry with its class name, which onBackPressed
     * relies on to find the top fragment.
     */
    fun showFragment(
        fragment: Fragment,
        addToBackStack: Boolean,
        deferred: Boolean,
        resetStack: Boolean
    ) {

        // A deferred transaction comes from FragmentUtils, an immediate one directly from the
        // fragment manager.
        val ft = if (deferred) {
            FragmentUtils.beginTransaction(this)
        } else {
            supportFragmentManager.beginTransaction()
        }

        if (resetStack) {
            // With resetStack, the back stack is popped before the new fragment is added, so the
            // list opened from onCreate starts from an empty stack.
            supportFragmentManager.popBackStack()
        }
        if (addToBackStack)
            ft.addToBackStack(fragment.javaClass.name)

        ft.add(
            R.id.container_fragment,
            fragment,
            fragment.javaClass.name
        )

        ft.commitAllowingStateLoss()

        // The pending transactions are run right after the commit, so the fragment is in place
        // before the toolbar is updated.
        runOnUiThread { executePendingNow(this) }

        containerFragment.setVisibility(View.VISIBLE)
        // The toolbar is updated right away for the new fragment instead of waiting for the back
        // stack listener.
        updateActionBarForFragment(fragment)
    }

    var viewCache: MutableMap<Int, View> = mutableMapOf()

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

    /*****************************************************************************************
     FIN DE LA CLASSE
     *****************************************************************************************/
}
