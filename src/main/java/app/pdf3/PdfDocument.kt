/*
 * Holds the mutable state of a PDF document: a Long native pointer that starts at 0, an optional
 * file descriptor and page offsets keyed by Int. Nested holder types cover outline trees built
 * from child lists, links with bounds and targets, and document info strings.
 */
package app.pdf3

import android.graphics.RectF
import android.os.ParcelFileDescriptor

class PdfDocument {
    var nativePtr: Long = 0
    var fileDescriptor: ParcelFileDescriptor? = null
    val pageOffsets: MutableMap<Int, Long> = HashMap()

    class Outline {
        val children = mutableListOf<Outline>()
        var title: String? = null
        var position: Long = 0
        var pageIndex: Long = 0
    }

    class Link(val bounds: RectF, val destPageIdx: Int, val uri: String)

    class DocumentInfo {
        var title: String? = null
        var author: String? = null
        var subject: String? = null
        var keywords: String? = null
        var creator: String? = null
        var producer: String? = null
        var creationDate: String? = null
        var modDate: String? = null
    }
}
