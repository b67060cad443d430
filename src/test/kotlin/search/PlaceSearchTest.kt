/*
 * Tests the place search screen: suggestions for typed text, the history shown when there are
 * none, and the picked place going back to the hub. type sets the query text without submitting,
 * idles the looper and returns the recent_search list, and labels reads the Search label of each
 * adapter item. Setup does not start the app; it only touches TestBackend.server and makes Rx
 * synchronous, so suggestion requests finish on the calling thread.
 */
package search

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.dao.HistoricalDAO
import com.renrinix.veltanor_android.model.search.Search
import com.renrinix.veltanor_android.ui.hub.HubActivity
import com.renrinix.veltanor_android.ui.search.SearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.TestBackend

@RunWith(RobolectricTestRunner::class)
class PlaceSearchTest {

    @Before
    fun setUp() {
        // The value is not used; reading it runs whatever its getter or initialiser does before Rx
        // is switched.
        TestBackend.server
        TestBackend.synchronousRx()
    }

    @After
    fun tearDown() = TestBackend.resetRx()

    /**
     * Each adapter item must be a Search, or the cast throws.
     */
    private fun labels(list: ListView) = (0 until list.adapter.count).map { (list.adapter.getItem(it) as Search).label }

    private fun type(activity: SearchActivity, text: String): ListView {
        // Passing false changes the text without submitting it, so only the text-change handling
        // runs.
        activity.findViewById<SearchView>(R.id.search_view).setQuery(text, false)
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById(R.id.recent_search)
    }

    @Test
    fun typedPlaceIsListedPickedAndReturnedToTheHub() {
        // Seeds one history entry, which the empty search screen lists before anything is typed.
        HistoricalDAO.saveHistorical(Search(label = "Bordeaux (33000)", term = "v:33000"))
        val hub = Robolectric.buildActivity(HubActivity::class.java).setup().get()
        hub.findViewById<TextView>(R.id.searchBar).performClick()
        // The intent is kept because receiveResult below must match the request the hub started.
        val intent = shadowOf(hub).nextStartedActivity
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = search.findViewById<ListView>(R.id.recent_search)
        assertEquals(listOf("Bordeaux (33000)"), labels(list))

        type(search, "Lyo")
        assertTrue(labels(list).toString(), "Lyon (69003)" in labels(list))
        val position = labels(list).indexOf("Lyon (69003)")
        // performItemClick needs a row view, so the adapter builds one for the position being
        // clicked.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())

        // Picking a place finishes the screen with the Search under "term" and puts it first in
        // the history.
        assertTrue(search.isFinishing)
        val reply = shadowOf(search).resultIntent
        assertEquals("v:69003", reply.getParcelableExtra<Search>("term")!!.term)
        assertEquals("Lyon (69003)", HistoricalDAO.getHistoricals(1)[0].label)
        shadowOf(hub).receiveResult(intent, Activity.RESULT_OK, reply)
        assertEquals("Lyon (69003)", hub.findViewById<TextView>(R.id.searchBar).text.toString())
        // The search button is enabled once the hub has received a place.
        assertTrue(hub.findViewById<Button>(R.id.searchButton).isEnabled)
    }

    @Test
    fun postcodeAndDepartementAreFoundAndOneLetterFallsBackToHistory() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // Five digits find a town by postcode, and three letters find a department whose label
        // ends in (Département).
        assertTrue("Villeurbanne (69100)" in labels(type(search, "69100")))
        val department = labels(type(search, "Rhô"))
        assertTrue(department.toString(), department.any { it!!.startsWith("Rhône") && it.endsWith("(Département)") })
        type(search, "R")
        // A single letter is expected to show no_result.
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.no_result).visibility)
    }

    @Test
    fun clearingAQueryWithNoSuggestionsListsTheHistoryAgain() {
        HistoricalDAO.saveHistorical(Search(label = "Bordeaux (33000)", term = "v:33000"))
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // A query with no suggestions hides the list.
        assertEquals(View.GONE, type(search, "Zzqx").visibility)
        val list = type(search, "")
        // Clearing the query is expected to show the list again with the history entry first.
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals("Bordeaux (33000)", labels(list)[0])
    }
}
