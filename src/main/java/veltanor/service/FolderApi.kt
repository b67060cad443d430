/*
 * Retrofit declarations for a folder, its occupants and their documents. Folders are read and
 * replaced; occupants are created, replaced and deleted; documents are uploaded as multipart,
 * downloaded raw and deleted.
 */
package veltanor.service

import com.renrinix.veltanor_android.model.folder.Document
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.OccupantWrite
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface FolderApi {
    @GET("folders/{id}")
    fun getFolder(@Path("id") id: String?): Single<Folder>

    @PUT("occupants/{id}")
    fun updateOccupant(@Path("id") id: String?, @Body occupant: IOccupant): Single<IOccupant>

    /**
     * Sends a multipart request with a type part holding the file type number and a file part
     * built by the caller.
     */
    @Multipart
    @POST("occupants/{id}/documents")
    fun uploadDocument(
        @Path("id") id: String?,
        @Part("type") fileType: Int,
        @Part file: MultipartBody.Part
    ): Single<Document>

    @GET("documents/{id}/file")
    fun getDocumentFile(@Path("id") id: String?): Single<ResponseBody>

    @DELETE("documents/{id}")
    fun deleteDocument(@Path("id") id: String?): Completable

    @PUT("folders/{id}")
    fun updateFolder(@Path("id") id: String?, @Body folder: Folder): Single<Folder>

    @POST("occupants")
    fun createOccupant(@Body occupant: OccupantWrite): Single<IOccupant>

    @DELETE("occupants/{id}")
    fun deleteOccupant(@Path("id") id: String?): Completable
}
