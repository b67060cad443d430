/*
 * Immutable pair of integer width and height values.
 */
package io.github.caltalin.pdfium.util

class Size(val width: Int, val height: Int)
