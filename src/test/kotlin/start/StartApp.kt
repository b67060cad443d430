package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.BackendStandIn
import java.io.File

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`): starts the app as its host does.
 * The backend stand-in runs on this machine and the app's settings point at it; the manifest's
 * LAUNCHER activity is launched (twice by default: a first launch, then a later one, set with
 * -Dstart.launches=N), each activity that comes up is printed and a PNG of its screen is saved to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    /**
     * Screen files are numbered by shown across every launch, so a later launch never overwrites
     * an earlier one.
     */
    private val screens = File("target/screens").apply { mkdirs() }
    private var shown = 0

    @Test
    fun start() {
        val server = BackendStandIn.start()
        pointSettingsAt(server)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Two launches by default. Each launch follows at most ten started activities, so a chain
        // of redirects always ends.
        repeat(Integer.getInteger("start.launches", 2)) { run ->
            println("launch ${run + 1}")
            var next: Intent? = launch
            var steps = 0
            // steps is tested before it is incremented, so show is called at most ten times.
            while (next != null && steps++ < 10) {
                next = show(next)
            }
        }
        server.stop()
    }

    /** Starts the activity of the intent, saves its screen and returns the next intent it starts. */
    private fun show(intent: Intent): Intent? {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        val activity = controller.get()
        println("activity: ${type.name}")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Timers (the splash waits a second) run on their own threads; give them the time.
        val deadline = System.currentTimeMillis() + 3000
        // Polls until the activity starts another one or three seconds pass; idling alone would
        // not wait for timer threads.
        while (app.peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        saveScreen(activity)
        // This is null when nothing was started in time, which ends the current launch.
        return app.nextStartedActivity
    }

    private fun saveScreen(activity: Activity) {
        val root = activity.window.decorView
        // An exact 1080×1920 measure gives every screen the same size whatever the display
        // settings.
        val width = 1080
        val height = 1920
        root.measure(
            android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(screens, "%02d-%s.png".format(++shown, activity.javaClass.simpleName))
        // The quality of 100 has no effect for PNG, which is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }

    companion object {
        /** The app's hosts (API, geo API, sign-in) are read from these settings. */
        fun pointSettingsAt(server: BackendStandIn) {
            System.setProperty("app.api.url", server.apiUrl)
            // The geo host gets a trailing slash; the API host is used as the server gives it.
            System.setProperty("app.geo.url", server.baseUrl + "/")
            System.setProperty("app.auth.url", server.baseUrl + "/.well-known/openid-configuration")
        }
    }
}
