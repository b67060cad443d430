/*
 * Adds one bitmap compression step, by default at 612×816, JPEG, quality 80.
 */
package image.compress

import android.graphics.Bitmap

internal fun ConstraintList.default(
    width: Int = 612,
    height: Int = 816,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 80
) {
    // Each call appends a new constraint, so calling it twice adds two.
    addConstraint(
        BitmapCompressConstraint(
            width,
            height,
            format,
            quality
        )
    )
}
