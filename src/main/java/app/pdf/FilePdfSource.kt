package app.pdf

import android.content.Context
import android.os.ParcelFileDescriptor
import app.pdf3.PdfDocument
import io.github.caltalin.pdfium.PdfiumCore
import java.io.File
import java.io.IOException

/**
 * Reads a PDF that lives on disk, opened read-only through a [ParcelFileDescriptor].
 */
class FilePdfSource(private val file: File) : PdfSource {

    @Throws(IOException::class)
    override fun open(context: Context, core: PdfiumCore, password: String?): PdfDocument {
        // Opened read-only, so the file on disk is never written. The descriptor is passed on
        // rather than closed here.
        val pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        return core.newDocument(pfd, password)
    }
}
