package app.property

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.api.UserManager
import com.renrinix.veltanor_android.model.folder.Document
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.FolderFileType
import com.renrinix.veltanor_android.model.folder.OccupantType
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import com.renrinix.veltanor_android.model.property.Property
import okhttp3.ResponseBody
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DocumentHelper {

    /**
     * Crée un fichier image temporaire pour capturer une photo via l'appareil photo.
     * @param context Contexte de l'application
     * @return Fichier image vide prêt à être rempli
     */
    @Throws(IOException::class)
    fun createImageFile(context: Context): File {
        // The timestamp prefix only helps readability. createTempFile adds random characters, so
        // two calls in the same second still get distinct files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.FRANCE).format(Date())
        val imageFileName = "JPEG_${timeStamp}_"
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        return File.createTempFile(
            imageFileName, /* préfixe */
            ".jpg",        /* suffixe */
            storageDir     /* dossier */
        )
    }

    /**
     * Sauvegarde un fichier téléchargé depuis un corps de réponse.
     * @param body Le corps de réponse contenant le fichier
     * @param context Contexte de l'application
     * @param id Le nom du fichier à enregistrer
     * @return Le fichier téléchargé
     */
    @Throws(IOException::class)
    fun saveDownloadedFile(body: ResponseBody, context: Context, id: String?): File {
        // Reads in 4096-byte chunks through an 8192-byte buffer. Only the first count bytes of
        // each chunk are written, because the last read may not fill the array.
        val bis = BufferedInputStream(body.byteStream(), 8192)
        // Writing under an existing name replaces that file. findDownloadedDocument later matches
        // on this same name.
        val output = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), id)
        val fos = FileOutputStream(output)
        val data = ByteArray(4096)

        var count: Int
        try {
            while (bis.read(data).also { count = it } != -1) {
                fos.write(data, 0, count)
            }

            fos.flush()
        } finally {
            // Both streams are closed whether or not the copy throws.
            fos.close()
            bis.close()
        }

        return output
    }

    /**
     * Recherche un document téléchargé localement en fonction de son ID.
     * @param document Le document à rechercher
     * @param context Le contexte de l'application
     * @return Le document mis à jour avec son chemin de fichier ou null si non trouvé
     */
    fun findDownloadedDocument(document: Document, context: Context): Document? {
        val dirDownloads = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // listFiles() returns null when the directory is missing or unreadable. That case falls
        // through to null, like a missing file.
        dirDownloads?.listFiles()?.forEach { file ->
            if (file.name == document.id) {
                // The match is on the exact file name, which must equal document.id.
                document.filePath = file.path
                return@findDownloadedDocument document
            }
        }
        return null
    }

    /**
     * Récupère le chemin absolu d'un fichier à partir de son URI.
     * @param uri L'URI du fichier
     * @param context Contexte de l'application
     * @return Le chemin absolu du fichier (ou null si non trouvé)
     */
    fun getFilePathFromUri(uri: Uri, context: Context): String? {
        var filePath: String?
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor: Cursor? = context.contentResolver.query(uri, projection, null, null, null)

        // With no matching row, no such column, or a null cursor, the result is null.
        val columnIndex = cursor?.getColumnIndex(projection[0])
        filePath = columnIndex?.takeIf { it >= 0 && cursor?.moveToFirst() == true }?.let { cursor?.getString(it) }
        cursor?.close()

        return filePath
    }

    /**
     * Calcule le pourcentage de complétion des informations d'un dossier en fonction des occupants.
     * @param folder. Le dossier contenant les informations des occupants.
     * @return La moyenne des pourcentages de complétion des occupants.
     */
    fun computeCompletionPercentage(folder: Folder): Int {
        // Example: two occupants at 80 and 55 give 135 / 2 = 67.5, truncated to 67.
        var totalCompletion = 0.0
        folder.occupants.forEach {
            totalCompletion += it.informationCompletionPercentage()
        }
        // With no occupants this is 0.0 / 0, i.e. NaN, and NaN.toInt() is 0.
        return (totalCompletion / folder.occupants.size).toInt()
    }

    /**
     * Retourne la liste des types de documents d'identité acceptés.
     * @return Une liste contenant les types de documents d'identité valides.
     */
    fun getIdentityDocumentTypes(): List<FolderFileType> {
        return mutableListOf(FolderFileType.IDENTITY_CARD, FolderFileType.TAX_NOTICE)
    }

    /**
     * Vérifie si un bien immobilier est abordable en fonction du revenu mensuel du ménage et de la localisation.
     * @param property Le bien à évaluer.
     * @return True si le bien est abordable, false sinon.
     */
    fun isAffordable(property: Property?): Boolean {
        val currentUser = UserManager.getCurrentUser()
        val income = currentUser?.householdMonthlyNetIncome ?: 0
        // Only the first two characters are used as the département code; a shorter postal code
        // matches no Île-de-France code. With no user, "00" matches none either.
        val postalCode = currentUser?.postalCode?.take(2) ?: "00"

        // The price with charges is preferred. Without either price it is 0.0, which passes
        // whenever income is positive.
        val price = property?.priceWithCharges ?: property?.priceWithoutCharges ?: 0.0

        val ileDeFranceDepartments = listOf("75", "77", "78", "91", "92", "93", "94", "95")

        // Seuil de 46 % du revenu en Île-de-France, 34 % ailleurs
        return if (postalCode in ileDeFranceDepartments) {
            price < income * 0.46
        } else {
            price < income * 0.34
        }
    }

    /**
     * Vérifie si un document est une image.
     * @param document : Le document à vérifier.
     * @return True si le document est une image.
     */
    fun isImage(document: Document?): Boolean {
        // This is a substring match on the MIME type, so "image/png" and "image/jpeg" both count.
        // A null document or null MIME type gives false.
        return document?.mimeType?.let { it.contains("image") } ?: false
    }

    /**
     * Vérifie si un document est un PDF.
     * @param document : Le document à vérifier.
     * @return True si le document est un PDF.
     */
    fun isPdf(document: Document?): Boolean {
        return document?.mimeType?.let { it.contains("pdf") } ?: false
    }

    /**
     * Vérifie si les informations de l'occupant sont complètes.
     * @param occupant : Le formulaire de l'occupant à vérifier.
     * @return True si les informations sont complètes, false sinon.
     */
    fun isOccupantInfoComplete(occupant: IOccupant): Boolean {
        //Vérifier les informations personnelles
        val isInformationComplete = occupant.information.isComplete
        //Vérifier les revenus si l'occupant est "titulaire"
        val isIncomeComplete = occupant.occupantType != OccupantType.HOLDER.id || UserManager.getCurrentUser()?.householdIncomeN2 != null
        return isInformationComplete && isIncomeComplete
    }


}
