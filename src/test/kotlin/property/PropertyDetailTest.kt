/*
 * Robolectric tests of the property detail screen, reached the way a user reaches it: each test
 * builds ResultActivity from a search intent for the 69003 term, idles the main looper so the list
 * loads, taps the first card, and then inspects the PropertyDetailFragment shown in
 * container_fragment. The helpers work in that order: openDetailController drives the search and
 * the tap, detail fetches the fragment, and texts and tapMedia read or click its views. Each test
 * starts the app through TestBackend, and tearDown resets Rx and clears TokenStore so a sign-in
 * made by one test is not seen by the next.
 */
package property

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.api.FavoriteRepository
import app.auth.TokenStore
import app.authentication.AccountManagementFragment
import app.fragment.PropertyDetailFragment
import app.api.UserManager
import app.fragment.AlertsFragment
import app.map.MapFragment
import com.renrinix.veltanor_android.model.dao.UserDAO
import com.renrinix.veltanor_android.model.property.PropertyType
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyMedia
import com.renrinix.veltanor_android.model.search.Filters
import com.renrinix.veltanor_android.model.search.Search
import com.renrinix.veltanor_android.ui.result.ResultActivity
import com.renrinix.veltanor_android.ui.result.SlideShowActivity
import com.renrinix.veltanor_android.ui.result.VideoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import testing.TestBackend
import java.time.Duration

/**
 * Runs under Robolectric, so activities, fragments, intents and the main looper are simulated on
 * the JVM and can be inspected through shadows.
 */
@RunWith(RobolectricTestRunner::class)
class PropertyDetailTest {

    @Before
    fun setUp() {
        TestBackend.startApp()
    }

    /**
     * Runs after every test, including those that call TestBackend.signIn, so the signed-out tests
     * start without a token.
     */
    @After
    fun tearDown() {
        TestBackend.resetRx()
        TokenStore.clear()
    }

    /**
     * Advances the simulated clock by two seconds and runs every main-looper task due by then, so
     * delayed posts run as well as work that is already queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** The results for Lyon 69003 (the seed's r-lyon-1), its card tapped. */
    private fun openDetail(): ResultActivity = openDetailController(PropertyType.RENT.value).get()

    /**
     * Returns the controller rather than the activity so a test can recreate it; propertyType
     * picks the listing, and with SALE the first card is s-lyon-1 instead of r-lyon-1.
     */
    private fun openDetailController(propertyType: Int): ActivityController<ResultActivity> {
        val context = RuntimeEnvironment.getApplication()
        val search = Search(label = "Lyon (69003)", term = "v:69003")
        // The extra keys come from string resources, so they must be the same resources
        // ResultActivity reads back.
        val intent = Intent(context, ResultActivity::class.java)
            .putExtra(context.getString(R.string.search_query), search)
            .putExtra(context.getString(R.string.filters), Filters(mySearch = search))
            .putExtra(context.getString(R.string.property_type), propertyType)
        val controller = Robolectric.buildActivity(ResultActivity::class.java, intent).setup()
        // The list is filled only after this idle; without it position 0 has no view holder and
        // the !! below throws.
        idle()
        val list = controller.get().findViewById<RecyclerView>(R.id.property_list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.card).performClick()
        // Lets the fragment transaction started by the card tap commit before any caller looks up
        // the fragment.
        idle()
        return controller
    }

    /**
     * The cast throws ClassCastException once something else replaces the detail, as the
     * ask-for-visit tests expect to happen.
     */
    private fun detail(activity: ResultActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.container_fragment) as PropertyDetailFragment

    /**
     * Walks the view tree depth first and collects the text of every TextView, including
     * subclasses such as Button; a ViewGroup holding one TextView and a nested group with two more
     * yields three strings in child order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Instantiates the adapter's page into a throwaway FrameLayout and clicks its image_gallery
     * view, so the click goes through the listener the adapter set; in these tests page 0 opens
     * the slideshow and page 2 the video player.
     */
    private fun tapMedia(pager: ViewPager, position: Int) =
        (pager.adapter!!.instantiateItem(FrameLayout(pager.context), position) as View)
            .findViewById<View>(R.id.image_gallery).performClick()

    @Test
    fun tappedResultShowsItsDetailAndMediaOpenSlideshowAndPlayer() {
        val activity = openDetail()
        val fragment = detail(activity)
        assertEquals("r-lyon-1", fragment.property.id)
        val shown = texts(fragment.requireView())
        // The rent line is expected to be the rent_with_charges string formatted with 780, and the
        // failure message lists every text shown.
        assertTrue(shown.toString(), RuntimeEnvironment.getApplication().getString(R.string.rent_with_charges, "780") in shown)
        assertTrue(shown.toString(), shown.any { "48" in it })
        assertEquals("3", fragment.requireView().findViewById<TextView>(R.id.photos_number).text.toString())
        // The energy and greenhouse-gas values (142 and 9 for r-lyon-1) are shown by their letter.
        for ((id, value) in listOf(R.id.cursorTextEnergy to "142", R.id.cursorTextGreenhouseGas to "9")) {
            val text = fragment.requireView().findViewById<TextView>(id)
            assertEquals(View.VISIBLE, text.visibility)
            assertEquals(value, text.text.toString())
        }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.map_detail) is MapFragment)

        val pager = fragment.requireView().findViewById<ViewPager>(R.id.horizontal_gallery)
        tapMedia(pager, 0)
        // nextStartedActivity removes the intent it returns from the queue, so the call after the
        // second tap returns the video intent, not this one.
        val slideshow = shadowOf(activity).nextStartedActivity
        assertEquals(SlideShowActivity::class.java.name, slideshow.component!!.className)
        assertEquals("r-lyon-1", slideshow.getParcelableExtra<Property>("PROPERTY")!!.id)
        // Building the slideshow with the captured intent checks that the activity can start from
        // exactly what the detail sent.
        Robolectric.buildActivity(SlideShowActivity::class.java, slideshow).setup()

        tapMedia(pager, 2)
        val video = shadowOf(activity).nextStartedActivity
        // Page 2 is expected to hold a media item whose original file ends in .mp4.
        assertTrue(video.getParcelableExtra<PropertyMedia>("PROPERTY_MEDIA")!!.original!!.endsWith(".mp4"))
        Robolectric.buildActivity(VideoActivity::class.java, video).setup()
    }

    @Test
    fun shareSendsThePropertyTextThroughTheChooser() {
        val activity = openDetail()
        shadowOf(activity).clickMenuItem(R.id.action_share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared text is the EXTRA_TEXT of the intent wrapped inside the chooser's
        // EXTRA_INTENT.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("Appartement T2\n69003 Lyon\nLOC-69003-01", text)
    }

    @Test
    fun favouriteButtonAddsThenRemovesTheProperty() {
        // Signs in first, since the favourite button is expected to change both its own state and
        // FavoriteRepository.
        TestBackend.signIn(RuntimeEnvironment.getApplication())
        val activity = openDetail()
        val fragment = detail(activity)
        val button = fragment.requireView().findViewById<View>(R.id.add_favorite_button)
        button.performClick()
        // Each click is followed by an idle so the repository call and the button update finish
        // before the checks.
        idle()
        assertTrue(button.isSelected)
        assertTrue(FavoriteRepository.isFavorite(fragment.property))
        button.performClick()
        idle()
        assertFalse(button.isSelected)
        assertFalse(FavoriteRepository.isFavorite(fragment.property))
    }

    @Test
    fun askForAVisitSignedOutLeadsToSignIn() {
        // No sign-in here, and tearDown cleared TokenStore after the earlier tests, so asking for
        // a visit must lead to AccountManagementFragment.
        val activity = openDetail()
        detail(activity).requireView().findViewById<View>(R.id.ask_for_visit).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container_fragment) is AccountManagementFragment)
    }

    @Test
    fun aRecreatedSaleDetailKeepsTheSaleLayout() {
        // Recreating destroys and rebuilds the activity; single() also fails if the restore leaves
        // none or two detail fragments.
        val fragment = openDetailController(PropertyType.SALE.value).recreate().get().supportFragmentManager.fragments.filterIsInstance<PropertyDetailFragment>().single()
        idle()
        assertEquals("s-lyon-1", fragment.property.id)
        // monthly_cost being visible shows that the sale layout, not the rent one, was restored.
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.monthly_cost).visibility)
    }

    @Test
    fun askForVisitWithoutAPostalCodeOpensTheAlerts() {
        TestBackend.signIn(RuntimeEnvironment.getApplication())
        // Stores the signed-in user again with an empty postal code, which should send the visit
        // request to AlertsFragment.
        UserDAO.saveUser(UserManager.getCurrentUser()!!.copy(postalCode = ""))
        try {
            val activity = openDetail()
            detail(activity).requireView().findViewById<View>(R.id.ask_for_visit).performClick()
            idle()
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container_fragment) is AlertsFragment)
        } finally {
            // Runs even when an assertion fails, so the stored user with the empty postal code
            // does not reach later tests.
            UserDAO.deleteUser()
        }
    }
}
