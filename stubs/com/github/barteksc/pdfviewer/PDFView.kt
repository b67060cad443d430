// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc, not served): a plain view that takes the file to show but draws nothing.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import java.io.File

class PDFView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /** The file last loaded. */
    var file: File? = null
        private set

    fun fromFile(file: File) = Configurator(file)

    inner class Configurator(private val file: File) {
        // These two options are ignored here; the library applies them.
        fun swipeVertical(swipeVertical: Boolean) = this
        fun autoSpacing(autoSpacing: Boolean) = this
        fun load() {
            this@PDFView.file = file
        }
    }
}
