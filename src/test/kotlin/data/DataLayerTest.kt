/*
 * Tests the network, auth and storage layer in Robolectric against TestBackend's server. The
 * checks cover mapping errors to dialogs or a toast, the token handed out by TokenAuthenticator,
 * the login check, typed folder occupants, cookie storage, offline favourite sync and postcode
 * search. The API base URL comes from the "app.api.url" system property; tests that point it at a
 * closed port restore TestBackend.server.apiUrl in finally. tearDown resets Rx and clears
 * TokenStore so the next test starts signed out.
 */
package data

import android.accounts.Account
import android.accounts.AccountManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import app.api.AlertRepository
import app.api.FavoriteRepository
import app.api.FolderManager
import app.api.LoginManager
import app.api.UserManager
import app.auth.CookieJarImpl
import app.auth.TokenStore
import app.net.ApiClient
import app.net.TokenAuthenticator
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.OccupantWrite
import com.renrinix.veltanor_android.model.folder.child.Child
import com.renrinix.veltanor_android.model.folder.holder.CoHolder
import com.renrinix.veltanor_android.model.folder.holder.Holder
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response
import testing.TestBackend
import veltanor.service.FavoriteService
import veltanor.service.LocationSearch
import veltanor.service.PropertyService
import io.reactivex.schedulers.Schedulers
import java.net.ConnectException
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        TestBackend.startApp()
    }

    @After fun tearDown() {
        TestBackend.resetRx()
        // Clearing the token here means a test that does not sign in runs without a token.
        TokenStore.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Sets Robolectric's active network as a Wi-Fi network that is connected or disconnected by
     * the flag.
     */
    private fun online(connected: Boolean) = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, connected))

    @Test fun errorsShowTheMessageOfTheirHttpCodeOrNoInternet() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        fun shown(error: Throwable): String {
            // handleError shows a dialog after the looper idles; its message view holds the text
            // for that error.
            ApiClient.handleError(error, activity)
            idle()
            return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        }
        // Without a signed-in user the server refuses the call.
        val refused = AlertRepository.getAlerts().test().errors().single()
        assertEquals(activity.getString(R.string.unauthorized), shown(refused))
        // A 503 answer maps to the maintenance message.
        val down = HttpException(Response.error<Any>(503, "".toResponseBody()))
        assertEquals(activity.getString(R.string.maintenance_error), shown(down))

        // Binding port 0 picks a free port and closing the socket leaves nothing listening, so
        // calls there are refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("app.api.url", "http://127.0.0.1:$closedPort/api/")
        try {
            // A connection failure shows the no-internet text as a toast, not as a dialog.
            ApiClient.handleError(AlertRepository.getAlerts().test().errors().single(), activity)
        } finally {
            System.setProperty("app.api.url", TestBackend.server.apiUrl)
        }
        idle()
        assertEquals(activity.getString(R.string.internet_not_connected), ShadowToast.getTextOfLatestToast())
    }

    @Test fun aConnectionErrorMetOnAWorkerThreadShowsTheNoInternetToast() {
        TestBackend.signIn(app)
        TestBackend.resetRx()
        System.setProperty("app.api.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/api/")
        try {
            // subscribeOn(Schedulers.io()) makes the ConnectException happen off the main thread;
            // the toast shows only once the main looper has idled.
            UserManager.getUser(app, UserManager.getCurrentUser()!!.id!!).subscribeOn(Schedulers.io()).test().await()
                .assertError(ConnectException::class.java)
        } finally {
            System.setProperty("app.api.url", TestBackend.server.apiUrl)
        }
        idle()
        assertEquals(app.getString(R.string.internet_not_connected), ShadowToast.getTextOfLatestToast())
    }

    @Test fun theSignedInTokenIsSentAndKeptOnTheAccount() {
        TestBackend.signIn(app)
        AlertRepository.getAlerts().blockingGet()
        val account = Account("camille.martin@example.org", app.getString(R.string.app_name))
        // getAuthToken returns a bundle whose KEY_AUTHTOKEN is the token TokenStore holds after
        // sign-in.
        val bundle = TokenAuthenticator(app).getAuthToken(null, account, "full_access", null)
        assertEquals(TokenStore.getToken(), bundle.getString(AccountManager.KEY_AUTHTOKEN))
    }

    @Test fun anAccountWithoutACachedTokenSignsInAgainForIt() {
        TestBackend.signIn(app)
        val token = TokenStore.getToken()
        // Removes the cached token from AccountManager, so getAuthToken cannot return it from the
        // cache.
        AccountManager.get(app).invalidateAuthToken(app.getString(R.string.app_name), token)
        TestBackend.resetRx()
        val account = Account("camille.martin@example.org", app.getString(R.string.app_name))
        val bundle = TokenAuthenticator(app).getAuthToken(null, account, "full_access", null)
        // The token obtained anew is the same string as the one invalidated.
        assertEquals(token, bundle.getString(AccountManager.KEY_AUTHTOKEN))
    }

    @Test fun loginCheckGivesAnEmptyUserForAnUnknownAccountAndFailsForABadToken() {
        val unknown = TestBackend.server.tokenFor("nobody@example.org")
        TokenStore.setToken(unknown)
        // A valid token for an account with no user gives a user with a null id, not an error.
        assertEquals(null, LoginManager.checkUserAccount(app, unknown).blockingGet().id)
        TokenStore.setToken("not-a-token")
        // A malformed token makes the check fail with IllegalStateException.
        LoginManager.checkUserAccount(app, "not-a-token").test().assertError(IllegalStateException::class.java)
    }

    @Test fun occupantsAreReadAndWrittenByTheirType() {
        TestBackend.signIn(app)
        val folder = FolderManager.getFolder(UserManager.getCurrentUser()?.idFolder, null, app).blockingGet()
        // Occupants are read as subtypes: the first occupant is a Holder, a created one a
        // CoHolder, and an update with a Child returns a Child.
        assertTrue(folder.occupants.first() is Holder)
        val created = FolderManager.createOccupant(OccupantWrite(), app).blockingGet()
        assertTrue(created is CoHolder)
        val child = Child(id = (created as CoHolder).id, lastname = "Martin", name = "Léo")
        assertTrue(FolderManager.updateOccupant(child.id, child, app).blockingGet() is Child)
        FolderManager.deleteOccupant(child.id).blockingAwait()
    }

    @Test fun cookiesOutliveTheClientThatReceivedThemUntilTheyExpire() {
        val url = "http://127.0.0.1/api/alerts".toHttpUrl()
        // Max-Age=0 makes the second cookie expire at once, so it is never returned.
        CookieJarImpl().saveFromResponse(url, listOf(
            Cookie.parse(url, "session=abc; Path=/")!!, Cookie.parse(url, "old=1; Max-Age=0")!!))
        // A new CookieJarImpl sees the cookie another instance saved; a different host gets none.
        assertEquals(listOf("session=abc"), CookieJarImpl().loadForRequest(url).map { "${it.name}=${it.value}" })
        assertEquals(emptyList<Cookie>(), CookieJarImpl().loadForRequest("http://other.example/".toHttpUrl()))
    }

    @Test fun favouritesChangedOfflineReachTheServerOnceOnline() {
        TestBackend.signIn(app)
        // Empties the server's favourites first so the final list holds only what this test sends.
        FavoriteService.getFavorites().blockingGet().forEach { FavoriteService.deleteFavorite(it.id).blockingAwait() }
        val rent = PropertyService.getProperties(mapOf("search" to "v:69003")).blockingGet().properties.first()
        val sale = PropertyService.getSaleProperties(mapOf("search" to "v:59000")).blockingGet().properties.first()
        online(true)
        // Added while online, so it goes to the server right away.
        FavoriteRepository.addFavorite(app, rent, false).blockingAwait()

        online(false)
        // While offline the removal and the addition are kept locally until syncFavorites sends
        // them.
        FavoriteRepository.removeFavoriteOfProperty(app, rent.id).blockingAwait()
        FavoriteRepository.addFavorite(app, sale, false, 1).blockingAwait()
        online(true)
        FavoriteRepository.syncFavorites(app)

        // After the sync the server and the local list hold only the sale property.
        assertEquals(listOf(sale.id), FavoriteService.getFavorites().blockingGet().map { it.propertyId })
        assertEquals(listOf(sale.id), FavoriteRepository.observeFavorites(app).blockingGet().map { it.property?.id })
    }

    @Test fun aPostcodeFindsItsTown() {
        val found = LocationSearch.search("69100").blockingGet()
        assertTrue(found.any { it.label == "Villeurbanne (69100)" && it.term == "v:69100" })
    }
}
