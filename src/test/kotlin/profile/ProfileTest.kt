/*
 * Tests the profile screen, the company offers screen and the contact form, each against a user
 * created for the test. setUp posts the user's JSON straight to the server's users endpoint,
 * requires a 201 answer, then signs in with that email. The helpers look a view up in the
 * fragments' views first, taking the last match, and fall back to the activity, so while a dialog
 * fragment is open, typing and taps land in the dialog. tearDown removes the locally saved user
 * after each test.
 */
package profile

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.UserManager
import app.profile.PasswordDialogFragment
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.dao.UserDAO
import com.renrinix.veltanor_android.ui.account.AccountManagementActivity
import com.renrinix.veltanor_android.ui.companies.CompanyOffersActivity
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.renrinix.veltanor_android.ui.folder.FolderActivity
import com.renrinix.veltanor_android.ui.hub.HubActivity
import com.renrinix.veltanor_android.ui.pages.ContactUsActivity
import com.renrinix.veltanor_android.ui.profile.ProfileActivity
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
import testing.TestBackend
import app.contact.ContactFragment
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so every test gets its own email and account.
     */
    private val email = "profile-${UUID.randomUUID()}@example.org"

    @Before
    fun setUp() {
        TestBackend.startApp()
        // A user of its own on the stand-in (the tests change and delete it), signed in.
        val post = URL(TestBackend.server.apiUrl + "users").openConnection() as HttpURLConnection
        // A POST whose JSON body is written to the connection's output stream.
        post.apply { requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "application/json") }
        post.outputStream.use {
            it.write(("""{"email":"$email","name":"Lea","lastname":"Durand","phone":"0611223344","birthPostalCode":"69003",""" +
                """"birthCity":"Lyon","address":"1 rue Paul Bert","postalCode":"69003","city":"Lyon","householdMonthlyNetIncome":6000,""" +
                """"inCompanyOver20Employees":true,"company":"Exemple SA","codeEntreprise":"12345678900012"}""").toByteArray())
        }
        // Reading responseCode sends the request; 201 is required before signing in.
        assertEquals(201, post.responseCode)
        TestBackend.signIn(app, email)
    }

    @After
    fun tearDown() {
        TestBackend.resetRx()
        UserDAO.deleteUser()
    }

    @Test
    fun companyOffersForTheUsersCodeOrAnotherInListAndMapAndAskVisit() {
        val offers = Robolectric.buildActivity(CompanyOffersActivity::class.java).setup().get()
        idle()
        // With the user's own company code the offers are r-villeurbanne-1 then r-paris-2.
        assertEquals(listOf("r-villeurbanne-1", "r-paris-2"), offers.properties.map { it.id })
        assertEquals(2, listed(offers))

        val code = offers.findViewById<TextInputLayoutVeltanor>(R.id.companyInput)!!.editText!!
        code.setText("99999999999999")
        // The search for a code runs when the done action is sent from the keyboard, not on each
        // change of the text.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        assertEquals(0, listed(offers))
        assertEquals(app.getString(R.string.error_no_company_offers), offers.findViewById<TextView>(R.id.messageText)!!.text.toString())
        // Clearing the code and sending done again lists the user's own offers once more.
        code.setText("")
        code.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        assertEquals(2, listed(offers))

        shadowOf(offers).clickMenuItem(R.id.action_map)
        val map = offers.findViewById<View>(R.id.container_fragment_offers_map)!!
        assertEquals(View.VISIBLE, map.visibility)
        // The map mode lists the same two offers.
        assertEquals(2, map.findViewById<RecyclerView>(R.id.property_list)!!.adapter!!.itemCount)
        // findViewById returns the first ask_visit button in the map view, the first offer's.
        map.findViewById<View>(R.id.ask_visit)!!.performClick()
        // The started intent is used to build AccountManagementActivity, so its mode and extras
        // are those the offers screen sent.
        val visit = Robolectric.buildActivity(AccountManagementActivity::class.java, shadowOf(offers).nextStartedActivity).setup().get()
        idle()
        assertTrue(visit.findViewById<View>(R.id.physicalVisitButton)!!.isShown)
    }

    @Test
    fun companyOffersAreListedOnceAfterRotationAndWithoutACodeNoLoaderStays() {
        val controller = Robolectric.buildActivity(CompanyOffersActivity::class.java).setup()
        idle()
        // recreate() replays a configuration change; afterwards each container must hold one
        // fragment view, not two.
        controller.recreate()
        idle()
        val offers = controller.get()
        assertEquals(1, offers.findViewById<android.view.ViewGroup>(R.id.container_fragment_offers_list)!!.childCount)
        assertEquals(1, offers.findViewById<android.view.ViewGroup>(R.id.container_fragment_offers_map)!!.childCount)
        assertEquals(2, listed(offers))

        // A user of a company over 20 employees whose company code is not set.
        UserDAO.saveUser(UserManager.getCurrentUser()!!.copy(codeEntreprise = null))
        // With the code unset, opening the offers must not leave a loading dialog showing.
        Robolectric.buildActivity(CompanyOffersActivity::class.java).setup()
        idle()
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun profileShowsTheReloadedUserAndTheEditDialogSavesTheChangedFields() {
        val profile = openProfile()
        assertEquals(email, profile.findViewById<TextView>(R.id.userEmail)!!.text.toString())
        assertEquals("0611223344", field(profile, R.id.phone).value)
        // The passwordHeader tap opens the edit dialog; until it closes, field and type reach the
        // dialog's fields.
        click(profile, R.id.passwordHeader)
        type(profile, R.id.phone, "0699887766")
        type(profile, R.id.monthly_net_income, "4200")
        click(profile, R.id.save_button)

        // The dialog is dismissed after saving.
        assertNull(profile.supportFragmentManager.findFragmentByTag(PasswordDialogFragment.TAG))
        // After the dialog closes, the same ids resolve to the profile's own fields, which show
        // the saved values.
        assertEquals("0699887766", field(profile, R.id.phone).value)
        assertEquals("4200", field(profile, R.id.householdMonthlyNetIncome).value)
        // The income is reloaded from the server to prove it was saved there.
        assertEquals(4200, UserManager.getUser(app, UserManager.getCurrentUser()!!.id!!).blockingGet().householdMonthlyNetIncome)
    }

    @Test
    fun aChangedEmailSignsOut() {
        val profile = openProfile()
        click(profile, R.id.passwordHeader)
        type(profile, R.id.email, "new-$email")
        click(profile, R.id.save_button)

        // Saving a new email clears the saved user and returns to the hub.
        assertTrue(UserDAO.getUser().isEmpty())
        assertEquals(HubActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
    }

    @Test
    fun theContactChannelIsSaved() {
        val profile = openProfile()
        click(profile, R.id.contactChoice)
        click(profile, R.id.preferSmsRadio)
        click(profile, R.id.validateButton)

        // Choosing SMS is saved on the server as a preferredContact of 4.
        assertEquals(4, UserManager.getUser(app, UserManager.getCurrentUser()!!.id!!).blockingGet().preferredContact)
    }

    @Test
    fun deletingTheAccountAfterConfirmationRemovesTheUser() {
        val profile = openProfile()
        val id = UserManager.getCurrentUser()!!.id!!
        profile.findViewById<View>(R.id.deleteAccount)!!.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        assertTrue(UserDAO.getUser().isEmpty())
        assertEquals(HubActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
        // The deleted account can no longer be used, so another account is signed in to query the
        // server.
        TestBackend.signIn(app, "camille.martin@example.org")
        // Fetching the deleted user's id must fail.
        assertTrue(runCatching { UserManager.getUser(app, id).blockingGet() }.isFailure)
    }

    @Test
    fun aDeletionTheServerDoesNotTakeKeepsTheProfileOpenAndSaysSo() {
        val profile = openProfile()
        // ServerSocket(0) takes a free port and closes it at once, so nothing listens where the
        // test points app.api.url.
        System.setProperty("app.api.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/api/")
        try {
            profile.findViewById<View>(R.id.deleteAccount)!!.performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        } finally {
            // The server URL is restored in finally, so later tests reach the server even if the
            // steps above throw.
            System.setProperty("app.api.url", TestBackend.server.apiUrl)
        }
        // When the delete fails the profile stays open, says so in an alert and keeps the user
        // signed in.
        assertFalse(profile.isFinishing)
        assertEquals(app.getString(R.string.alert_error_account_delete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertEquals(email, UserManager.getCurrentUser()!!.email)
    }

    @Test
    fun theHouseholdCountOpensTheFolder() {
        val profile = openProfile()
        profile.findViewById<View>(R.id.householdPeopleNumber)!!.performClick()
        assertEquals(FolderActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
    }

    @Test
    fun theContactFormIsRefusedEmptyThenSentAndBackToTheHub() {
        val contact = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        idle()
        shadowOf(contact).clickMenuItem(R.id.action_validate)
        assertEquals(app.getString(R.string.personal_data_bad_entries), ShadowToast.getTextOfLatestToast())
        // An empty form is refused with a toast and does not navigate.
        assertNull(shadowOf(contact).nextStartedActivity)

        for ((id, text) in listOf(R.id.surnameInput to "Durand", R.id.nameInput to "Lea", R.id.emailInput to email,
            R.id.phoneInput to "0611223344", R.id.subjectInput to "Visite", R.id.messageInput to "Bonjour")) type(contact, id, text)
        // With all six fields filled, validate sends the form and the app goes back to the hub.
        shadowOf(contact).clickMenuItem(R.id.action_validate)
        idle()
        assertEquals(HubActivity::class.java.name, shadowOf(contact).nextStartedActivity.component!!.className)
    }

    @Test
    fun theContactFormSentWhileItsFormIsRemovedStillReturnsToTheHub() {
        val io = TestScheduler()
        // Io work now waits in the TestScheduler until triggerActions, so the request stays
        // pending while the fragment is removed.
        RxJavaPlugins.setIoSchedulerHandler { io }
        val contact = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        idle()
        for ((id, text) in listOf(R.id.surnameInput to "Durand", R.id.nameInput to "Lea", R.id.emailInput to email,
            R.id.phoneInput to "0611223344", R.id.subjectInput to "Visite", R.id.messageInput to "Bonjour")) type(contact, id, text)
        shadowOf(contact).clickMenuItem(R.id.action_validate)
        // commitNow removes the ContactFragment at once, before the pending send completes.
        contact.supportFragmentManager.run { beginTransaction().remove(fragments.first { it is ContactFragment }).commitNow() }
        // Runs the held request; the hub must still be started though its form is gone.
        io.triggerActions()
        idle()
        assertEquals(HubActivity::class.java.name, shadowOf(contact).nextStartedActivity.component!!.className)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds ProfileActivity and idles so its loaded user is shown.
     */
    private fun openProfile(): ProfileActivity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get().also { idle() }

    /** The view shown last with that id (a dialog's over the screen's). */
    private fun <T : View> view(activity: Activity, id: Int): T =
        (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .mapNotNull { it.view?.findViewById<T>(id) }.lastOrNull() ?: activity.findViewById(id)!!

    private fun field(activity: Activity, id: Int) = view<TextInputLayoutVeltanor>(activity, id)

    /**
     * Sets the text of the field's edit text, as typing would.
     */
    private fun type(activity: Activity, id: Int, text: String) = field(activity, id).editText!!.setText(text)

    /**
     * Taps the view found by view() and idles so its effects are applied before the next step.
     */
    private fun click(activity: Activity, id: Int) {
        view<View>(activity, id).performClick()
        idle()
    }

    /** Rows of the offers list (the list fragment's view is the RecyclerView). */
    private fun listed(offers: Activity) =
        (offers.findViewById<android.view.ViewGroup>(R.id.container_fragment_offers_list)!!.getChildAt(0) as RecyclerView).adapter!!.itemCount
}
