/*
 * Tests how NotificationService handles pushed alert messages and new push tokens. deliver hands a
 * RemoteMessage, with the notification text under "message" and an alert JSON under "data", to a
 * freshly set-up service, and posted reads what it posted from the shadow NotificationManager.
 * Tapping a notification's content intent is expected to start SearchActivity, which in turn
 * starts ResultActivity for the alert's search. tearDown clears the token and FilterHolder.filters
 * so an alert's filters do not carry into other tests.
 */
package push

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.api.FilterHolder
import app.auth.TokenStore
import app.property.AppLaunchPrefs
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.search.Search
import com.renrinix.veltanor_android.services.notifications.NotificationService
import com.renrinix.veltanor_android.services.notifications.RegistrationIntentService
import com.renrinix.veltanor_android.ui.result.ResultActivity
import com.renrinix.veltanor_android.ui.search.SearchActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.TestBackend

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A saved alert for the 69003 term with a rent limit of 900 in both its query term and its
     * filters; opening it is expected to list one property.
     */
    private val alert = """{"id":"a-1","name":"Lyon 3e","label":"Lyon (69003)","type":0,
        "term":"search=v:69003&priceWithCharges[lte]=900",
        "filters":{"mySearch":{"label":"Lyon (69003)","term":"v:69003"},"priceWithCharges":{"lte":"900"}}}"""

    @Before fun setUp() {
        TestBackend.startApp()
    }

    @After fun tearDown() {
        TestBackend.resetRx()
        TokenStore.clear()
        FilterHolder.filters = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Sets up a new service instance on every call, so two deliveries do not share service state.
     */
    private fun deliver(data: String = alert) = Robolectric.setupService(NotificationService::class.java).onMessageReceived(
        RemoteMessage.Builder("hub").addData("message", "2 nouveaux biens").addData("data", data).build())

    /**
     * Lists every notification posted so far, in posting order.
     */
    private fun posted() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test fun anAlertMessageOpensTheAlertsResults() {
        TestBackend.signIn(app)
        deliver()
        val notification = posted().single()
        assertEquals("notification_channel", notification.channelId)
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("2 nouveaux biens", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // Sending the pending intent starts SearchActivity, which Robolectric records on the
        // application's shadow.
        notification.contentIntent.send()
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The results activity is built from the intent SearchActivity started, so the alert
        // passes through the search screen before the list.
        val results = Robolectric.buildActivity(ResultActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        idle()
        assertEquals("Lyon (69003)", results.supportActionBar?.title)
        assertEquals(1, results.findViewById<RecyclerView>(R.id.property_list).adapter?.itemCount)
    }

    @Test fun aSecondAlertOpensItsOwnSearch() {
        TestBackend.signIn(app)
        deliver()
        // The second alert carries no filters and no type, only its own label and term.
        deliver("""{"id":"a-2","name":"Paris","label":"Paris (75001)","term":"search=v:75001"}""")
        posted().last().contentIntent.send()
        // The tapped notification must carry the second alert's search, not a copy of the first's.
        assertEquals("Paris (75001)", shadowOf(app).nextStartedActivity.getParcelableExtra<Search>("search")?.label)
    }

    @Test fun noNotificationWithoutASignedInUser() {
        // Without signIn nothing may be posted, even for a well-formed alert.
        deliver()
        assertEquals(0, posted().size)
    }

    @Test fun aNewTokenIsKeptAndRegisteredForTheUsersEmail() {
        TestBackend.signIn(app)
        // onNewToken is expected to start RegistrationIntentService; the next started service is
        // then built and its handleIntent runs on this thread.
        Robolectric.setupService(NotificationService::class.java).onNewToken("new-token")
        Robolectric.buildIntentService(RegistrationIntentService::class.java, shadowOf(app).nextStartedService)
            .create().handleIntent()
        idle()

        // Reads the result of the Firebase token task, which the stored token and the registration
        // are both compared with.
        val token = FirebaseMessaging.getInstance().token.result
        assertEquals(token, AppLaunchPrefs.getNotificationToken(app))
        // The registration is read as JSON from the named shared preferences file under the key
        // mytemplate; its pnsHandle must be the token and its tags must hold the signed-in user's
        // email.
        val registration = JSONObject(app.getSharedPreferences("notification-hub-notification-hub-prod", 0)
            .getString("mytemplate", null)!!)
        assertEquals(token, registration.getString("pnsHandle"))
        assertEquals("[\"camille.martin@example.org\"]", registration.getJSONArray("tags").toString())
    }
}
