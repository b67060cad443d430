/*
 * Tests the tenant folder screen for a fresh account whose server folder starts with only its
 * holder. setUp creates a user with a random email, signs it in, and makes io work run on the test
 * thread. Every helper that taps a view, runs a menu action or opens an occupant idles the main
 * looper afterwards, so the screen has applied the result before the next assertion.
 * serverFolder() refetches the signed-in user's folder each time, and the tests compare the screen
 * against it or read saved changes from it.
 */
package folder

import android.Manifest
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.api.UserManager
import app.folder.ui.OccupantFragment
import app.navigation.MenuItem
import app.property.DocumentHelper
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.account.UserWrite
import com.renrinix.veltanor_android.model.folder.FolderCategory.Category
import com.renrinix.veltanor_android.model.folder.OccupantType
import com.renrinix.veltanor_android.model.folder.holder.Holder
import com.renrinix.veltanor_android.model.folder.host.Host
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.renrinix.veltanor_android.ui.folder.FolderActivity
import com.renrinix.veltanor_android.ui.hub.HubActivity
import com.renrinix.veltanor_android.ui.profile.ProfileActivity
import com.squareup.picasso.PicassoProvider
import dialogs.ImportBottomSheet
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import org.robolectric.shadows.ShadowToast
import testing.TestBackend
import veltanor.service.FolderService
import veltanor.service.UserService
import java.io.File
import java.util.UUID

/** The tenant folder, signed in as a new account whose folder holds only its holder. */
@RunWith(RobolectricTestRunner::class)
class FolderTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Only the act of reading TestBackend.server matters here; its value is discarded.
        TestBackend.server
        // io work runs in the test thread; results reach the main thread when the looper idles.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Creates and attaches PicassoProvider, so Picasso has a context when the screens load
        // images.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // A random address gives every test its own account, so no folder changes carry over
        // between tests.
        val email = "folder-${UUID.randomUUID()}@example.org"
        // blockingGet waits for the account to exist on the server before signing in with it.
        UserService.createUser(UserWrite().apply { this.email = email; name = "Alex"; lastname = "Petit" }).blockingGet()
        TestBackend.signIn(context, email)
    }

    @After
    fun tearDown() = TestBackend.resetRx()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Fails through the !! when no user is signed in; the folder id comes from that user.
     */
    private fun serverFolder() = FolderService.getFolder(UserManager.getCurrentUser()!!.idFolder).blockingGet()
    private fun rows(list: RecyclerView): List<View> {
        // Lays the list out in a phone-sized 1080 by 1920 area so its visible rows are bound and
        // attached.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
    /**
     * A null intent builds the activity with its default start intent.
     */
    private fun openFolder(intent: Intent? = null) =
        Robolectric.buildActivity(FolderActivity::class.java, intent).setup().get().also { idle() }
    private fun FolderActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun FolderActivity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    /**
     * Runs the toolbar action by id with flags 0, the same path as tapping its menu item.
     */
    private fun FolderActivity.menu(id: Int) =
        findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0).also { idle() }
    /**
     * Taps the row at that index in the occupants list, which opens that occupant's screen.
     */
    private fun FolderActivity.openOccupant(index: Int) = rows(findViewById(R.id.rv_occupants))[index].performClick().also { idle() }
    /** Taps the edit header of the section in the container; returns the section. */
    private fun FolderActivity.editSection(container: Int): ViewGroup = findViewById<ViewGroup>(container).also {
        (it.getChildAt(0) as ViewGroup).getChildAt(0).performClick(); idle()
    }
    /**
     * Looks only inside the given section, so fields with the same id in other sections are not
     * reached.
     */
    private fun ViewGroup.field(id: Int) = findViewById<TextInputLayoutVeltanor>(id)
    /**
     * Confirms the most recently shown alert dialog.
     */
    private fun confirmDialog() = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick().also { idle() }

    @Test
    fun folderOpensFromMenuAndProfileWithCompletionAndHolder() {
        val hub = Robolectric.buildActivity(HubActivity::class.java).setup().get().also { idle() }
        val menu = hub.findViewById<ListView>(R.id.menu_list)
        // first() throws if the menu holds no FOLDERS entry, which fails the test there.
        val position = (0 until menu.adapter.count).first { menu.adapter.getItem(it) == MenuItem.FOLDERS }
        // performItemClick needs a row view, so one is made through the adapter for that position.
        menu.performItemClick(menu.adapter.getView(position, null, menu), position, 0)
        val intent = shadowOf(hub).nextStartedActivity
        assertEquals(FolderActivity::class.java.name, intent.component?.className)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get().also { idle() }
        profile.findViewById<View>(R.id.householdPeopleNumber).performClick()
        assertEquals(FolderActivity::class.java.name, shadowOf(profile).nextStartedActivity.component?.className)

        // The folder is opened with the very intent the hub's menu started.
        val folder = openFolder(intent)
        // The shown text is the percentage DocumentHelper computes for the server's folder,
        // followed by a space and a percent sign.
        assertEquals("${DocumentHelper.computeCompletionPercentage(serverFolder())} %", folder.text(R.id.percentageText))
        assertEquals(context.getString(R.string.uncompleted_file), folder.text(R.id.tv_uncompleted_file))
        // single() also asserts the new folder lists only the holder.
        val holder = rows(folder.findViewById(R.id.rv_occupants)).single()
        assertEquals(context.getString(R.string.folder_holder), holder.findViewById<TextView>(R.id.label_item).text)
        val mark = holder.findViewById<ImageView>(R.id.indicator_occupant).drawable
        // The holder's indicator must have been created from red_circle_document.
        assertEquals(R.drawable.red_circle_document, shadowOf(mark).createdFromResId)
    }

    @Test
    fun addedOccupantIsListedAndCountsInTheCompletion() {
        val folder = openFolder()
        val before = folder.text(R.id.percentageText)
        folder.click(R.id.cl_add_occupant)
        // The add tap is saved at once: the server folder now has two occupants.
        assertEquals(2, serverFolder().occupants.size)
        val labels = rows(folder.findViewById(R.id.rv_occupants)).map { it.findViewById<TextView>(R.id.label_item).text.toString() }
        // The new occupant is labelled with occupant_label and the number 2, after the holder.
        assertEquals(listOf(context.getString(R.string.folder_holder), context.getString(R.string.occupant_label, 2)), labels)
        assertEquals("${DocumentHelper.computeCompletionPercentage(serverFolder())} %", folder.text(R.id.percentageText))
        // Adding an occupant changes the completion percentage, and the screen shows the new
        // value.
        assertNotEquals(before, folder.text(R.id.percentageText))
    }

    @Test
    fun holderAddressIsSavedOnceEveryFieldIsValid() {
        val folder = openFolder()
        folder.openOccupant(0)
        // The holder was created with the last name Petit; the field shows it upper-cased.
        assertEquals("PETIT", folder.findViewById<ViewGroup>(R.id.fragment_personal_holder_info).field(R.id.lastname).value)
        val address = folder.editSection(R.id.fragment_current_address)
        address.field(R.id.current_address).setValue("8 rue Garibaldi")
        address.field(R.id.postalcode).setValue("69006")
        address.field(R.id.city).setValue("Lyon")
        folder.menu(R.id.action_save)
        // Country and living status are required: nothing is sent, the section stays in edit.
        assertEquals(Category.CURRENT_ADDRESS, folder.folderCategory.category)
        // No city on the server proves the partial save sent nothing.
        assertNull((serverFolder().occupants[0] as Holder).city)

        address.field(R.id.country).setValue("France")
        // Spinner position 1 is saved as a livingStatus of 1.
        address.field(R.id.living_status).spinner!!.setSelection(1)
        folder.menu(R.id.action_save)
        val holder = serverFolder().occupants[0] as Holder
        assertEquals(listOf("8 rue Garibaldi", "69006", "Lyon", "France"), listOf(holder.address, holder.postalCode, holder.city, holder.country))
        assertEquals(1, holder.livingStatus)
        // A successful save returns the screen from the address section to the ALL category.
        assertEquals(Category.ALL, folder.folderCategory.category)
    }

    @Test
    fun aSingleDigitAmountIsAccepted() {
        val folder = openFolder()
        folder.openOccupant(0)
        val allowance = folder.editSection(R.id.fragment_diverse).field(R.id.text_allowance)
        // One digit must leave the allowance field with no error.
        allowance.editText!!.setText("5")
        assertTrue(allowance.error.isNullOrEmpty())
    }

    @Test
    fun childAndHostAreEditedByTheirSections() {
        val folder = openFolder()
        folder.click(R.id.cl_add_occupant)
        folder.openOccupant(1)
        // Status position 1 makes the new occupant a child on the server.
        folder.editSection(R.id.fragment_occupant_status).field(R.id.status).spinner!!.setSelection(1)
        folder.menu(R.id.action_save)
        assertEquals(OccupantType.CHILD.id, serverFolder().occupants[1].occupantType)
        // Back on the summary, the occupant now opens as a child.
        folder.openOccupant(1)
        // Child names are saved upper-cased: Petit and Lou come back as PETIT and LOU.
        val child = folder.editSection(R.id.container_fragment_personal_info)
        child.field(R.id.surname).setValue("Petit")
        child.field(R.id.name).setValue("Lou")
        folder.menu(R.id.action_save)
        assertEquals(listOf("PETIT", "LOU"), serverFolder().occupants[1].information.let { listOf(it.lastname, it.name) })

        // The host is added straight on the server, not through the screen, and a fresh activity
        // is opened to load the three occupants.
        val stored = serverFolder().apply { occupants.add(Host(lastname = "Durand", name = "Paul")) }
        FolderService.updateFolder(stored.id, stored).blockingGet()
        val again = openFolder()
        again.openOccupant(2)
        val host = again.editSection(R.id.container_fragment_personal_info)
        assertEquals("PAUL", host.field(R.id.surname).value)
        host.field(R.id.name).setValue("Dupont")
        again.menu(R.id.action_save)
        // The host's change is saved upper-cased.
        assertEquals("DUPONT", serverFolder().occupants[2].information.lastname)
    }

    @Test
    fun documentTypesStayListedAfterReturningFromTheirDocuments() {
        val folder = openFolder()
        folder.openOccupant(0)
        val types = rows(folder.findViewById(R.id.documents_list)).size
        // Opens the first document type's documents, then goes back to the list of types.
        rows(folder.findViewById(R.id.documents_list))[0].performClick(); idle()
        folder.onBackPressed(); idle()
        // Checking that there were types keeps the count comparison from passing on two empty
        // lists.
        assertTrue(types > 0)
        assertEquals(types, rows(folder.findViewById(R.id.documents_list)).size)
    }

    /** A reloaded folder that no longer holds the shown occupant, bound as onFolderReloaded binds it. */
    private fun FolderActivity.bindFolderWithout(index: Int) =
        (supportFragmentManager.findFragmentById(R.id.container_fragment) as OccupantFragment)
            .bindFolder(serverFolder().apply { occupants.removeAt(index) }).also { idle() }

    @Test
    fun occupantScreensBindAFolderWithoutTheirOccupant() {
        val folder = openFolder()
        // A second occupant is added so occupant 1 can be dropped from the bound folder.
        folder.click(R.id.cl_add_occupant)
        folder.openOccupant(1)
        folder.bindFolderWithout(1)
        // After binding, the occupant screen still shows its sections instead of being left empty.
        assertTrue(folder.findViewById<View>(R.id.fragment_diverse).isShown)
        // Status position 1 turns the occupant into a child, so the second bind below covers the
        // child screen.
        folder.editSection(R.id.fragment_occupant_status).field(R.id.status).spinner!!.setSelection(1)
        folder.menu(R.id.action_save)
        folder.openOccupant(1)
        folder.bindFolderWithout(1)
        assertTrue(folder.findViewById<View>(R.id.container_fragment_personal_info).isShown)
    }

    @Test
    fun documentsAreImportedPhotographedOpenedAndDeleted() {
        val folder = openFolder()
        folder.openOccupant(0)
        rows(folder.findViewById(R.id.documents_list))[0].performClick(); idle()
        // Opens the import sheet, taps one of its buttons and returns the intent started for a
        // result, which the test answers.
        fun addFrom(button: Int): Intent {
            folder.click(R.id.addDocumentButton)
            folder.supportFragmentManager.fragments.filterIsInstance<ImportBottomSheet>().single()
                .requireView().findViewById<View>(button).performClick(); idle()
            return shadowOf(folder).nextStartedActivityForResult.intent
        }
        // A real 8 by 8 JPEG is written to the cache so both the picked file and the photo are
        // readable images.
        val jpeg = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        val scan = File.createTempFile("scan", ".jpg", context.cacheDir)
        scan.outputStream().use { jpeg.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val picker = addFrom(R.id.import_file_button)
        // Answers the file picker with the JPEG's file Uri, as a document picker would.
        shadowOf(folder).receiveResult(picker, RESULT_OK, Intent().setData(Uri.fromFile(scan))); idle()
        // The camera permission is granted so the take-picture button goes on to start the camera.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        // FileProvider keeps the roots it first read (a former test's directories) in a static cache.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val camera = addFrom(R.id.take_picture_button)
        // The camera intent's output Uri ends with the file name the app expects the photo under.
        val photo = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!
        // Copying the JPEG to that name in the external pictures directory stands for the camera
        // writing its photo.
        scan.copyTo(File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo), true)
        // The camera answers with no data; the app reads the photo from the output file.
        shadowOf(folder).receiveResult(camera, RESULT_OK, null); idle()
        val grid = folder.findViewById<RecyclerView>(R.id.documentsRecycler)
        assertEquals(2, rows(grid).size)
        assertTrue(rows(grid)[0].findViewById<View>(R.id.image_document).isShown)
        // Both imports are saved on the server with document type 0.
        assertEquals(listOf(0, 0), serverFolder().occupants[0].information.documents!!.map { it.type })

        rows(grid)[0].findViewById<View>(R.id.image_document).performClick(); idle()
        // Tapping a thumbnail shows the full image view, which closeButton then closes.
        assertEquals(View.VISIBLE, folder.findViewById<View>(R.id.documentImageView).visibility)
        folder.click(R.id.closeButton)

        folder.menu(R.id.action_edit)
        // In edit mode, tapping a document's selector shows and ticks its checkbox.
        rows(grid)[0].findViewById<View>(R.id.image_selector).performClick()
        assertTrue(rows(grid)[0].findViewById<CheckBox>(R.id.document_checkbox).run { isShown && isChecked })
        folder.menu(R.id.action_delete)
        // The delete only goes through once the confirmation dialog is accepted, and it then
        // applies to the grid and the server alike.
        confirmDialog()
        assertEquals(1, rows(grid).size)
        assertEquals(1, serverFolder().occupants[0].information.documents!!.size)
    }

    @Test
    fun consentIsTickedOnlyAfterItsPageWasOpenedAndConfirmed() {
        val folder = openFolder()
        // Each consent row is paired with the link that opens its page.
        for ((row, page) in listOf(R.id.ll_consent_inli to R.id.tv_consent_inli_lien,
                R.id.ll_consent_action_logement to R.id.tv_consent_action_logement_lien)) {
            // The row's first child is its checkbox.
            val box = folder.findViewById<ViewGroup>(row).getChildAt(0) as CheckBox
            folder.click(row)
            // Ticking before the page was opened is refused with the read_to_validate toast.
            assertEquals(context.getString(R.string.read_to_validate), ShadowToast.getTextOfLatestToast())
            folder.click(page)
            // The link opens the consent page with an ACTION_VIEW intent.
            assertEquals(Intent.ACTION_VIEW, shadowOf(folder).nextStartedActivity.action)
            folder.click(row)
            // Even after the page was opened, the tap only asks; the box stays unticked until the
            // dialog is confirmed.
            assertFalse(box.isChecked)
            confirmDialog()
            assertTrue(box.isChecked)
        }
        // Both confirmed consents are saved on the server.
        assertTrue(serverFolder().let { it.rgpdInli && it.rgpdActionLogement })
        folder.click(R.id.ll_consent_inli) // unticking needs no confirmation
        assertFalse(serverFolder().rgpdInli)
    }

    /** Every layout the app's binding mapper knows inflates into its binding, which then binds. */
    @Test
    fun everyMappedLayoutInflatesIntoItsBinding() {
        // The inflater comes from a running FolderActivity, so layouts inflate with the app's
        // theme.
        val inflater = LayoutInflater.from(openFolder())
        listOf("activity_account_management", "activity_result", "applications_list_first_item", "applications_list_item",
            "favorites_list_first_item", "favorites_list_item", "fragment_child", "fragment_contact_info",
            "fragment_current_address", "fragment_detailed_result", "fragment_diverse", "fragment_documents",
            "fragment_holder", "fragment_host", "fragment_income_n2", "fragment_job_info", "fragment_occupant_status",
            "fragment_personal_child_info", "fragment_personal_holder_info", "fragment_personal_host_info",
            "fragment_recall", "fragment_summary_result", "property_aroundme_item", "property_horizontal_summary",
            "summary_card_no_property_item", "summary_last_card_item", "summary_result_card_item").forEach { name ->
            val layout = context.resources.getIdentifier(name, "layout", context.packageName)
            // The FrameLayout gives layout params without attaching, and the default binding
            // component is passed explicitly.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, FrameLayout(context), false,
                DataBindingUtil.getDefaultComponent())
            // Runs every binding expression with its variables unset; the assertion fails with the
            // layout's name if any binding is still pending.
            binding.executePendingBindings()
            assertFalse(name, binding.hasPendingBindings())
        }
    }
}
