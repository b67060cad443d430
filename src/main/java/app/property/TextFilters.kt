/*
 * Keeps only Latin letters, accented Latin letters, hyphens, spaces and, in normalizeAlphanumeric,
 * digits, then NFD-decomposes and deletes the combining marks, so "Élan-2" becomes "Elan-2".
 */
package app.property

import java.text.Normalizer

private val DIACRITICS = Regex("\\p{InCombiningDiacriticalMarks}+")

fun CharSequence.normalizeAlphanumeric(): String {
    var value = Regex("[^a-zA-Z\\u00C0-\\u024F\\u1E00-\\u1EFF0-9- ]").replace(this, "")
    value = Normalizer.normalize(value, Normalizer.Form.NFD)
    return DIACRITICS.replace(value, "")
}

fun CharSequence.normalizeText(): String {
    var value = Regex("[^a-zA-Z\\u00C0-\\u024F\\u1E00-\\u1EFF- ]").replace(this, "")
    value = Normalizer.normalize(value, Normalizer.Form.NFD)
    return DIACRITICS.replace(value, "")
}
