/*
 * Drives the applications screen in Robolectric against TestBackend. It signs in before each test
 * and creates a candidacy through CandidacyService. It then opens ApplicationsActivity from its
 * list or with the candidacy in the intent, and taps list rows, action rows and the send button.
 * Every tap is followed by idling the main looper, so posted UI work and callbacks have run before
 * anything is asserted. Assertions read texts from RecyclerView children and check the candidacy's
 * state on the server with blocking calls.
 */
package applications

import android.graphics.PixelFormat
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.TokenStore
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.activity.CreateStepWrite
import com.renrinix.veltanor_android.ui.applications.ApplicationsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testing.TestBackend
import veltanor.service.CandidacyService

/** The applications screen (menu "applications"): the list with its count, then one chat. */
@RunWith(RobolectricTestRunner::class)
class ApplicationsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * startApp runs before signIn, and every test here then acts as that signed-in user.
     */
    @Before fun setUp() {
        TestBackend.startApp()
        TestBackend.signIn(app)
    }

    /**
     * Resets the Rx state that TestBackend set up so the next test starts fresh.
     */
    @After fun tearDown() = TestBackend.resetRx()

    /**
     * Runs every task queued on the main looper; clicks and subscription results only show up in
     * views after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Robolectric lays nothing out by itself; measuring with zero specs and laying out at 1000 by
     * 8000 pixels makes the RecyclerView bind its rows, so childCount counts only rows that fit in
     * that height.
     */
    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1000, 8000) }
    /**
     * Reads the given TextView in each attached child, in child order; a child without that view
     * makes the call fail.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test fun listCountsCandidaciesAndChatSendsTheChosenAnswer() {
        CandidacyService.createStep(CreateStepWrite(type = "Candidature", propertyId = "r-nantes-1")).blockingGet()
        // Fetched after the creation so the expected count includes the new candidacy.
        val candidacies = CandidacyService.getCandidacies().blockingGet()
        val activity = Robolectric.buildActivity(ApplicationsActivity::class.java).setup().get()
        idle()

        val list = activity.findViewById<RecyclerView>(R.id.applicationsRecycler).laidOut()
        // Child 0 is the count header, so three candidacies give four children.
        assertEquals(candidacies.size + 1, list.childCount)
        assertEquals(candidacies.size.toString(), list.getChildAt(0).findViewById<TextView>(R.id.countHeaderValue).text)
        // The 1 skips the header; if no candidacy matches, indexOfFirst gives -1 and the row
        // becomes the header itself.
        val row = 1 + candidacies.indexOfFirst { it.property?.id == "r-nantes-1" }
        list.getChildAt(row).performClick(); idle()

        val messages = activity.findViewById<RecyclerView>(R.id.messagesRecycler).laidOut()
        // The chat's container must report an opaque background.
        assertEquals(PixelFormat.OPAQUE, (messages.parent as View).background.opacity)
        assertEquals(listOf("Candidature Candidature", "Votre candidature est enregistrée."), messages.texts(R.id.text_message_body))
        val actions = activity.findViewById<RecyclerView>(R.id.actionsRecycler).laidOut()
        assertEquals("Annuler ma demande", actions.texts(R.id.action_text).first())
        // Choosing an action only fills the answer field; nothing is sent until the send button is
        // tapped.
        actions.getChildAt(0).performClick(); idle()
        assertEquals("Votre demande de visite sera annulée.", activity.findViewById<TextView>(R.id.chatAnswer).text)
        activity.findViewById<ImageButton>(R.id.sendButton).performClick(); idle()

        assertEquals("Votre demande a été annulée.", messages.laidOut().texts(R.id.text_message_body).last())
        // row - 1 removes the header offset to index the fetched list again.
        assertEquals("aborted", CandidacyService.getCandidacy(candidacies[row - 1].id).blockingGet().state)
    }

    /** The applications screen opened on the chat of a new candidacy for that property, as after a visit request. */
    private fun openChat(propertyId: String): ActivityController<ApplicationsActivity> {
        // The candidacy travels as a parcelable extra under SELECTED_CANDIDACY_KEY, so the screen
        // opens straight on its chat; the controller is returned so tests can drive the lifecycle.
        val candidacy = CandidacyService.createStep(CreateStepWrite(type = "Candidature", propertyId = propertyId)).blockingGet()
        val intent = android.content.Intent(app, ApplicationsActivity::class.java).putExtra(ApplicationsActivity.SELECTED_CANDIDACY_KEY, candidacy)
        return Robolectric.buildActivity(ApplicationsActivity::class.java, intent).setup().also { idle() }
    }

    private fun chooseFirstAction(activity: ApplicationsActivity) {
        activity.findViewById<RecyclerView>(R.id.actionsRecycler).laidOut().getChildAt(0).performClick(); idle()
    }

    @Test fun aFailedSendKeepsTheAnswerAndSendForAnotherTry() {
        val activity = openChat("r-paris-1").get()
        chooseFirstAction(activity)
        val send = activity.findViewById<ImageButton>(R.id.sendButton)
        val token = TokenStore.getToken()
        // An invalid token makes only the first send fail; the real token is put back before the
        // retry.
        TokenStore.setToken("expired")
        send.performClick(); idle()
        TokenStore.setToken(token)

        assertEquals("Votre demande de visite sera annulée.", activity.findViewById<TextView>(R.id.chatAnswer).text)
        // After the failure the answer text is still there and send can be tapped again.
        assertTrue(send.isClickable)
        send.performClick(); idle()
        assertEquals("Votre demande a été annulée.", activity.findViewById<RecyclerView>(R.id.messagesRecycler).laidOut().texts(R.id.text_message_body).last())
    }

    @Test fun theChatKeepsTheChosenAnswerWhenTheUserComesBack() {
        val controller = openChat("r-saint-denis-1")
        chooseFirstAction(controller.get())
        // Leaves and returns to the activity without destroying it; the chosen answer must survive
        // this.
        controller.pause().stop().restart().start().resume(); idle()
        assertEquals("Votre demande de visite sera annulée.", controller.get().findViewById<TextView>(R.id.chatAnswer).text)
    }

    @Test fun aChatOpenedFromTheListShowsItsCandidacyAgainAfterRotation() {
        CandidacyService.createStep(CreateStepWrite(type = "Candidature", propertyId = "r-paris-2")).blockingGet()
        val candidacies = CandidacyService.getCandidacies().blockingGet()
        // This intent carries no candidacy, so after recreate the chat can only come from state
        // the activity restores.
        val controller = Robolectric.buildActivity(ApplicationsActivity::class.java).setup().also { idle() }
        val row = 1 + candidacies.indexOfFirst { it.property?.id == "r-paris-2" }
        controller.get().findViewById<RecyclerView>(R.id.applicationsRecycler).laidOut().getChildAt(row).performClick(); idle()

        // recreate destroys and rebuilds the activity the way a rotation does.
        controller.recreate(); idle()
        val messages = controller.get().findViewById<RecyclerView>(R.id.messagesRecycler).laidOut()
        assertEquals(listOf("Candidature Candidature", "Votre candidature est enregistrée."), messages.texts(R.id.text_message_body))
    }
}
