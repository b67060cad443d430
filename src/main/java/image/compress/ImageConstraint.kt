/*
 * A compression step on an image file that reports whether it has been applied; compress may
 * return null.
 */
package image.compress

import java.io.File

internal interface ImageConstraint {
    fun isCompressed(imageFile: File): Boolean

    fun compress(imageFile: File): File?
}
