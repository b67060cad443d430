package app.ui.base

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import app.menu.MenuDrawerFragment
import app.resources.ViewIds

import com.renrinix.veltanor_android.R

import java.util.LinkedHashMap

/**
 * Base activity that attaches a side drawer to the layout and caches view lookups by id.
 */
abstract class BaseDrawerActivity : BaseActivity() {
    /**
     * Null until attachDrawer runs. onBackPressed and setDrawerLocked then skip the drawer steps,
     * and drawerToggle stays null too.
     */
    private var drawerLayout: DrawerLayout? = null

    var drawerToggle: ActionBarDrawerToggle? = null
        private set

    /**
     * Nothing in this class removes entries, so a cached view is kept for the activity's lifetime.
     */
    open val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        detectActivityType()
    }

    override fun onPostCreate(bundle: Bundle?) {
        super.onPostCreate(bundle)
        // drawerToggle is null unless attachDrawer has run. Syncing here, after state restore,
        // lets the indicator match a drawer restored as open.
        drawerToggle?.syncState()
    }

    /**
     * If no drawer is attached, this always falls through to the default back handling.
     */
    override fun onBackPressed() {
        val layout = drawerLayout
        // Only the drawer on the START edge is checked. An open drawer elsewhere does not stop the
        // default back handling.
        if (layout != null && layout.isDrawerOpen(GravityCompat.START)) {
            layout.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * drawerLayout must be stored before setupDrawer builds the toggle with it, and updateMenu
     * runs only after setupDrawer has created the MenuDrawerFragment. A null view only means no
     * click listener for the nav icon.
     */
    fun attachDrawer(view: View?, drawerLayout: DrawerLayout) {
        this.drawerLayout = drawerLayout
        // A tap on the view opens or closes the drawer through toggleDrawer.
        view?.setOnClickListener { onNavIconClick(it) }

        setupDrawer()
        navigationHelper?.updateMenu()
    }

    fun setSubtitle(subtitle: String) {
        (findCachedViewById(ViewIds.toolbar_subtitle) as TextView?)?.text = subtitle
        updateSubtitleVisibility()
    }

    fun setToolbarTitle(title: String) {
        (findCachedViewById(ViewIds.toolbar_title) as TextView?)?.text = title
        updateSubtitleVisibility()
    }

    private fun onNavIconClick(view: View) {
        toggleDrawer()
    }

    private fun setupDrawer() {
        // Each call replaces navigationHelper with a new MenuDrawerFragment and places it in
        // R.id.menu_drawer.
        navigationHelper = MenuDrawerFragment()

        drawerToggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            R.string.open_menu_drawer,
            R.string.close_menu_drawer
        )

        supportFragmentManager.beginTransaction()
            .add(R.id.menu_drawer, navigationHelper as MenuDrawerFragment)
            .commit()

        // As a drawer listener, the toggle follows each slide, open and close of drawerLayout.
        drawerToggle?.let {
            drawerLayout?.addDrawerListener(it)
            it.syncState()
        }
    }

    /**
     * The subtitle is visible only when it has text. A null or empty text sets it to GONE, so it
     * takes no layout space.
     */
    private fun updateSubtitleVisibility() {
        val subtitleView = findCachedViewById(ViewIds.toolbar_subtitle) as TextView?
        subtitleView?.let {
            val text = (findCachedViewById(ViewIds.toolbar_subtitle) as TextView?)?.text
            it.visibility = if (!text.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

    // Looks a view up once and keeps it for later calls
    override fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // Before setContentView this returns null, and the lookup is retried on the next call.
            view = findViewById(id)
            // Misses are not cached, so a view that is absent now is looked up again on the next
            // call.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * When locked is true, the back-arrow icon and LOCK_MODE_LOCKED_CLOSED are used. When false,
     * the burger icon and LOCK_MODE_UNLOCKED are used.
     */
    fun setDrawerLocked(locked: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(locked)
        // Disabling the drawer indicator makes the toggle show the icon given to
        // setHomeAsUpIndicator instead of its own.
        drawerToggle?.isDrawerIndicatorEnabled = !locked

        // LOCK_MODE_LOCKED_CLOSED closes an open drawer and blocks opening it by swipe.
        drawerLayout?.setDrawerLockMode(if (locked) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED)

        val iconResId = if (!locked) {
            R.drawable.ic_burger_green
        } else {
            R.drawable.ic_arrow_back_green
        }
        drawerToggle?.setHomeAsUpIndicator(iconResId)
    }
}
