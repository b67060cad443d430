package app.pdf

import android.content.Context
import app.pdf3.PdfDocument
import io.github.caltalin.pdfium.PdfiumCore
import java.io.IOException

/**
 * One way of getting a [PdfDocument] for a [PdfiumCore] instance.
 */
interface PdfSource {
    /**
     * Failures reading the source surface as IOException, so callers catch that one type.
     */
    @Throws(IOException::class)
    fun open(context: Context, core: PdfiumCore, password: String?): PdfDocument
}
