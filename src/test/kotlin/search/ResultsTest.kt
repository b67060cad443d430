/*
 * Tests the results screen: paging, favourite hearts, the empty view, filters, failed loads,
 * recycled cards and recreation. Most tests use the default TestBackend server; the rest start a
 * BackendStandIn on an edited copy of the default seed and point the app.api.url system property
 * at it, restoring that property in finally so later tests reach the default server again.
 * resultsController builds ResultActivity from a search intent and idles two simulated seconds so
 * the first page is loaded before any check.
 */
package search

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.api.FilterHolder
import app.auth.TokenStore
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieTask
import com.google.android.material.slider.RangeSlider
import com.google.gson.JsonParser
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.dao.UserDAO
import com.renrinix.veltanor_android.model.search.Filters
import com.renrinix.veltanor_android.model.search.Search
import com.renrinix.veltanor_android.ui.hub.HubActivity
import com.renrinix.veltanor_android.ui.result.ResultActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import app.fragment.PropertyListFragment
import stubs.server.BackendStandIn
import testing.TestBackend
import veltanor.service.FavoriteService
import java.io.File
import java.time.Duration
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class ResultsTest {

    @Before
    fun setUp() {
        TestBackend.startApp()
    }

    @After
    fun tearDown() = TestBackend.resetRx()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun count(activity: ResultActivity) =
        activity.findViewById<RecyclerView>(R.id.property_list).adapter!!.itemCount

    /**
     * Uses the term as the label too, which the share and title checks do not depend on.
     */
    private fun results(term: String): ResultActivity = resultsController(term, term).get()

    private fun resultsController(term: String, label: String): ActivityController<ResultActivity> {
        val context = RuntimeEnvironment.getApplication()
        val search = Search(label = label, term = term)
        val intent = Intent(context, ResultActivity::class.java)
            .putExtra(context.getString(R.string.search_query), search)
            .putExtra(context.getString(R.string.filters), Filters(mySearch = search))
        return Robolectric.buildActivity(ResultActivity::class.java, intent).setup().also { idle() }
    }

    /** The stand-in with 31 more Lyon 69003 rentals: 30 at the seed's 780 €, one at 2000 €. */
    private fun standInWithManyInLyon(): BackendStandIn {
        // properties[0] is taken to be the seed's Lyon 69003 rental; the copies keep all its
        // fields except the new id.
        val seed = JsonParser.parseString(File(BackendStandIn.DEFAULT_SEED).readText()).asJsonObject
        val properties = seed.getAsJsonArray("properties")
        val lyon = properties[0].asJsonObject
        // Adds copies lyon-0 to lyon-30; copy 30 is priced 2000, which puts it outside the 300 to
        // 1000 rent range the hub test sets.
        repeat(31) { i ->
            properties.add(lyon.deepCopy().apply {
                addProperty("id", "lyon-$i")
                if (i == 30) addProperty("priceWithCharges", 2000.0)
            })
        }
        // The edited seed is written to a temporary file deleted when the JVM exits, and the
        // server is started from that path.
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
        return BackendStandIn.start(file.path)
    }

    /** The stand-in with one more Lyon 69003 rental, given no hook, pictures or rooms. */
    private fun standInWithABareLyonRental(): BackendStandIn {
        val seed = JsonParser.parseString(File(BackendStandIn.DEFAULT_SEED).readText()).asJsonObject
        val properties = seed.getAsJsonArray("properties")
        properties.add(properties[0].asJsonObject.deepCopy().apply {
            addProperty("id", "lyon-bare")
            // Drops the accroche, pictures and rooms keys so this rental has no hook to show.
            listOf("accroche", "pictures", "rooms").forEach { remove(it) }
        })
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
        return BackendStandIn.start(file.path)
    }

    @Test
    fun hubSearchListsTownAndRentMatchesThirtyAPageAndMoreOnScroll() {
        val server = standInWithManyInLyon()
        // Set before any activity is built so the app's requests reach this server.
        System.setProperty("app.api.url", server.apiUrl)
        try {
            val hub = Robolectric.buildActivity(HubActivity::class.java).setup().get()
            hub.findViewById<TextView>(R.id.searchBar).performClick()
            val picked = Search(label = "Lyon (69003)", term = "v:69003")
            // Simulates the place screen's reply, with the Search under the same "term" key the
            // place screen uses.
            shadowOf(hub).receiveResult(shadowOf(hub).nextStartedActivity, android.app.Activity.RESULT_OK, Intent().putExtra("term", picked))
            hub.findViewById<RangeSlider>(R.id.rent_seekbar).values = listOf(300f, 1000f)
            hub.findViewById<Button>(R.id.searchButton).performClick()

            val results = Robolectric.buildActivity(ResultActivity::class.java, shadowOf(hub).nextStartedActivity)
                .setup().get()
            idle()
            // With the rent range 300 to 1000 the test expects 31 matches: the first page shows
            // 30, and scrolling to position 29 loads the one left.
            assertEquals(30, count(results))
            results.findViewById<RecyclerView>(R.id.property_list).smoothScrollToPosition(29)
            idle()
            assertEquals(31, count(results))
        } finally {
            // Restores the default server's address even when an assertion fails, then stops this
            // server.
            System.setProperty("app.api.url", TestBackend.server.apiUrl)
            server.stop()
        }
    }

    @Test
    fun aCardsHeartTurnsOnThenOffAndAddsThenRemovesTheFavourite() {
        // Runs Lottie's tasks inline so the animation's composition is loaded before the check
        // below, not on another thread.
        LottieTask.EXECUTOR = Executor { it.run() }
        TestBackend.signIn(RuntimeEnvironment.getApplication())
        try {
            val heart = results("v:69003").findViewById<RecyclerView>(R.id.property_list)
                .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<LottieAnimationView>(R.id.favoriteAnimation)
            assertNotNull(heart.composition)
            heart.performClick()
            idle()
            // Progress past the midpoint stands for the heart turned on, below it for off.
            assertTrue(heart.progress > 0.5f)
            // The favourite is checked on the server through FavoriteService, not only through the
            // heart's state.
            assertTrue("r-lyon-1" in FavoriteService.getFavorites().blockingGet().map { it.propertyId })
            heart.performClick()
            idle()
            assertTrue(heart.progress < 0.5f)
            assertFalse("r-lyon-1" in FavoriteService.getFavorites().blockingGet().map { it.propertyId })
        } finally {
            // Removes the signed-in user and token even if a check fails.
            UserDAO.deleteUser()
            TokenStore.clear()
        }
    }

    @Test
    fun unknownPlaceShowsTheEmptyView() {
        val results = results("v:99999")
        assertEquals(0, count(results))
        assertEquals(View.VISIBLE, results.findViewById<View>(R.id.empty_view).visibility)
    }

    @Test
    fun filtersNarrowTheListAndResetClearsThem() {
        // The department term d:69 is expected to give three properties before any filter.
        val results = results("d:69")
        assertEquals(3, count(results))

        results.findViewById<View>(R.id.filters_button).performClick()
        idle()
        results.findViewById<RangeSlider>(R.id.area_seekbar_filter).values = listOf(20f, 60f)
        shadowOf(results).clickMenuItem(R.id.action_validate)
        idle()
        assertEquals(1, count(results))
        // The area range 20 to 60 leaves one property and must reach the query as area[between] =
        // 20..60.
        assertEquals("20..60", FilterHolder.getFilters().getQueryFromFilters()["area[between]"])

        results.findViewById<View>(R.id.filters_button).performClick()
        idle()
        shadowOf(results).clickMenuItem(R.id.action_reset)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(FilterHolder.getFilters().area)
        // After reset the area filter is null and the slider is back at its bounds, 15 to 200.
        assertEquals(listOf(15f, 200f), results.findViewById<RangeSlider>(R.id.area_seekbar_filter).values)
        // Validating the cleared filters brings back all three properties.
        shadowOf(results).clickMenuItem(R.id.action_validate)
        idle()
        assertEquals(3, count(results))
    }

    @Test
    fun aFailedSearchOrNextPageIsShown() {
        val server = standInWithManyInLyon()
        System.setProperty("app.api.url", server.apiUrl)
        try {
            val results = results("v:69003")
            assertEquals(30, count(results))
            // Stopping the server after the first page makes the next-page request fail, which
            // must show exactly one toast.
            server.stop()
            val toasts = ShadowToast.shownToastCount()
            results.findViewById<RecyclerView>(R.id.property_list).smoothScrollToPosition(29)
            idle()
            assertEquals(toasts + 1, ShadowToast.shownToastCount())
            // A new search against the stopped server must show one more toast; the server was
            // already stopped, so finally only restores the address.
            results("v:69003")
            assertEquals(toasts + 2, ShadowToast.shownToastCount())
        } finally {
            System.setProperty("app.api.url", TestBackend.server.apiUrl)
        }
    }

    @Test
    fun aRecycledCardDropsTheHookOfItsLastProperty() {
        val server = standInWithABareLyonRental()
        System.setProperty("app.api.url", server.apiUrl)
        try {
            val list = results("v:69003").findViewById<RecyclerView>(R.id.property_list)
            val holder = list.findViewHolderForAdapterPosition(0)!!
            assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.hook).visibility)
            // Rebinds the holder of the first card, which shows a hook, to the bare rental; the
            // hook must turn GONE rather than keep its last state.
            list.adapter!!.bindViewHolder(holder, 1)
            assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.hook).visibility)
        } finally {
            System.setProperty("app.api.url", TestBackend.server.apiUrl)
            server.stop()
        }
    }

    @Test
    fun recreatedResultsKeepTheShownPropertyAndOneList() {
        val controller = resultsController("v:69003", "Lyon (69003)")
        controller.get().findViewById<RecyclerView>(R.id.property_list).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.card).performClick()
        idle()
        // Recreates the activity while the detail opened from the first card is shown.
        val results = controller.recreate().get()
        idle()
        // The restored activity must hold exactly one list fragment, and keep the search label and
        // the shown property, whose share text is checked below.
        assertEquals(1, results.supportFragmentManager.fragments.count { it is PropertyListFragment })
        assertEquals("Lyon (69003)", results.getSearch().label)
        shadowOf(results).clickMenuItem(R.id.action_share)
        val text = shadowOf(results).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            .getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("Appartement T2\n69003 Lyon\nLOC-69003-01", text)
    }
}
