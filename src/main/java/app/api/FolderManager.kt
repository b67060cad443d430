package app.api

import android.content.Context
import app.net.ErrorCallback
import app.property.AppLogger
import app.ui.base.BaseActivity
import com.renrinix.veltanor_android.model.folder.Document
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.FolderFileType
import com.renrinix.veltanor_android.model.folder.OccupantWrite
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import okhttp3.ResponseBody
import veltanor.service.FolderService
import x9.b_2
import x9.q_2
import x9.s_2
import java.io.File

object FolderManager {

    /**
     * This is process-wide state held only in memory. It changes only through setCurrentFolder.
     */
    private var currentFolder: Folder? = null

    fun getFolder(
        idFolder: String?,
        listener: ErrorCallback?,
        context: Context
    ): q_2<Folder> {
        return FolderService.getFolder(idFolder)
            .j { folder -> onFolderFetched(folder) }
            .l { error -> handleFolderError(listener, error) }
    }

    fun updateFolder(
        idFolder: String?,
        folder: Folder,
        context: Context
    ): q_2<Folder> {
        return FolderService.updateFolder(idFolder, folder)
            .j { result -> onFolderUpdated(result) }
            .l { error -> fallbackToNull(error) }
    }

    fun updateOccupant(
        idOccupant: String?,
        occupant: IOccupant,
        context: Context
    ): q_2<IOccupant> {
        return FolderService.updateOccupant(idOccupant, occupant)
            .j { result -> onOccupantUpdated(result) }
    }

    fun createOccupant(occupant: OccupantWrite, context: Context): q_2<IOccupant> {
        return FolderService.createOccupant(occupant)
            .j { result -> onOccupantCreated(result) }
    }

    fun uploadFile(
        idOccupant: String?,
        file: File,
        fileType: FolderFileType?,
        activity: BaseActivity
    ): q_2<Document> {
        // When no type is given, the document is uploaded as an identity card.
        return FolderService.uploadDocument(idOccupant, file, fileType ?: FolderFileType.IDENTITY_CARD)
            .j { doc -> onDocumentUploaded(doc) }
            .l { error -> propagateUploadError(error) }
    }

    fun downloadFile(idFile: String?, activity: BaseActivity): q_2<ResponseBody> {
        return FolderService.getDocumentFile(idFile)
            .j { response -> castToResponseBody(response) }
            .l { error -> propagateError(error) }
    }

    fun deleteOccupant(idOccupant: String?): b_2 {
        return FolderService.deleteOccupant(idOccupant)
            .g { onOccupantDeleted(idOccupant) }
    }

    fun deleteDocument(idDocument: String?): b_2 {
        return FolderService.deleteDocument(idDocument)
            .g { onDocumentDeleted(idDocument) }
    }

    fun getCurrentFolder(): Folder? = currentFolder

    fun setCurrentFolder(folder: Folder?) {
        currentFolder = folder
    }

    private fun onFolderFetched(folder: Folder?): Folder? {
        return folder?.also { AppLogger.instance.logInfo("Folder : $it") }
    }

    /**
     * The listener is told of the error first. The stream then continues with a null folder
     * instead of failing.
     */
    private fun handleFolderError(listener: ErrorCallback?, error: Throwable): s_2<Folder?> {
        listener?.onError(error)
        return q_2.i(null)
    }

    private fun onFolderUpdated(result: Folder?): Folder? {
        AppLogger.instance.logInfo("Dossier mis à jour : $result")
        return result
    }

    /**
     * Update failures are dropped, so callers receive null rather than an error.
     */
    private fun fallbackToNull(error: Throwable): s_2<Folder?> {
        return q_2.i(null)
    }

    private fun onOccupantUpdated(result: IOccupant?): IOccupant? {
        result?.also { AppLogger.instance.logInfo("Habitant mis à jour : $it") }
        return result
    }

    private fun onOccupantCreated(result: IOccupant?): IOccupant? {
        return result?.apply { AppLogger.instance.logInfo("Habitant créé : $this") }
    }

    private fun onDocumentUploaded(doc: Document?): Document? {
        return doc?.also { AppLogger.instance.logInfo("Document bien uploadé : $it") }
    }

    /**
     * Unlike fetch and update, upload errors reach the caller as errors.
     */
    private fun propagateUploadError(error: Throwable): s_2<Document?> {
        return q_2.e(error)
    }

    /**
     * Any result that is not a ResponseBody fails here with ClassCastException.
     */
    private fun castToResponseBody(response: Any?): ResponseBody {
        return response as ResponseBody
    }

    private fun propagateError(error: Throwable): s_2<ResponseBody?> {
        return q_2.e(error)
    }

    private fun onOccupantDeleted(idOccupant: String?) {
        AppLogger.instance.logInfo("Habitant supprimé : $idOccupant")
    }

    private fun onDocumentDeleted(idDocument: String?) {
        AppLogger.instance.logInfo("Document supprimé : $idDocument")
    }
}
