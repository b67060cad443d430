/*
 * Wraps the folder service calls for folders, occupants and documents, adding logging on success
 * and a separate error policy for each call. No schedulers are set here, so callers choose the
 * threads when they subscribe. Fetch errors go to the listener and the stream then stays silent,
 * while update errors are swallowed. Upload and download errors are passed on, and the occupant
 * and delete calls add no error handling. The current folder lives in a shared in-memory field
 * that any caller can read or replace.
 */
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
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import java.io.File

object FolderManager {

    /**
     * This is process-wide state held only in memory, set through setCurrentFolder or directly.
     */
    @JvmField var currentFolder: Folder? = null

    /**
     * A successful fetch is only logged; currentFolder is not updated here, so callers that want
     * the folder shared must call setCurrentFolder themselves.
     */
    fun getFolder(
        idFolder: String?,
        listener: ErrorCallback?,
        context: Context
    ): Single<Folder> {
        return FolderService.getFolder(idFolder)
            .map { folder -> onFolderFetched(folder) }
            .onErrorResumeNext { error -> handleFolderError(listener, error) }
    }

    fun updateFolder(
        idFolder: String?,
        folder: Folder,
        context: Context
    ): Single<Folder> {
        return FolderService.updateFolder(idFolder, folder)
            .map { result -> onFolderUpdated(result) }
            .onErrorResumeNext { error -> dropUpdateError(error) }
    }

    /**
     * Errors are not handled here and reach the subscriber as they are; createOccupant behaves the
     * same way.
     */
    fun updateOccupant(
        idOccupant: String?,
        occupant: IOccupant,
        context: Context
    ): Single<IOccupant> {
        return FolderService.updateOccupant(idOccupant, occupant)
            .map { result -> onOccupantUpdated(result) }
    }

    fun createOccupant(occupant: OccupantWrite, context: Context): Single<IOccupant> {
        return FolderService.createOccupant(occupant)
            .map { result -> onOccupantCreated(result) }
    }

    fun uploadFile(
        idOccupant: String?,
        file: File,
        fileType: FolderFileType?,
        activity: BaseActivity
    ): Single<Document> {
        // A null file type falls back to FolderFileType.IDENTITY_CARD, so an upload without a
        // chosen type is filed as an identity card.
        return FolderService.uploadDocument(idOccupant, file, fileType ?: FolderFileType.IDENTITY_CARD)
            .map { doc -> onDocumentUploaded(doc) }
            .onErrorResumeNext { error -> propagateUploadError(error) }
    }

    fun downloadFile(idFile: String?, activity: BaseActivity): Single<ResponseBody> {
        // The service result is cast to ResponseBody inside map. A value of another type fails the
        // stream with a ClassCastException, which the resume step then passes on unchanged.
        return FolderService.getDocumentFile(idFile)
            .map { response -> castToResponseBody(response) }
            .onErrorResumeNext { error -> propagateError(error) }
    }

    fun deleteOccupant(idOccupant: String?): Completable {
        // The id is logged only once the service completes. On error nothing is logged and the
        // error goes to the subscriber; deleteDocument follows the same pattern.
        return FolderService.deleteOccupant(idOccupant)
            .doOnComplete { onOccupantDeleted(idOccupant) }
    }

    fun deleteDocument(idDocument: String?): Completable {
        return FolderService.deleteDocument(idDocument)
            .doOnComplete { onDocumentDeleted(idDocument) }
    }

    fun getCurrentFolder(): Folder? = currentFolder

    fun setCurrentFolder(folder: Folder?) {
        currentFolder = folder
    }

    private fun onFolderFetched(folder: Folder): Folder {
        return folder.also { AppLogger.logInfo("Folder : $it") }
    }

    /**
     * The listener is told of the error first. The stream then emits nothing instead of failing
     * (an Rx stream cannot carry a null folder).
     */
    private fun handleFolderError(listener: ErrorCallback?, error: Throwable): SingleSource<Folder> {
        listener?.onError(error)
        return Single.never()
    }

    private fun onFolderUpdated(result: Folder): Folder {
        AppLogger.logInfo("Dossier mis à jour : $result")
        return result
    }

    /**
     * Update failures are dropped, so callers receive nothing rather than an error.
     */
    private fun dropUpdateError(error: Throwable): SingleSource<Folder> {
        return Single.never()
    }

    private fun onOccupantUpdated(result: IOccupant?): IOccupant? {
        result?.also { AppLogger.logInfo("Habitant mis à jour : $it") }
        return result
    }

    private fun onOccupantCreated(result: IOccupant?): IOccupant? {
        return result?.apply { AppLogger.logInfo("Habitant créé : $this") }
    }

    private fun onDocumentUploaded(doc: Document): Document {
        return doc.also { AppLogger.logInfo("Document bien uploadé : $it") }
    }

    /**
     * Rewraps the error so that upload failures reach the subscriber, unlike fetch and update
     * failures.
     */
    private fun propagateUploadError(error: Throwable): SingleSource<Document> {
        return Single.error(error)
    }

    private fun castToResponseBody(response: Any?): ResponseBody {
        return response as ResponseBody
    }

    private fun propagateError(error: Throwable): SingleSource<ResponseBody?> {
        return Single.error(error)
    }

    private fun onOccupantDeleted(idOccupant: String?) {
        AppLogger.logInfo("Habitant supprimé : $idOccupant")
    }

    private fun onDocumentDeleted(idDocument: String?) {
        AppLogger.logInfo("Document supprimé : $idDocument")
    }
}
