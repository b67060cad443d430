package testing

import android.content.Context
import app.api.LoginManager
import app.auth.TokenStore
import com.squareup.picasso.PicassoProvider
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import start.StartApp
import stubs.server.BackendStandIn

/**
 * The backend stand-in shared by the tests of one JVM: started once, the app's host settings
 * pointed at it (the app's API clients keep the address they were built with).
 */
object TestBackend {
    val server: BackendStandIn by lazy {
        BackendStandIn.start().also { StartApp.pointSettingsAt(it) }
    }

    /**
     * The app as its host starts it: the stand-in up, Rx synchronous, and the manifest's content
     * providers created (a device creates them at start; Robolectric only on demand).
     */
    fun startApp() {
        server
        synchronousRx()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /** Runs the app's io and main-thread work in the calling thread, so a test sees it finished. */
    fun synchronousRx() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    /**
     * Clears every Rx plugin handler, not only the two that synchronousRx sets.
     */
    fun resetRx() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Signs the seed user in as the app does once the sign-in page returned a token: the token is
     * kept, the account checked and the user stored.
     */
    fun signIn(context: Context, email: String = "camille.martin@example.org") {
        val token = server.tokenFor(email)
        TokenStore.setToken(token)
        // blockingGet waits on the calling thread and rethrows an error from the check.
        val user = LoginManager.checkUserAccount(context, token).blockingGet()
        LoginManager.storeLoggedInUser(context, user)
    }
}
