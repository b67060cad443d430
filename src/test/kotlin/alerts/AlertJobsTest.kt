/*
 * Robolectric tests of search alerts against TestBackend: creating one from the results screen,
 * then listing, renaming, rerunning and deleting on the alerts screen. Every test starts signed in
 * with no alert left on the server, because setUp deletes each one through AlertService.
 * openAlerts seeds alerts and opens AlertActivity; tapAlert lays out the list so its rows exist
 * and taps one. Checks read the server through AlertService, so they test what was saved, not only
 * what is shown.
 */
package alerts

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.alert.AlertWrite
import com.renrinix.veltanor_android.model.search.Filters
import com.renrinix.veltanor_android.model.search.Search
import com.renrinix.veltanor_android.ui.account.AccountManagementActivity
import com.renrinix.veltanor_android.ui.alerts.AlertActivity
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.renrinix.veltanor_android.ui.result.ResultActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.TestBackend
import veltanor.service.AlertService
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AlertJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        TestBackend.startApp()
        TestBackend.signIn(app)
        // Blocks until each deletion completes, so the alert count starts at zero.
        AlertService.getAlerts().blockingGet().forEach { AlertService.deleteAlert(it.id!!).blockingAwait() }
    }

    @After fun tearDown() = TestBackend.resetRx()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun count(a: AlertActivity) = a.findViewById<TextView>(R.id.countHeaderValue).text.toString()
    /**
     * Alert names as the server returns them now, in its order.
     */
    private fun names() = AlertService.getAlerts().blockingGet().map { it.name }

    @Test fun createFromResults() {
        // Notification permission is granted in advance so creating an alert does not stop to ask
        // for it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val intent = Intent(app, ResultActivity::class.java)
            .putExtra("search_query", Search(label = "Lyon", term = "Lyon"))
            .putExtra(app.getString(R.string.filters), Filters(radius = 5, latitude = 45.76, longitude = 4.83))
        val results = Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get()
        idle()
        shadowOf(results).clickMenuItem(R.id.action_alert)
        val account = Robolectric.buildActivity(AccountManagementActivity::class.java,
            shadowOf(results).nextStartedActivity).setup().get()
        idle()
        val chips = account.findViewById<FlexboxLayout>(R.id.filtersLayout)
        // One chip per filter: the search label, then the radius in km, for example radius 5 shows
        // as "5 km".
        assertEquals(listOf("Lyon", "5 km"), (0 until chips.childCount).map { (chips.getChildAt(it) as TextView).text.toString() })
        val create = account.findViewById<Button>(R.id.createAlertButton)
        // Create stays disabled while the alert name is empty.
        assertFalse(create.isEnabled)
        account.findViewById<TextInputLayoutVeltanor>(R.id.alertNameLayout).editText!!.setText("Lyon T2")
        create.performClick()
        idle()
        val stored = AlertService.getAlerts().blockingGet().single()
        assertEquals("Lyon T2", stored.name)
        // The stored alert keeps the radius from the results screen's filters.
        assertEquals(5, stored.filters?.radius)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The dialog's negative button leads on to AlertActivity, as the last check shows.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(AlertActivity::class.java.name, shadowOf(account).nextStartedActivity.component?.className)
    }

    private fun openAlerts(vararg names: String): AlertActivity {
        // Every seeded alert has the same label and search term and differs only by name.
        names.forEach { AlertService.createAlert(AlertWrite().apply { name = it; label = "Lyon"; term = "search=Lyon&radius=5" }).blockingGet() }
        val activity = Robolectric.buildActivity(AlertActivity::class.java).setup().get()
        idle()
        return activity
    }

    private fun tapAlert(activity: AlertActivity, position: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.alertsList)
        // measure with 0 (unspecified) then layout to a fixed size makes the RecyclerView create
        // its rows; without a layout pass getChildAt returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.getChildAt(position).performClick()
        idle()
    }

    @Test fun listWithCount() {
        val activity = openAlerts("Lyon", "Paris")
        // The header count matches the two seeded alerts and the rows keep creation order.
        assertEquals("2", count(activity))
        val list = activity.findViewById<RecyclerView>(R.id.alertsList)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(listOf("Lyon", "Paris"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.label_item).text.toString() })
    }

    @Test fun renameAndSave() {
        val activity = openAlerts("Lyon")
        tapAlert(activity, 0)
        val save = activity.findViewById<Button>(R.id.saveButton)
        val name = activity.findViewById<TextInputLayoutVeltanor>(R.id.nameInput).editText!!
        name.setText("")
        // Clearing the name disables Save; a new name re-enables it.
        assertFalse(save.isEnabled)
        name.setText("Lyon centre")
        save.performClick()
        idle()
        assertEquals(listOf("Lyon centre"), names())
        // Saving pops the edit screen, leaving the back stack empty.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
    }

    @Test fun rerunSearch() {
        AlertService.createAlert(AlertWrite().apply { name = "Lyon 5 km"; label = "Lyon"; term = "search=Lyon&radius=5&longitude=4.83&latitude=45.76" }).blockingGet()
        val activity = openAlerts()
        tapAlert(activity, 0)
        // Twice: the second run must send the same radius as the first.
        repeat(2) { activity.findViewById<Button>(R.id.searchButton).performClick() }
        // Discards the first run's intent, so the results screen is built from the second click's
        // intent.
        shadowOf(activity).nextStartedActivity
        val results = Robolectric.buildActivity(ResultActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // Lets main-looper tasks scheduled up to two seconds ahead run before the result count is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // 5 km around the place: the three Lyon and Villeurbanne rentals.
        assertEquals(3, results.findViewById<RecyclerView>(R.id.property_list).adapter!!.itemCount)
    }

    @Test fun deleteWithConfirmation() {
        val activity = openAlerts("Lyon")
        tapAlert(activity, 0)
        shadowOf(activity).clickMenuItem(R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(listOf("Lyon"), names())
        shadowOf(activity).clickMenuItem(R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf<String>(), names())
        // After confirming, the server holds no alert and the header count drops to "0".
        assertEquals("0", count(activity))
    }
}
