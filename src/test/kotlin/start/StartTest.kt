/*
 * Robolectric tests of the app's start path: the splash opens the tutorial on a first launch and
 * the hub on a later one, and the tutorial shows four pages with four indicator dots and ends in
 * the hub. launch() drives the splash's timer by idling the main looper until the splash finishes,
 * then reads what it started. The two launches in one test see each other's effects, so their
 * order matters.
 */
package start

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.base.SplashScreenActivity
import com.renrinix.veltanor_android.ui.hub.HubActivity
import com.renrinix.veltanor_android.ui.tutorial.TutorialActivity
import me.relex.circleindicator.CircleIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tutorialpages.TutorialFourthPageFragment

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * A getter, so each use reads the current application; nextStartedActivity takes the next
     * started intent off the queue, so each read uses one up.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /** Launches the splash and returns the activity it opens once its timer has run. */
    private fun launch(): Intent {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // The splash's timer runs on its own thread; poll for up to 5 s, idling the looper so
        // posted work runs.
        val deadline = System.currentTimeMillis() + 5000
        while (!splash.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Fails here with a clear cause instead of passing a null intent on.
        assertTrue(splash.isFinishing)
        return app.nextStartedActivity
    }

    @Test
    fun firstLaunchOpensTheTutorialAndLaterLaunchesTheHub() {
        assertEquals(TutorialActivity::class.java.name, launch().component!!.className)
        assertEquals(HubActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun tutorialShowsFourPagesWithDotsAndItsButtonOpensTheHub() {
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        val pager = tutorial.findViewById<ViewPager>(R.id.tuto_viewpager)
        val dots = tutorial.findViewById<CircleIndicator>(R.id.indicator)
        assertEquals(4, pager.adapter!!.count)
        assertEquals(4, dots.childCount)

        // Item 3 is the fourth, last page; idling lets the pager resume its fragment.
        pager.currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tutorial.supportFragmentManager.fragments.single { it.isResumed } is TutorialFourthPageFragment)

        // The button is found by position as the last child of the layout's root.
        val root = tutorial.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (root.getChildAt(root.childCount - 1) as Button).performClick()
        assertEquals(HubActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertTrue(tutorial.isFinishing)
    }
}
