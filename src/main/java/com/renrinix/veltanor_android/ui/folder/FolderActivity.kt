/*
 * Hosts the tenant folder screens in one container: the summary at the root, with an occupant
 * screen and then a documents list pushed on the back stack above it. The fragments are kept in
 * fields that onBackStackChanged clears when their screens leave. The menu, back handling and
 * saves all branch on those fields, on editMode and on folderCategory's current section. Saving an
 * occupant posts it, reloads the folder and rebinds the screens. Imports, photos and downloads go
 * through activity-result launchers and FolderManager, with uploadType and photoFile holding the
 * request between launch and result.
 */
package com.renrinix.veltanor_android.ui.folder

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.api.FolderManager
import app.api.UserManager
import app.folder.address.HolderFragment
import app.folder.occupant.OccupantContainerFragment
import app.folder.ui.DocumentsListFragment
import app.folder.ui.FolderSummaryFragment
import app.folder.ui.OccupantFragment
import app.property.DocumentHelper
import app.property.compressImage
import app.resources.ViewIds
import app.ui.base.BaseDrawerActivity
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.Document
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.FolderCategory
import com.renrinix.veltanor_android.model.folder.FolderFileType
import com.renrinix.veltanor_android.model.folder.OccupantType
import com.renrinix.veltanor_android.model.folder.child.Child
import com.renrinix.veltanor_android.model.folder.host.Host
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import ui.folder.OccupantsAdapter
import veltanor.service.FolderService
import java.io.File

/**
 * The tenant folder: the summary (completion, occupants, consents), one occupant edited section by
 * section, and the documents of one type for that occupant (import, photo, full screen, delete).
 */
class FolderActivity : BaseDrawerActivity(), OccupantsAdapter.OccupantClickListener {

    /** The section being edited; ALL while the occupant is only shown. */
    val folderCategory: FolderCategory = FolderCategory

    /**
     * Set when a screen is shown and cleared by onBackStackChanged. An occupantFragment that is
     * present while the category is not ALL means a section is being edited.
     */
    private var summaryFragment: FolderSummaryFragment? = null
    private var occupantFragment: OccupantFragment? = null
    private var documentsFragment: DocumentsListFragment? = null
    private var currentOccupant: IOccupant? = null

    /**
     * True while documents are being picked for deletion. It chooses between the edit and delete
     * menu items and is reset by back or by a new documents list.
     */
    private var editMode = false
    /**
     * Kept from the launch of the picker or camera until its result, because the result callbacks
     * carry only a uri or a success flag.
     */
    private var uploadType: FolderFileType? = null
    /**
     * The file the camera writes into; onPictureTaken reads it back.
     */
    private var photoFile: File? = null

    /**
     * The launchers are registered as field initialisers, before the activity is created, as the
     * Activity Result API requires.
     */
    private val documentPicker =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> onDocumentPicked(uri) }

    /**
     * A refused permission ends the flow without a message, because takePicture runs only when the
     * permission is granted.
     */
    private val cameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> if (granted) takePicture() }

    private val pictureTaker =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { taken -> onPictureTaken(taken) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_folder)
        setSupportActionBar(findCachedView(ViewIds.toolbar) as Toolbar?)
        attachDrawer(null, findCachedView(ViewIds.drawerLayout) as DrawerLayout)
        // The category is reset here so the folder screen starts in view mode.
        folderCategory.category = FolderCategory.Category.ALL

        // Registered before the summary is committed, so every later push and pop updates the
        // fields, the drawer lock and the menu.
        supportFragmentManager.addOnBackStackChangedListener { onBackStackChanged() }
        summaryFragment = FolderSummaryFragment().apply { setOccupantClickListener(this@FolderActivity) }
        // commitNow attaches the summary at once, so assignUserToFolder below runs on an added
        // fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_fragment, summaryFragment!!)
            .commitNow()
        summaryFragment?.assignUserToFolder()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_folder, menu)
        // Save shows only while an occupant section is being edited. Edit and delete take turns on
        // the documents list, following editMode.
        menu.findItem(R.id.action_save)?.isVisible =
            occupantFragment != null && folderCategory.category != FolderCategory.Category.ALL
        menu.findItem(R.id.action_edit)?.isVisible = documentsFragment != null && !editMode
        menu.findItem(R.id.action_delete)?.isVisible = documentsFragment != null && editMode
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_save -> saveOccupant()
            R.id.action_edit -> {
                documentsFragment?.resetSelection()
                setEditMode(true)
            }
            R.id.action_delete -> documentsFragment?.showRemoveDialog { }
        }
        // Every item, including ones not listed above, is reported as handled.
        return true
    }

    override fun onBackPressed() {
        // Back first leaves document selection, then leaves section editing, and only after that
        // pops a screen. The first two steps keep the current fragment.
        when {
            editMode -> {
                documentsFragment?.resetSelection()
                setEditMode(false)
            }
            occupantFragment != null && documentsFragment == null &&
                    folderCategory.category != FolderCategory.Category.ALL -> {
                folderCategory.category = FolderCategory.Category.ALL
                invalidateOptionsMenu()
            }
            else -> super.onBackPressed()
        }
    }

    /** Forgets the screens taken off the back stack. */
    private fun onBackStackChanged() {
        // A documents list that is no longer added was popped. occupantFragment is cleared only
        // when the stack is empty, because the documents list sits above it.
        if (documentsFragment?.isAdded != true) documentsFragment = null
        if (supportFragmentManager.backStackEntryCount == 0) occupantFragment = null
        // The drawer is locked whenever any screen is pushed above the summary.
        setDrawerLocked(supportFragmentManager.backStackEntryCount > 0)
        invalidateOptionsMenu()
    }

    /** The section headers call this (their tag is the section's category) to edit that section. */
    fun onHeaderEditClick(view: View) {
        (view.tag as? FolderCategory.Category)?.let {
            // A view whose tag is not a Category changes nothing.
            folderCategory.category = it
            invalidateOptionsMenu()
        }
    }

    fun setEditMode(edit: Boolean) {
        editMode = edit
        invalidateOptionsMenu()
    }

    /**
     * Each push replaces the container's content and is named by the fragment's class, so back
     * brings the previous screen back.
     */
    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_fragment, fragment)
            .addToBackStack(fragment.javaClass.name)
            .commit()
    }

    override fun onOccupantClicked(occupant: IOccupant?, label: String) {
        occupant ?: return
        currentOccupant = occupant
        folderCategory.category = FolderCategory.Category.ALL
        // Holders and co-holders share one screen type and a child has its own. Any other
        // occupantType is shown as a host.
        occupantFragment = when (occupant.occupantType) {
            OccupantType.HOLDER.id, OccupantType.CO_HOLDER.id -> HolderFragment().apply { holder = occupant }
            OccupantType.CHILD.id -> fensara.ChildFragment().apply { child = occupant as Child }
            else -> OccupantContainerFragment().apply { host = occupant as Host }
        }
        setToolbarTitle(label)
        showFragment(occupantFragment!!)
    }

    fun showDocumentsFragment(type: FolderFileType) {
        // The list works on currentOccupant, so onOccupantClicked must have run first. Each new
        // list starts out of edit mode.
        documentsFragment = DocumentsListFragment().apply {
            setOccupant(currentOccupant)
            setFileType(type)
        }
        editMode = false
        showFragment(documentsFragment!!)
    }

    /** Validates the edited section and, when it changed, sends the occupant and reloads the folder. */
    private fun saveOccupant() {
        // Nothing is sent when there is no occupant screen or its section cannot be edited. An
        // unchanged section just goes back to view mode.
        val fragment = occupantFragment ?: return
        if (!fragment.isTypeEditable()) return
        if (!fragment.isTypeChanged()) {
            folderCategory.category = FolderCategory.Category.ALL
            invalidateOptionsMenu()
            return
        }
        // The INCOME_N2 section on a holder screen is saved on the user rather than on the
        // occupant. Nothing is sent when no user is signed in, and a null income is sent as 0.
        if (folderCategory.category == FolderCategory.Category.INCOME_N2 && fragment is HolderFragment) {
            val user = UserManager.getCurrentUser() ?: return
            // The loader shown here stays up through the folder reload in onOccupantSaved, whose
            // doFinally hides it.
            disposables.add(
                UserManager.updateUser(this, user, fragment.getHouseholdIncome() ?: 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { showLoader() }
                    .subscribe({ onOccupantSaved() }, { showError(it) })
            )
            return
        }
        val occupant = fragment.getOccupant()
        disposables.add(
            FolderManager.updateOccupant(occupant.information.id, occupant, this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showLoader() }
                .subscribe({ onOccupantSaved() }, { showError(it) })
        )
    }

    private fun onOccupantSaved() {
        // Success goes back to view mode before the reload, so the Save item disappears at once.
        folderCategory.category = FolderCategory.Category.ALL
        invalidateOptionsMenu()
        // The folder id comes from the current user; when no user is signed in, null is passed.
        disposables.add(
            FolderManager.getFolder(UserManager.getCurrentUser()?.idFolder, null, this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { hideLoader() }
                .subscribe({ onFolderReloaded(it) }, { showError(it) })
        )
    }

    private fun onFolderReloaded(folder: Folder) {
        // The reloaded folder becomes the current one, and the summary's completion is recomputed
        // from it.
        FolderManager.setCurrentFolder(folder)
        summaryFragment?.updateSummary(DocumentHelper.computeCompletionPercentage(folder), folder)
        // The edited occupant is matched by information id in the reloaded folder.
        val reloaded = folder.occupants.find { it.information.id == currentOccupant?.information?.id }
        if (reloaded != null && reloaded.occupantType != currentOccupant?.occupantType) {
            // The new status is edited by another screen: back to the summary.
            supportFragmentManager.popBackStack()
            return
        }
        // When the occupant is missing from the reloaded folder the old object is kept. The
        // occupant screen is rebound to the new folder in both cases.
        currentOccupant = reloaded ?: currentOccupant
        occupantFragment?.bindFolder(folder)
    }

    // Documents
    //-------------------------------------------------------------------------
    fun downloadDocument(document: Document, callback: FolderService.DocumentUploadCallback) {
        // The body is written to a file on the IO thread, because map comes before observeOn.
        // filePath is set on the main thread before the callback runs.
        disposables.add(
            FolderManager.downloadFile(document.id, this)
                .map { body -> DocumentHelper.saveDownloadedFile(body, this, document.id) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ file ->
                    document.filePath = file.path
                    callback.onSuccess(document)
                }, { callback.onError(it) })
        )
    }

    /** Imports a PDF or an image of the given type from the device's documents. */
    fun requestDocumentPermissions(type: FolderFileType) {
        // The type is kept until onDocumentPicked uploads the file. The picker accepts PDF files
        // and any image type.
        uploadType = type
        documentPicker.launch(arrayOf("application/pdf", "image/*"))
    }

    /** Takes a picture of a document of the given type, once the camera is allowed. */
    fun requestUploadPermissions(type: FolderFileType) {
        uploadType = type
        // The permission is requested on every call; when it is already granted the result comes
        // back granted.
        cameraPermission.launch(Manifest.permission.CAMERA)
    }

    private fun takePicture() {
        // The file is created first and then handed to the camera app as a uri from the
        // FileProvider authority built from the package name.
        val file = DocumentHelper.createImageFile(this)
        photoFile = file
        pictureTaker.launch(FileProvider.getUriForFile(this, "$packageName.fileprovider", file))
    }

    private fun onPictureTaken(taken: Boolean) {
        // Nothing is uploaded when no file was prepared or the camera came back without a picture.
        val file = photoFile ?: return
        if (!taken) return
        // The suspend compression is wrapped in runBlocking inside fromCallable, so it runs on the
        // IO thread once uploadDocument subscribes.
        uploadDocument(Single.fromCallable { runBlocking { file.compressImage(this@FolderActivity) } }, "image/jpeg")
    }

    private fun onDocumentPicked(uri: Uri?) {
        uri ?: return
        // Any type other than PDF, null included, is saved with a .jpg extension. The resolver's
        // type is still passed on to the upload.
        val mimeType = contentResolver.getType(uri)
        val extension = if (mimeType == "application/pdf") ".pdf" else ".jpg"
        // The content is copied into a temporary file in the cache directory inside the Single, so
        // the copy runs on the IO thread.
        uploadDocument(Single.fromCallable {
            File.createTempFile("document_", extension, cacheDir).also { file ->
                contentResolver.openInputStream(uri)?.use { input ->
                    file.outputStream().use { input.copyTo(it) }
                }
            }
        }, mimeType)
    }

    private fun uploadDocument(localFile: Single<File>, mimeType: String?) {
        // The occupant id is read when the upload is set up, so changing occupants while it runs
        // does not change its target.
        val occupantId = currentOccupant?.information?.id
        disposables.add(
            localFile
                .flatMap { file ->
                    FolderManager.uploadFile(occupantId, file, uploadType, this).map { document ->
                        document.apply {
                            // filePath points at the local file that was just uploaded. The
                            // server's mimeType is kept, and the local one is used only when that
                            // is null.
                            filePath = file.path
                            if (this.mimeType == null) this.mimeType = mimeType
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showLoader() }
                .doFinally { hideLoader() }
                .subscribe({ documentsFragment?.addDocument(it) }, { showError(it) })
        )
    }
}
