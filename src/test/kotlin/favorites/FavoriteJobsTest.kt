/*
 * Tests the favorites screen against the test backend, with the server's favorite list taken as
 * the truth in each check. setUp signs in and deletes every stored favorite, so each test starts
 * from an empty server list. open() creates the given favorites, blocking until each exists, and
 * only then builds FavoritesActivity, so its first load sees them. rows() forces a layout so the
 * RecyclerView binds its children, and texts() flattens a row into its TextView strings for the
 * assertions. The tests cover the list, the map, removal behind a dialog, visit requests and
 * changes made offline.
 */
package favorites

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.FavoriteRepository
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.favorite.FavoriteWrite
import com.renrinix.veltanor_android.ui.account.AccountManagementActivity
import com.renrinix.veltanor_android.ui.favorites.FavoritesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import testing.TestBackend
import veltanor.service.FavoriteService
import veltanor.service.PropertyService

@RunWith(RobolectricTestRunner::class)
class FavoriteJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        TestBackend.startApp()
        TestBackend.signIn(app)
        // Each delete blocks until the server has taken it, so the row counts below start from
        // nothing.
        FavoriteService.getFavorites().blockingGet().forEach { FavoriteService.deleteFavorite(it.id).blockingAwait() }
    }

    @After fun tearDown() = TestBackend.resetRx()

    /**
     * Runs every task queued on Robolectric's paused main looper; work posted to the main thread
     * stays pending until this is called.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Keeps the server's order of property ids, so list assertions also check order.
     */
    private fun onServer() = FavoriteService.getFavorites().blockingGet().map { it.propertyId }

    private fun open(vararg ids: String): FavoritesActivity {
        ids.forEach { FavoriteService.createFavorite(FavoriteWrite().apply { propertyId = it; type = 0 }).blockingGet() }
        // setup() drives the activity through create, start, resume and visible; the idle that
        // follows delivers the load posted back to the main thread.
        val activity = Robolectric.buildActivity(FavoritesActivity::class.java).setup().get()
        idle()
        return activity
    }

    private fun rows(activity: FavoritesActivity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.favoritesList)
        // Measuring with spec 0 (unspecified) and laying out in 1000 by 5000 pixels gives the list
        // room to bind and attach its rows; without a layout it has no children.
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> listOf()
    }

    @Test fun listShowsFavorites() {
        // Two favorites give three rows: row 0 starts with the text 2, and rows 1 and 2 carry the
        // property details.
        val rows = rows(open("r-lyon-1", "r-paris-1"))
        assertEquals("2", texts(rows[0]).first())
        // The row's texts are the failure message, so a failed check prints what the row showed.
        assertTrue(texts(rows[1]).toString(), texts(rows[1]).containsAll(listOf("3", "Location · Appartement T2", "780.0 € CC", "2 pièces · 48.0 m²")))
        assertTrue(texts(rows[2]).contains("Location · Studio"))
    }

    @Test fun mapShowsFavorites() {
        val activity = open("r-lyon-1", "r-paris-1")
        shadowOf(activity).clickMenuItem(R.id.action_map)
        idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.container_fragment_favorite_list).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.container_fragment_favorite_map).visibility)
        // The map view is the first child of container_map; it needs a measure and layout before
        // it can draw on the 1000 by 1000 bitmap.
        val map = activity.findViewById<FrameLayout>(R.id.container_map).getChildAt(0)
        map.measure(0, 0); map.layout(0, 0, 1000, 1000)
        val canvas = Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888))
        map.draw(canvas)
        // Robolectric's canvas shadow counts drawCircle calls; two circles are expected, one per
        // favorite opened.
        assertEquals(2, shadowOf(canvas).circlePaintHistoryCount)
    }

    @Test fun removeWithConfirmation() {
        val activity = open("r-lyon-1", "r-paris-1")
        // Row 1 is the first property row, r-lyon-1; the negative button must leave both favorites
        // on the server.
        rows(activity)[1].findViewById<View>(R.id.delete_favorite).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(listOf("r-lyon-1", "r-paris-1"), onServer())
        // This time the positive button confirms, so r-lyon-1 is deleted and only r-paris-1
        // remains.
        rows(activity)[1].findViewById<View>(R.id.delete_favorite).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("r-paris-1"), onServer())
        // Two rows remain: the leading row and the one favorite left.
        assertEquals(2, rows(activity).size)
    }

    @Test fun askForVisit() {
        val activity = open("r-lyon-1", "r-villeurbanne-1")
        // 1190 € is more than 34 % of the user's 3200 €: refused.
        rows(activity)[2].findViewById<View>(R.id.ask_visit).performClick()
        // A refused visit shows eligibility_error in an alert and starts no activity.
        assertEquals(app.getString(R.string.eligibility_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertNull(shadowOf(activity).nextStartedActivity)
        // Row 1, r-lyon-1, passes the check and leads to AccountManagementActivity in visit-choice
        // mode.
        rows(activity)[1].findViewById<View>(R.id.ask_visit).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AccountManagementActivity::class.java.name, next.component?.className)
        assertEquals(AccountManagementActivity.AccountManagementMode.AUTHENTICATION_WITH_RESULT_VISIT_CHOICE.value, next.getIntExtra("mode", -1))
        // The properties extra is a string that must contain the chosen property's id.
        assertTrue(next.getStringExtra(app.getString(R.string.properties_intent))!!.contains("r-lyon-1"))
    }

    @Test fun offlineChangesSentWhenNetworkReturns() {
        FavoriteService.createFavorite(FavoriteWrite().apply { propertyId = "r-paris-1"; type = 0 }).blockingGet()
        // single() fails unless the repository holds exactly the one favorite just created, which
        // removeFavorite needs later.
        val paris = FavoriteRepository.observeFavorites(app).blockingGet().single()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // The current network info is saved so the connection can be restored after the offline
        // steps.
        val network = cm.activeNetworkInfo
        // With no active network info the app sees itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        // An empty filter map fetches the properties, from which r-lyon-1 is picked for adding.
        val property = PropertyService.getProperties(mapOf()).blockingGet().properties.first { it.id == "r-lyon-1" }
        FavoriteRepository.addFavorite(app, property, false).blockingAwait()
        FavoriteRepository.removeFavorite(app, paris.id).blockingAwait()
        // Both offline changes completed, yet the server still holds only r-paris-1.
        assertEquals(listOf("r-paris-1"), onServer())
        shadowOf(cm).setActiveNetworkInfo(network)
        // The connectivity broadcast is what lets the queued add and remove reach the server;
        // idle() runs its delivery.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertEquals(listOf("r-lyon-1"), onServer())
    }
}
