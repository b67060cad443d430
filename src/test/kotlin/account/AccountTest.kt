/*
 * Robolectric tests that drive sign-in, sign-up, sign-out and sign-up form behaviour through the
 * real activities against TestBackend's server. setUp makes background work run inline and
 * installs a browser package so AppAuth can open its sign-in page; tearDown removes the stored
 * user, token and Rx setup so each test starts signed out. answerSignIn walks AppAuth's browser
 * round trip: it opens the authorization request, gets a redirect carrying a code, and hands the
 * result back to the activity that asked. PlainHttpConnections replaces AppAuth's connection
 * builder in every test of the class.
 */
package account

import android.accounts.AccountManager
import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.auth.TokenStore
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.dao.UserDAO
import com.renrinix.veltanor_android.ui.account.AccountManagementActivity
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.renrinix.veltanor_android.ui.hub.HubActivity
import com.renrinix.veltanor_android.ui.profile.ProfileActivity
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.connectivity.DefaultConnectionBuilder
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import testing.TestBackend
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.net.URLEncoder

/** The stand-in speaks plain http; AppAuth's connection builder takes only https (TLS is the host's part). */
@Implements(DefaultConnectionBuilder::class)
class PlainHttpConnections {
    /**
     * Each request goes out exactly as given; a redirect answer is returned as is rather than
     * followed.
     */
    @Implementation
    fun openConnection(uri: Uri): HttpURLConnection =
        (URL(uri.toString()).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlainHttpConnections::class])
class AccountTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The value is unused; the property is read only for whatever setup reading it triggers,
        // before any activity is built.
        TestBackend.server
        // Undone in tearDown by resetRx, so no test leaves this Rx setup behind.
        TestBackend.synchronousRx()
        // AsyncTask work runs at once on the submitting thread, so AppAuth's background requests
        // are finished before the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // A device has a browser: AppAuth opens the sign-in page in it.
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        val pm = shadowOf(app.packageManager)
        // The browser package is given a signature; without a package that carries one, the
        // browser may not be offered to AppAuth.
        pm.installPackage(PackageInfo().apply { packageName = browser.packageName; signatures = arrayOf(Signature("00")) })
        pm.addActivityIfNotPresent(browser)
        // The filter matches a VIEW intent in the BROWSABLE category with an http or https URI,
        // which is the shape of a sign-in page request.
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    @After
    fun tearDown() {
        TestBackend.resetRx()
        UserDAO.deleteUser()
        TokenStore.clear()
    }

    /**
     * Full sign-in from the hub: the user is saved with the server's id and the token TokenStore
     * holds, one account of type Veltanor is added, and the header shows the first name.
     */
    @Test
    fun signInFromTheMenuStoresTheUserAndShowsItInTheHeader() {
        val hub = signInFromTheMenu("camille.martin@example.org")

        val user = UserDAO.getUser().single()
        assertEquals("u-camille", user.id)
        assertEquals(TokenStore.getToken()!!, user.token)
        assertEquals("camille.martin@example.org", AccountManager.get(app).getAccountsByType("Veltanor").single().name)
        assertEquals("Camille", hub.findViewById<TextView>(R.id.headerName)!!.text.toString())
    }

    /**
     * With no email, answerSignIn returns a code the server never issued, so the token exchange
     * fails: nothing is stored, the loader is gone and the generic service error toast shows.
     */
    @Test
    fun aCodeTheServiceRefusesLeavesTheUserSignedOut() {
        val host = Robolectric.buildActivity(AccountManagementActivity::class.java).setup().get()
        host.findViewById<View>(R.id.validate_auth)!!.performClick()
        answerSignIn(host, email = null)

        assertTrue(UserDAO.getUser().isEmpty())
        assertNull(TokenStore.getToken())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(app.getString(R.string.alert_error_service_generic), ShadowToast.getTextOfLatestToast())
    }

    /**
     * After sign-in the hub starts the sign-up screen for result; that intent is replayed into a
     * new activity, and its result is fed back to the hub by hand.
     */
    @Test
    fun aNewUserSignsUpFromTheMenuThenTheHeaderShowsThem() {
        val hub = signInFromTheMenu("lea.durand@example.org")
        val request = shadowOf(hub).nextStartedActivityForResult
        val signup = Robolectric.buildActivity(AccountManagementActivity::class.java, request.intent).setup().get()
        fillSignup(signup, firstName = "")

        val firstName = signup.findViewById<TextInputLayoutVeltanor>(R.id.firstNameLayout)!!
        // An empty first name shows the required-field error and keeps the sign-up button disabled
        // until text is entered.
        assertEquals(app.getString(R.string.error_required_field), firstName.error)
        assertFalse(signup.findViewById<View>(R.id.signupButton)!!.isEnabled)
        firstName.editText!!.setText("Lea")
        signup.findViewById<View>(R.id.signupButton)!!.performClick()
        idle()

        val user = UserDAO.getUser().single()
        // First and last names come back upper-cased, while the postal code and city fields end up
        // as the user's birth postal code and birth city.
        assertEquals(listOf("lea.durand@example.org", "LEA", "DURAND", "0611223344", "69003", "Lyon"),
            listOf(user.email, user.name, user.lastname, user.phone, user.birthPostalCode, user.birthCity))
        assertTrue(signup.isFinishing)
        shadowOf(hub).receiveResult(request.intent, shadowOf(signup).resultCode, shadowOf(signup).resultIntent)
        idle()
        assertEquals("LEA", hub.findViewById<TextView>(R.id.headerName)!!.text.toString())
    }

    @Test
    fun signupWithAnEmailAlreadyUsedSaysSo() {
        // Mode 2 with a server token opens the sign-up form directly; the server already holds
        // this email, so sign-up is refused.
        val intent = Intent(app, AccountManagementActivity::class.java).putExtra("mode", 2)
            .putExtra("token", TestBackend.server.tokenFor("camille.martin@example.org"))
        val signup = Robolectric.buildActivity(AccountManagementActivity::class.java, intent).setup().get()
        fillSignup(signup, firstName = "Camille")
        signup.findViewById<View>(R.id.signupButton)!!.performClick()
        idle()

        assertEquals(app.getString(R.string.user_email_already_exists), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // The screen stays open after the refusal and no user is stored locally.
        assertFalse(signup.isFinishing)
        assertTrue(UserDAO.getUser().isEmpty())
    }

    @Test
    fun signInWhileTheSignInServiceIsUnreachableHidesTheLoader() {
        val host = Robolectric.buildActivity(AccountManagementActivity::class.java).setup().get()
        val url = System.getProperty("app.auth.url")
        // Port 0 asks the system for a free port and the socket is closed at once, so connecting
        // to that port should fail; the finally block puts the original URL back even when the
        // click throws.
        System.setProperty("app.auth.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/.well-known/openid-configuration")
        try {
            host.findViewById<View>(R.id.validate_auth)!!.performClick()
            idle()
        } finally {
            System.setProperty("app.auth.url", url)
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theTenantBoxShowsTheBusinessAccountField() {
        val intent = Intent(app, AccountManagementActivity::class.java).putExtra("mode", 2)
            .putExtra("token", TestBackend.server.tokenFor("lea.durand@example.org"))
        val signup = Robolectric.buildActivity(AccountManagementActivity::class.java, intent).setup().get()
        // The business account field starts hidden and shows once the tenant box is tapped.
        val businessAccount = signup.findViewById<View>(R.id.business_account)!!
        assertEquals(View.GONE, businessAccount.visibility)
        signup.findViewById<View>(R.id.isTenantInli)!!.performClick()
        assertEquals(View.VISIBLE, businessAccount.visibility)
    }

    @Test
    fun signOutFromTheProfileEndsTheSessionAndReturnsToTheHub() {
        TestBackend.signIn(app)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        shadowOf(profile).clickMenuItem(R.id.action_logout)
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        idle()

        assertTrue(UserDAO.getUser().isEmpty())
        assertNull(TokenStore.getToken())
        assertTrue(AccountManager.get(app).getAccountsByType("Veltanor").isEmpty())
        // generateSequence stops at the first null, so this drains every activity started so far;
        // the hub only has to be one of them.
        val started = generateSequence { shadowOf(profile).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(HubActivity::class.java.name in started)
    }

    /**
     * Runs every task queued on the main looper, including the UI follow-ups of network calls.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The hub's menu, "Se connecter", then the browser step with [email]. */
    private fun signInFromTheMenu(email: String): HubActivity {
        val hub = Robolectric.buildActivity(HubActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.hubMenuButton)!!.performClick()
        idle()
        hub.findViewById<View>(R.id.authentication)!!.performClick()
        answerSignIn(hub, email)
        return hub
    }

    /** Fills the sign-up form as a user does; the birth place fields are the Places picker's part. */
    private fun fillSignup(signup: Activity, firstName: String) {
        // Every field except the first name gets a valid value, so the first name alone decides
        // whether the form passes.
        val fields = listOf(R.id.lastNameLayout to "Durand", R.id.emailLayout to "lea.durand@example.org", R.id.passwordLayout to "secret",
            R.id.phoneLayout to "0611223344", R.id.addressLayout to "69003", R.id.cityLayout to "Lyon")
        for ((id, text) in fields) signup.findViewById<TextInputLayoutVeltanor>(id)!!.editText!!.setText(text)
        // For each consent the link is opened, its row tapped, and the latest dialog accepted with
        // its positive button.
        for ((link, row) in listOf(R.id.cguLink to R.id.cguLayout, R.id.confidentialityLink to R.id.confidentialityLayout)) {
            signup.findViewById<View>(link)!!.performClick()
            signup.findViewById<View>(row)!!.performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        }
        // The first name is set last, after all other fields and consents, and idle() then runs
        // the form's checks on the complete form.
        signup.findViewById<TextInputLayoutVeltanor>(R.id.firstNameLayout)!!.editText!!.setText(firstName)
        idle()
    }

    /**
     * The browser step: AppAuth's sign-in request is opened, the user gives [email] on the stand-in's
     * authorize page (null: a code the service never issued), and the redirect comes back to the app.
     */
    private fun answerSignIn(activity: Activity, email: String?) {
        idle()
        // The activity has started AppAuth's management activity for result; building it from that
        // intent makes it open the browser, whose data is the authorization URL.
        val request = shadowOf(activity).nextStartedActivityForResult
        val manager = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, request.intent).setup()
        val page = shadowOf(manager.get()).nextStartedActivity.data!!
        // A null email builds the app redirect by hand with an unknown code but the request's own
        // state, so only the code check can fail; otherwise the authorize page is fetched with
        // login_hint and its Location header is the redirect, since redirects are not followed.
        val redirect = if (email == null) "com.renrinix.veltanor_android:/oauth2redirect?code=x&state=" + page.getQueryParameter("state") else
            (URL("$page&login_hint=" + URLEncoder.encode(email, "UTF-8")).openConnection() as HttpURLConnection)
                .apply { instanceFollowRedirects = false }.getHeaderField("Location")
        // Pausing, delivering the redirect as a new intent and resuming mimics the browser
        // returning to the app, after which the management activity sets its result.
        manager.pause().newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(app, Uri.parse(redirect))).resume()
        // The management activity's result code and data are passed back to the caller as
        // onActivityResult would receive them.
        shadowOf(activity).receiveResult(request.intent, shadowOf(manager.get()).resultCode, shadowOf(manager.get()).resultIntent)
        idle()
    }
}
