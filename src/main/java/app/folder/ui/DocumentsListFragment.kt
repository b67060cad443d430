/*
 * Shows one occupant's documents of a single file type in a three-column grid. It also fetches any
 * missing PDF or image files and deletes the documents the user selects. onCreateView restores the
 * occupant and file type, then setupRecyclerView builds the adapter and starts loading. Local
 * copies go straight into the grid, and the rest are handed to FolderActivity to download, coming
 * back through onSuccess. Deletion runs from showRemoveDialog through one FolderManager call per
 * selected document, with a shared counter that ends edit mode after the last success. setOccupant
 * and setFileType must be called before the view is created, and the host is cast to
 * FolderActivity throughout.
 */
package app.folder.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.folder.DocumentGridAdapter
import app.api.FolderManager
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import dialogs.ImportBottomSheet
import app.resources.ViewIds
import veltanor.service.FolderService
import app.property.AppLogger
import app.property.DocumentHelper
import app.property.FragmentUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.Document
import com.renrinix.veltanor_android.model.folder.FolderFileType
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import com.renrinix.veltanor_android.ui.folder.FolderActivity
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Receives the bottom sheet's button clicks, the download results passed to
 * FolderActivity.downloadDocument, and the adapter's taps that open a document full screen.
 */
class DocumentsListFragment : BaseFragment(), View.OnClickListener, FolderService.DocumentUploadCallback,
    DocumentGridAdapter.DocumentClickListener {

    /**
     * Assigned in onCreateView; setupRecyclerView reads it, so it can only run after inflation.
     */
    private lateinit var currentView: View

    /**
     * Only documents whose type equals this id are loaded. When null, nothing passes the filter
     * and the bottom sheet buttons request no permissions.
     */
    private var fileType: FolderFileType? = null
    lateinit var adapter : DocumentGridAdapter
    /**
     * Its information.documents list is kept in step with the adapter: additions are appended if
     * the id is new, and deletions are removed.
     */
    private var occupant: IOccupant? = null

    private var bottomSheet : ImportBottomSheet? = null

    /**
     * Set to the number of queued downloads in startDownloads and compared with completedDownloads
     * to decide when to hide the loader.
     */
    private var downloadCount = 0
    private var completedDownloads = 0

    /**
     * Must run on the UI thread because it changes the adapter's list; addDocument provides that.
     * The adapter list is created on first use and gets no duplicate check, but the occupant list
     * is checked by id. For example, a document whose id is already in the occupant's list is
     * still appended to the grid, while the occupant's list stays unchanged.
     */
    private fun addDocumentToAdapter(d: Document) {

        if(adapter.documents == null ) {
            adapter.documents = ArrayList<Document>()
        }

        (adapter.documents as ArrayList<Document>).add(d)
        adapter.notifyDataSetChanged()

        val docs = occupant?.information?.documents
        // The occupant list is only changed when it is an ArrayList; any other list type is left
        // alone.
        if (docs is ArrayList<*>) {

            val exists = docs.any { it.id == d.id }

            if (!exists) {
                // we only add if the document is not already present

                (occupant?.information?.documents as ArrayList<Document>).add(d)
            }

        }
    }

    private fun downloadDocuments(documents: List<Document>?) {

        val docList: ArrayList<Document> = ArrayList()
        // Documents of the current file type that are not found locally get downloaded

        AppLogger.logError("We have ${documents?.size} size")

       // The map step does the filtering as a side effect and emits Unit. doOnComplete starts the
       // downloads only after every document has been sorted into docList. No scheduler is set, so
       // this runs on the calling thread.
       disposables.add(Observable.fromIterable(documents)
            .map{ filterExistingDocument(docList, it) }
            .doOnComplete { startDownloads(docList) }
            .subscribe( { ignoreUnit(it) }, { hideLoaderOnError(it)}))


    }

    /**
     * Gives three outcomes. A document of another type, or one that is neither a PDF nor an image,
     * is skipped. A document found locally is shown at once through addDocument. Anything else is
     * queued in docList for download.
     */
    private fun filterExistingDocument(docList: ArrayList<Document>, doc: Document) {
        AppLogger.logError("Document $doc")

        if (fileType != null && doc.type == fileType!!.id) {
            if(DocumentHelper.isPdf(doc) || DocumentHelper.isImage(doc)) {

                AppLogger.logError("Does document exist ? $doc")

                val filePath = DocumentHelper.findDownloadedDocument(doc, activity as BaseActivity)
                if (filePath != null) {
                    addDocument(filePath)
                } else {
                    docList.add(doc)
                }
            }
        }
    }

    /**
     * Resets both counters for this batch before any download starts, so onSuccess counts against
     * it. For example, three queued documents set downloadCount to 3, and the loader hides after
     * the third success. An empty list hides the loader right away, since no callback will arrive.
     */
    private fun startDownloads(docList: ArrayList<Document>) {

        downloadCount = docList.size
        completedDownloads = 0
        AppLogger.logError("Do we have to download docs ? $downloadCount")

        if (docList.isNotEmpty() ) {
            (activity as FolderActivity).showLoader()
            for(d in docList) {
                (activity as FolderActivity).downloadDocument(d,  this)
            }
        }else{
            AppLogger.logError("We stop loader dialog ")
            (activity as FolderActivity).hideLoader()
        }

    }
    /**
     * Subscriber for the Unit values emitted by map; all the work happens in map and doOnComplete.
     */
    private fun ignoreUnit(u : Unit){ }

    private fun hideLoaderOnError(e : Throwable){
        (activity as FolderActivity).hideLoader()
    }

    /**
     * Does nothing unless the host is a FolderActivity. The selected ids are captured once,
     * expanded into matching documents on the io scheduler, and each document starts its own
     * deletion.
     */
    private fun deleteSelectedDocuments(onDocumentDeleted: () -> Unit) {

        val act = activity

        if(act is FolderActivity) {
            act.showLoader()
            // A mutable holder shared by all the deletion callbacks, so each success can increment
            // the same count.
            val fileDeleted = Ref.IntRef().apply { element = 0 }

            disposables.add(Observable.just<List<String>>(adapter.selectedIds)
                .flatMapIterable { selectDocumentsById(it) }
                .map {
                    deleteDocumentAsync(it, fileDeleted, onDocumentDeleted, act)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( { logDeleteSuccess(it) }, { showDeleteError(act, it) }))

        }
    }

    /**
     * Runs once per document when its deletion subscription has been added, not when the deletion
     * finishes.
     */
    private fun logDeleteSuccess(added: Boolean){
        AppLogger.logInfo("Local document currently being deleted ...")
    }

    /**
     * Handles failures while selecting documents or starting their deletions; failures of a single
     * deletion go to onDeleteError.
     */
    private fun showDeleteError(act : FolderActivity, e : Throwable){

        AppLogger.logError("Erreur deleting documents : ${e.message}")
        act.showErrorMessage(e, R.string.alert_error_removed_documents)
    }

    /**
     * Matches documents by id; selected ids with no matching document are dropped. Returns null
     * when the adapter has no list.
     */
    private fun selectDocumentsById(idList : List<String> ) : List<Document>? {
        return adapter.documents?.filter { idList.contains(it.id) }
    }

    private fun deleteDocumentAsync(doc : Document,
                                    fileDeleted : Ref.IntRef,
                                    onDocumentDeleted: () -> Unit,
                                    act : FolderActivity) : Boolean {
         // Each deletion is its own subscription added to disposables, so deletions run
         // independently and finish in any order; the returned Boolean is only what disposables.add
         // reports, not whether the deletion succeeded.
         return disposables.add( FolderManager.deleteDocument(doc.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { this.onDocumentDeleted(doc,  fileDeleted, onDocumentDeleted, act)},
                    { onDeleteError(act, it) }
                ))
    }

    /**
     * Runs on the main thread once per successful deletion. It deletes the local file when a path
     * is set and removes the document from the adapter and the occupant. This method calls no
     * notify; the grid is refreshed by resetSelection after the last deletion.
     */
    private fun onDocumentDeleted(doc : Document, fileDeleted : Ref.IntRef,
                                  onDocumentDeleted: () -> Unit, act : FolderActivity){
        AppLogger.logInfo("Document deleted")

        doc.filePath?.let { File(it).delete() }
        adapter.documents?.remove(doc)

         (occupant?.information?.documents as ArrayList<Document>)
             .remove(doc)
        // The count is compared with selectedIds.size, which stays at its full size until the last
        // deletion clears it. For example, with two selected ids, the block below runs after the
        // second success.
        fileDeleted.element++
        onDocumentDeleted()

        // Once every selected document is deleted, leave the edit mode
        if (fileDeleted.element == adapter.selectedIds.size) {

            act.hideLoader()

            adapter.selectedIds.clear()
            act.setEditMode(false)
            resetSelection()
        }
    }

    /**
     * A failed deletion hides the loader and shows the error, and it does not increment the shared
     * counter.
     */
    private fun onDeleteError(act : FolderActivity, e:Throwable){
        act.hideLoader()
        AppLogger.logError("Erreur when deleting document : ${e.message}")
        act.showErrorMessage(e, R.string.alert_error_removed_documents)
    }

    private fun onConfirmDelete(onDocumentDeleted: () -> Unit, dialog : DialogInterface, which : Int){
        deleteSelectedDocuments(onDocumentDeleted)
        dialog.dismiss()
    }

    /**
     * cancel() also fires any cancel listener before dismissing, unlike the plain dismiss() used
     * elsewhere.
     */
    private fun onCancelDelete(dialog : DialogInterface, which : Int){
        dialog.cancel()
    }

    private fun onDismissDialog(dialog : DialogInterface, which : Int){
        dialog.dismiss()
    }

    /**
     * With no occupant, nothing is loaded and the loader is left unchanged.
     */
    private fun loadOccupantDocuments() {
        occupant?.let {
            downloadDocuments(it.information.documents)
        }
    }

    /**
     * The sheet is kept in a field so onClick can close it; this fragment receives its button
     * clicks.
     */
    private fun openBottomSheet(view: View) {
        bottomSheet = ImportBottomSheet().apply {
            setClickListener(this@DocumentsListFragment)
        }
        bottomSheet?.show(parentFragmentManager, bottomSheet?.tag)
    }

    fun resetSelection(){
        adapter.selectedIds.clear()
        // selectionMode is toggled rather than set, so each call flips the adapter between edit and
        // normal mode.
        adapter.selectionMode = !adapter.selectionMode
        adapter.notifyDataSetChanged()
    }

    /**
     * Opens the tapped document in a FullScreenDocumentFragment added to the FolderActivity.
     */
    override fun onImageClicked(doc: Document) {

        AppLogger.logError("We clicked on document ${doc.filename}")

        FullScreenDocumentFragment().apply {
                setDocument(doc)
        }.also {
                FragmentUtils.addFragment(activity as FolderActivity, it)
        }
    }


    /**
     * Download callbacks may arrive off the main thread, so the adapter is changed through
     * runOnUiThread. When the fragment has no activity, the document is dropped.
     */
    fun addDocument(document: Document) {
        activity?.runOnUiThread {
            addDocumentToAdapter(document)
        }
    }

    override fun onSuccess(doc: Document) {
        // completedDownloads is reset when downloads start and only counts successes, so the loader
        // hides when every started download succeeds; showErrorMessage in onError hides it too.
        completedDownloads++
        if (completedDownloads == downloadCount && activity != null){
            (activity as FolderActivity).hideLoader()
        }
        addDocument(doc)
    }

    /**
     * as? skips the message when the host is not a BaseActivity or the fragment is detached.
     */
    override fun onError(t: Throwable) {
         (activity as? BaseActivity)?.showErrorMessage(t, R.string.download_error)
    }

     /**
      * With one or more selected ids, it asks for confirmation using a plural message and
      * OK/Cancel buttons. With none, it shows an OK-only notice, and nothing is deleted.
      */
     fun showRemoveDialog(onDocumentDeleted: () -> Unit) {

        val dialog = AlertDialog.Builder(context, R.style.AlertDialogCustom).create()

        if (adapter.selectedIds.size >= 1) {
            dialog.setMessage(resources.getQuantityString(R.plurals.remove_document_message,
                    adapter.selectedIds.size))

            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok)) { di: DialogInterface, which: Int -> onConfirmDelete(onDocumentDeleted, di, which) }

            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel)
            ) { di: DialogInterface, which: Int ->  onCancelDelete(di, which) }
        } else {
            dialog.setMessage(getString(R.string.alert_error_no_selected_document_to_remove))
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok)
            ) {  di: DialogInterface, which: Int ->  onDismissDialog(di, which) }
        }
        dialog.show()
    }


    /**
     * Both buttons first close the sheet if it is showing, then ask FolderActivity for the
     * permissions that match the current file type.
     */
    override fun onClick(v: View?) {

        when (v?.id) {

            R.id.import_file_button -> {

                bottomSheet?.let {
                    if (it.isAdded) {
                        it.dialog?.dismiss()
                    }
                }

                fileType?.let {
                    (activity as FolderActivity).requestDocumentPermissions(it)
                }
            }

            R.id.take_picture_button -> {

                bottomSheet?.let {
                    if (it.isAdded) {
                        it.dismiss()
                    }
                }
                fileType?.let {
                    (activity as FolderActivity).requestUploadPermissions(it)
                }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        currentView = inflater.inflate(R.layout.fragment_documents_list, container, false)

        // Saved state takes priority over the setters, and it is restored before setupRecyclerView
        // so the first load uses it.
        savedInstanceState?.let { bundle ->
            occupant = bundle.getParcelable(getString(R.string.occupant))
            fileType = FolderFileType.getFolderFileTypeFromId(bundle.getInt(getString(R.string.filetype)))
        }

        setupRecyclerView()

        return currentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(getString(R.string.occupant), occupant)
        // A null file type is stored as 0.
        outState.putInt(getString(R.string.filetype), fileType?.id ?: 0)
    }

    fun getFileType() : FolderFileType? {
        return fileType
    }

    /**
     * Builds a fresh adapter on each call. Loading starts last so the adapter exists before
     * addDocument can use it.
     */
    fun setupRecyclerView() {

        currentView.findViewById<RecyclerView>(ViewIds.documentsRecycler).layoutManager = GridLayoutManager(activity, 3)
        adapter = DocumentGridAdapter()
        adapter.imageListener = this
        currentView.findViewById<RecyclerView>(ViewIds.documentsRecycler).adapter = adapter

        // Define the FAB button and add an OnClickListener
        val fileUploadFAB = currentView.findViewById<FloatingActionButton>(ViewIds.addDocumentButton)

        fileUploadFAB.setOnClickListener { v ->
            openBottomSheet(v)
        }
        loadOccupantDocuments()
    }

    /**
     * Must be set before onCreateView for the first load to filter by this type.
     */
    fun setFileType(fileType: FolderFileType?) {
        this.fileType = fileType
    }

    fun setOccupant(occupant: IOccupant?) {
        this.occupant = occupant
    }
}
