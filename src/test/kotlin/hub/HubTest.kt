/*
 * Tests the hub screen starting signed out: its search sliders and tabs, the place search and the
 * side menu. setUp clears the saved user and tokens, and the one signed-in test signs in itself.
 * choosePlace() answers the place search started from the bar, and search() then taps search and
 * returns the intent that follows. openMenu() opens the drawer and returns its items, which
 * click() then uses to find the row it taps.
 */
package hub

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.core.view.GravityCompat
import app.auth.TokenStore
import app.contact.ConsentType
import app.navigation.MenuItem
import com.google.android.material.tabs.TabLayout
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.dao.UserDAO
import com.renrinix.veltanor_android.model.search.Filters
import com.renrinix.veltanor_android.model.search.Search
import com.renrinix.veltanor_android.ui.favorites.FavoritesActivity
import com.renrinix.veltanor_android.ui.hub.HubActivity
import com.renrinix.veltanor_android.ui.result.ResultActivity
import com.renrinix.veltanor_android.ui.search.SearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testing.TestBackend

@RunWith(RobolectricTestRunner::class)
class HubTest {

    @Before fun setUp() {
        TestBackend.server
        // Prepares Rx through TestBackend for the test; tearDown calls resetRx after each test.
        TestBackend.synchronousRx()
        // With no saved user and no tokens the hub opens signed out, which the signed-out menu
        // test depends on.
        UserDAO.deleteUser()
        TokenStore.clear()
    }

    @After fun tearDown() = TestBackend.resetRx()

    /**
     * setup() runs the activity through its lifecycle up to visible.
     */
    private fun hub() = Robolectric.buildActivity(HubActivity::class.java).setup().get()
    private fun HubActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Opens the place search from the bar and returns the place chosen there. */
    private fun choosePlace(hub: HubActivity, label: String) {
        hub.findViewById<TextView>(R.id.searchBar).performClick()
        // Tapping the bar starts SearchActivity for a result instead of searching directly.
        val forResult = shadowOf(hub).nextStartedActivityForResult
        assertEquals(SearchActivity::class.java.name, forResult.intent.component!!.className)
        val place = Search(label = label, term = "v:69001")
        // Returns the chosen place under the term extra, as SearchActivity would.
        shadowOf(hub).receiveResult(forResult.intent, Activity.RESULT_OK, Intent().putExtra("term", place))
    }

    private fun search(hub: HubActivity, label: String): Intent {
        choosePlace(hub, label)
        hub.findViewById<Button>(R.id.searchButton).performClick()
        // The search tap starts a plain activity, the results screen.
        return shadowOf(hub).nextStartedActivity
    }

    @Test
    fun hubSearchesTheChosenPlaceWithTheSliders() {
        val hub = hub()
        // Default ranges of the rent, bedroom and area sliders.
        assertEquals("300 € - 3000 €", hub.text(R.id.rentIntervalText))
        assertEquals("1 - 5 chambres", hub.text(R.id.bedroomIntervalText))
        assertEquals("10 m² - 200 m²", hub.text(R.id.areaIntervalText))
        // Search stays disabled until a place is chosen.
        assertFalse(hub.findViewById<Button>(R.id.searchButton).isEnabled)

        val results = search(hub, "Lyon")
        assertEquals("Lyon", hub.text(R.id.searchBar))
        assertEquals(ResultActivity::class.java.name, results.component!!.className)
        val filters = results.getParcelableExtra<Filters>(hub.getString(R.string.filters))!!
        assertEquals("Lyon", filters.search)
        // On the rental tab the upper rent bound, 3000, goes into the query as
        // priceWithCharges[lte] and price stays unset.
        assertEquals("3000", filters.getQueryFromFilters()["priceWithCharges[lte]"])
        assertNull(filters.price)
        // Property type 0 is sent for the first tab.
        assertEquals(0, results.getIntExtra(hub.getString(R.string.property_type), -1))
    }

    @Test
    fun searchWaitsForAPlaceLabelAndTheSaleTabSearchesByPrice() {
        val hub = hub()
        // A place whose label is a single space leaves the search button disabled.
        choosePlace(hub, " ")
        assertFalse(hub.findViewById<Button>(R.id.searchButton).isEnabled)

        val tabs = hub.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(2, tabs.tabCount)
        // Selecting the second tab switches the label to price and the range to 150000 € - 1000000
        // €.
        tabs.getTabAt(1)!!.select()
        assertEquals(hub.getString(R.string.price), hub.text(R.id.priceLabel))
        assertEquals("150000 € - 1000000 €", hub.text(R.id.rentIntervalText))

        val filters = search(hub, "Lyon").getParcelableExtra<Filters>(hub.getString(R.string.filters))!!
        // A sale search sets price and leaves priceWithCharges unset, the reverse of the rental
        // tab.
        assertNotNull(filters.price)
        assertNull(filters.priceWithCharges)
    }

    private fun openMenu(hub: HubActivity): List<MenuItem> {
        hub.findViewById<ImageView>(R.id.hubMenuButton).performClick()
        // The drawer slides in as the screen is drawn: let the slide's time pass, then draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The whole screen is drawn onto a bitmap of its own size.
        val screen = hub.window.decorView
        screen.draw(Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)))
        assertTrue(hub.findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerVisible(GravityCompat.START))
        val list = hub.findViewById<ListView>(R.id.menu_list)
        // Every adapter item is cast to MenuItem; a different item type fails here.
        return (0 until list.adapter.count).map { list.adapter.getItem(it) as MenuItem }
    }

    private fun click(hub: HubActivity, items: List<MenuItem>, item: MenuItem): Intent {
        val list = hub.findViewById<ListView>(R.id.menu_list)
        // indexOf gives -1 for an item not in the menu, and the adapter call below then fails.
        val row = items.indexOf(item)
        // The row index is passed as both position and id, and the row view comes from the
        // adapter.
        list.performItemClick(list.adapter.getView(row, null, list), row, row.toLong())
        return shadowOf(hub).nextStartedActivity
    }

    @Test
    fun signedOutMenuShowsSignInAndThePublicItems() {
        val hub = hub()
        val items = openMenu(hub)
        assertTrue(MenuItem.HOME in items && MenuItem.CONTACT in items)
        assertFalse(MenuItem.FAVORITES in items || MenuItem.PROFILE in items)
        assertEquals(hub.getString(R.string.lbl_login), hub.text(R.id.authentication))
        // Signed out, the header with the user's name is not present at all.
        assertNull(hub.findViewById(R.id.headerName))

        val page = click(hub, items, MenuItem.HELP)
        assertEquals(Intent.ACTION_VIEW, page.action)
        // HELP opens the FAQ address with an ACTION_VIEW intent rather than a screen of the app.
        assertEquals(ConsentType.FAQ.url, page.dataString)
    }

    @Test
    fun signedInMenuShowsTheUserAndOpensFavourites() {
        // Signing in with no email uses TestBackend's default account, whose name and email the
        // header then shows.
        TestBackend.signIn(RuntimeEnvironment.getApplication())
        val hub = hub()
        val items = openMenu(hub)
        assertEquals("Camille", hub.text(R.id.headerName))
        assertEquals("camille.martin@example.org", hub.text(R.id.headerEmail))

        // The signed-in menu holds FAVORITES, and tapping it opens FavoritesActivity.
        assertEquals(FavoritesActivity::class.java.name, click(hub, items, MenuItem.FAVORITES).component!!.className)
    }
}
