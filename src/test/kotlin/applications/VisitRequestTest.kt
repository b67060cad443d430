/*
 * Tests the "ask for a visit" choice on ResultActivity in Robolectric, signed in against
 * TestBackend. askForVisit loads a property through PropertyService, opens ResultActivity with it
 * as a tapped result would, and taps the visit button. The shared activity field is then used by
 * tap, field and the other helpers. Each test takes one way: a physical slot picked in the
 * calendar and confirmed in a dialog, a recall form, a direct candidacy, or the sale visit form.
 * When a way succeeds, ResultActivity starts ApplicationsActivity with a Candidacy under
 * "selected_candidacy". The last step's answer message shows what was sent.
 */
package applications

import android.app.AlertDialog
import android.content.Intent
import android.text.InputType
import android.view.View
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.activity.Candidacy
import com.renrinix.veltanor_android.model.activity.CreateStepWrite
import com.renrinix.veltanor_android.model.property.PropertyType
import com.renrinix.veltanor_android.model.rdv.RendezVous
import com.renrinix.veltanor_android.ui.applications.ApplicationsActivity
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.renrinix.veltanor_android.ui.result.ResultActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import telvara.RdvCalendarAdapter
import testing.TestBackend
import veltanor.service.CandidacyService
import veltanor.service.PropertyService
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** "Ask for a visit" on a property's detail, signed in: the visit choice and each of its ways. */
@RunWith(RobolectricTestRunner::class)
class VisitRequestTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by askForVisit; calling any helper before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: ResultActivity

    @Before fun setUp() {
        TestBackend.startApp()
        TestBackend.signIn(app)
    }

    @After fun tearDown() = TestBackend.resetRx()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the property's detail as a tapped result does, then taps "ask for a visit". */
    private fun askForVisit(id: String, type: PropertyType = PropertyType.RENT) {
        // Rent and sale properties come from different listings, and the id must be in the first
        // result with no filters, or first throws NoSuchElementException.
        val service = if (type == PropertyType.RENT) PropertyService.getProperties(mapOf()) else PropertyService.getSaleProperties(mapOf())
        val property = service.blockingGet().properties.first { it.id == id }
        // The extras are the ones a tapped search result passes: the property, its favourite flag
        // and the type's value.
        val intent = Intent(app, ResultActivity::class.java).putExtra("property", property)
            .putExtra("isFavorite", true).putExtra("property_type", type.value)
        activity = Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get()
        tap(R.id.ask_for_visit)
    }

    /**
     * Clicks and then idles, so the screen's reaction has happened before the caller continues.
     */
    private fun tap(id: Int) { activity.findViewById<android.view.View>(id).performClick(); idle() }
    private fun field(id: Int) = activity.findViewById<TextInputLayoutVeltanor>(id)

    /** The applications screen started with the created candidacy. */
    private fun startedCandidacy(): Intent {
        // nextStartedActivity removes the intent from Robolectric's queue of started activities,
        // so each call sees the next one, or null when none is left.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ApplicationsActivity::class.java.name, next.component?.className)
        return next
    }

    /**
     * The !! make the test fail when the candidacy has no steps or its last step has no answer.
     */
    private fun lastSent(candidacy: Candidacy) = candidacy.steps!!.last().answer!!.message

    /** The physical-visit slots: one column per day. */
    private fun physicalVisitDays(): RecyclerView {
        tap(R.id.physicalVisitButton)
        // A 2000 by 2000 layout binds several day columns at once.
        return activity.findViewById<RecyclerView>(R.id.rdv_list).apply { measure(0, 0); layout(0, 0, 2000, 2000) }
    }

    /**
     * Tapping a slot opens an AlertDialog; its positive button sends the request.
     */
    private fun confirm(slot: TextView) {
        slot.performClick(); idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
    }

    @Test fun physicalVisitSlotsByDayAndConfirmedSlotOpensApplications() {
        askForVisit("r-lyon-1")
        val days = physicalVisitDays()
        // At least two days are needed for the loop to compare more than one column.
        assertTrue(days.childCount > 1)
        for (i in 0 until days.childCount) {
            val column = days.getChildAt(i)
            // Each slot view carries its RendezVous in its tag.
            val slot = column.findViewById<TextView>(R.id.timeslot0).tag as RendezVous
            // The first ten characters of start are the ISO date, formatted as weekday, two-digit
            // day and month name in French, e.g. "mardi" then "05" then the month.
            val day = LocalDate.parse(slot.start!!.substring(0, 10)).format(DateTimeFormatter.ofPattern("EEEE dd MMMM", Locale.FRANCE))
            // The label is lowercased, so only the words and their order are compared, not
            // capitals.
            assertEquals(day, column.findViewById<TextView>(R.id.dayLabel).text.toString().lowercase(Locale.FRANCE))
        }
        val slot = days.getChildAt(0).findViewById<TextView>(R.id.timeslot0)
        confirm(slot)
        val intent = startedCandidacy()
        val candidacy = intent.getParcelableExtra<Candidacy>("selected_candidacy")!!
        assertEquals("new_appointment", candidacy.state)
        // The message sent for a physical visit ends with the slot's raw start string.
        val sent = "Demande de visite Visite sur place le ${(slot.tag as RendezVous).start}"
        assertEquals(sent, lastSent(candidacy))
        // The applications screen opens on that candidacy's chat.
        val applications = Robolectric.buildActivity(ApplicationsActivity::class.java, intent).setup().get()
        idle()
        // The chat list is laid out at 1000 by 5000 pixels so its rows are bound before they are
        // read.
        val messages = applications.findViewById<RecyclerView>(R.id.messagesRecycler).apply { measure(0, 0); layout(0, 0, 1000, 5000) }
        val texts = (0 until messages.childCount).map { messages.getChildAt(it).findViewById<TextView>(R.id.text_message_body).text.toString() }
        // The list of texts is the failure message, to show what the chat held instead.
        assertTrue(texts.toString(), sent in texts)
    }

    @Test fun bookedSlotShowsTheErrorAndStays() {
        askForVisit("r-bordeaux-1")
        val slot = physicalVisitDays().getChildAt(0).findViewById<TextView>(R.id.timeslot0)
        val taken = slot.tag as RendezVous
        // Someone else's request takes the slot meanwhile.
        CandidacyService.createStep(CreateStepWrite(type = "Visite sur place", propertyId = "r-bordeaux-1",
            timeslotId = taken.id, appointment = taken.start)).blockingGet()
        // Confirming a slot already taken on the server must fail.
        confirm(slot)
        // The error comes as a dialog with the generic service error text, and no screen is
        // started.
        val error = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals(app.getString(R.string.alert_error_service_generic), error.text.toString())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test fun aRowBoundToADayWithFewerSlotsShowsOnlyThatDaysSlots() {
        askForVisit("r-paris-1")
        val taken = physicalVisitDays().getChildAt(0).findViewById<TextView>(R.id.timeslot0).tag as RendezVous
        // Someone else's request takes the first day's first slot; that day now has one slot less.
        CandidacyService.createStep(CreateStepWrite(type = "Visite sur place", propertyId = "r-paris-1",
            timeslotId = taken.id, appointment = taken.start)).blockingGet()
        // Opens the detail again so the calendar is loaded after the first day lost its slot.
        askForVisit("r-paris-1")
        val days = physicalVisitDays()
        // A day row has six slot views; slots a day lacks are not VISIBLE.
        val slotIds = listOf(R.id.timeslot0, R.id.timeslot1, R.id.timeslot2, R.id.timeslot3, R.id.timeslot4, R.id.timeslot5)
        // Lists the RendezVous of the visible slots of a row, in slot order.
        fun shown(row: View) = slotIds.map { row.findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }.map { it.tag as RendezVous }
        val firstDay = shown(days.getChildAt(0))
        // The second day's row, recycled for the first day.
        val holder = days.getChildViewHolder(days.getChildAt(1)) as RdvCalendarAdapter.RdvViewHolder
        (days.adapter as RdvCalendarAdapter).onBindViewHolder(holder, 0)
        // Only day 0's slots may be visible, with none left over from the other day.
        assertEquals(firstDay.map { it.id }, shown(holder.itemView).map { it.id })
        assertFalse(taken.id in firstDay.map { it.id })
    }

    @Test fun recallRefusesEmptyPhoneThenCreatesRecall() {
        askForVisit("r-lyon-2")
        tap(R.id.recallButton)
        val send = activity.findViewById<Button>(R.id.recall_validate)
        // Date position 1 and hour position 0 become "jour 2, créneau 0" in the message, so the
        // day is counted from 1 and the slot from 0.
        field(R.id.recall_date).spinner!!.setSelection(1)
        field(R.id.recall_hour).spinner!!.setSelection(0)
        field(R.id.recall_phone).editText!!.setText("")
        // An empty phone number keeps the validate button disabled.
        assertFalse(send.isEnabled)
        field(R.id.recall_phone).editText!!.setText("0612345678")
        assertTrue(send.isEnabled)
        send.performClick(); idle()

        val candidacy = startedCandidacy().getParcelableExtra<Candidacy>("selected_candidacy")!!
        assertEquals("recall", candidacy.state)
        assertEquals("Demande de rappel au 0612345678 (jour 2, créneau 0)", lastSent(candidacy))
    }

    @Test fun candidacyCreatesCandidacyAndOpensApplications() {
        askForVisit("r-lyon-2")
        tap(R.id.candidacyButton)
        val candidacy = startedCandidacy().getParcelableExtra<Candidacy>("selected_candidacy")!!
        assertEquals("r-lyon-2", candidacy.property?.id)
        assertEquals("Candidature Candidature", lastSent(candidacy))
    }

    @Test fun saleVisitFormNeedsConsentThenSends() {
        askForVisit("s-lyon-1", PropertyType.SALE)
        // A sale property has no physical visit button; its visit goes through the form.
        assertEquals(android.view.View.GONE, activity.findViewById<Button>(R.id.physicalVisitButton).visibility)
        tap(R.id.propertyVisitButton)
        // The email field's input type is a text class with the email variation.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, field(R.id.emailInput).editText!!.inputType)
        field(R.id.surnameInput).editText!!.setText("Martin")
        field(R.id.nameInput).editText!!.setText("Camille")
        field(R.id.emailInput).editText!!.setText("camille.martin@example.org")
        field(R.id.phoneInput).editText!!.setText("0600000001")
        tap(R.id.sendVisitButton)
        // All fields are filled but the consent box is unticked, so sending only shows the
        // bad-entries toast.
        assertEquals(app.getString(R.string.personal_data_bad_entries), ShadowToast.getTextOfLatestToast())
        activity.findViewById<CheckBox>(R.id.rgpdCheckbox).isChecked = true
        tap(R.id.sendVisitButton)
        assertEquals(app.getString(R.string.property_visit_sent), ShadowToast.getTextOfLatestToast())
    }
}
