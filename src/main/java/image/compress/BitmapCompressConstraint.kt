/*
 * Compresses an image file in place: it decodes a bitmap sampled to the given width and height,
 * applies the file's rotation, and overwrites the file in the given format and quality.
 * isCompressed turns true after the first compress call.
 */
package image.compress

import android.graphics.Bitmap
import id.zelory.compressor.decodeSampledBitmapFromFile
import id.zelory.compressor.determineImageRotation
import id.zelory.compressor.overWrite
import java.io.File

internal class BitmapCompressConstraint(
    private val width: Int,
    private val height: Int,
    private val format: Bitmap.CompressFormat,
    private val quality: Int
) : ImageConstraint {
    /**
     * One flag per instance, not per file; it is set only after overWrite returns, so a failing
     * call leaves it false.
     */
    private var compressed = false

    override fun compress(imageFile: File): File {
        return overWrite(
            imageFile,
            determineImageRotation(
                imageFile,
                decodeSampledBitmapFromFile(imageFile, width, height)
            ),
            format,
            quality
        ).apply { compressed = true }
    }

    /**
     * Ignores imageFile and reports whether any compress call on this instance has finished.
     */
    override fun isCompressed(imageFile: File): Boolean {
        return compressed
    }
}
