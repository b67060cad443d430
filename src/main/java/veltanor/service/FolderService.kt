/*
 * Facade over FolderApi: each method gets a FolderApi from ApiClient and forwards to it. Only
 * uploadDocument does work of its own, turning a local File and a FolderFileType into the
 * multipart parts the endpoint expects.
 */
package veltanor.service

import app.net.ApiClient
import com.renrinix.veltanor_android.model.folder.Document
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.FolderFileType
import com.renrinix.veltanor_android.model.folder.OccupantWrite
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody

object FolderService {
    fun createOccupant(occupant: OccupantWrite): Single<IOccupant> =
        ApiClient.createService(FolderApi::class.java).createOccupant(occupant)

    /**
     * The id parameters here are nullable only because FolderApi declares them so; Retrofit
     * rejects a null path value, so callers must pass a real id.
     */
    fun deleteDocument(idDocument: String?): Completable =
        ApiClient.createService(FolderApi::class.java).deleteDocument(idDocument)

    fun deleteOccupant(idOccupant: String?): Completable =
        ApiClient.createService(FolderApi::class.java).deleteOccupant(idOccupant)

    fun getDocumentFile(fileId: String?): Single<ResponseBody> =
        ApiClient.createService(FolderApi::class.java).getDocumentFile(fileId)

    fun getFolder(idFolder: String?): Single<Folder> =
        ApiClient.createService(FolderApi::class.java).getFolder(idFolder)

    fun updateFolder(idFolder: String?, folder: Folder): Single<Folder> =
        ApiClient.createService(FolderApi::class.java).updateFolder(idFolder, folder)

    fun updateOccupant(idOccupant: String?, occupant: IOccupant): Single<IOccupant> =
        ApiClient.createService(FolderApi::class.java).updateOccupant(idOccupant, occupant)

    fun uploadDocument(idOccupant: String?, file: File, fileType: FolderFileType): Single<Document> {
        val requestFile = file.asRequestBody("image/*".toMediaType())
        // The part is named file and carries the file's own name as its filename, and fileType.id
        // travels separately as the type part.
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        return ApiClient.createService(FolderApi::class.java).uploadDocument(
            idOccupant,
            fileType.id,
            body
        )
    }

    /**
     * A success-or-error callback for a document upload; uploadDocument itself returns a Single
     * and takes no callback.
     */
    interface DocumentUploadCallback {
        fun onSuccess(document: Document)
        fun onError(throwable: Throwable)
    }
}
