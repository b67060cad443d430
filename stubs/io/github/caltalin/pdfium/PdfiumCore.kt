// Stand-in for PdfiumCore of the pdfium binding io.github.caltalin:pdfium (not served): newDocument only, which keeps the file descriptor but opens nothing natively.
package io.github.caltalin.pdfium

import android.os.ParcelFileDescriptor
import app.pdf3.PdfDocument

class PdfiumCore {
    /** A document for fd; password is not used, as nothing is opened. */
    fun newDocument(fd: ParcelFileDescriptor, password: String?): PdfDocument =
        PdfDocument().apply { fileDescriptor = fd }
}
