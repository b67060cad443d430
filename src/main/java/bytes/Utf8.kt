package bytes

import okio.Buffer
import okio.ByteString

/**
 * Lowercase digits indexed by nibble value, so HEX_DIGITS[0xb] is 'b'.
 */
internal val HEX_DIGITS = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
)
/**
 * Returns the UTF-16 length of the first codePointLimit code points, or -1 when that prefix holds
 * malformed UTF-8, a control code point or U+FFFD. A negative limit is never reached, so the whole
 * array is measured.
 */
internal fun utf16LengthOfPrefix(bytes: ByteArray, codePointLimit: Int): Int = bytes.safeUtf16Length(codePointLimit)

/**
 * Accepts both letter cases and throws IllegalArgumentException for any other character.
 */
internal fun hexDigitToInt(c: Char) = c.hexDigitValue()

// C0 or C1 control code point other than '\n' and '\r', or the Unicode replacement character.
private fun Int.isInvalidUtf8Code(): Boolean =
    this != 10 && this != 13 && (this in 0..31 || this in 127..159) || this == 65533

/**
 * For each lead byte the structure is checked first, then the limit, then control characters.
 * Anything wrong after the limit-th code point is therefore ignored, and malformed bytes right at
 * the boundary return the length rather than -1.
 */
private fun ByteArray.safeUtf16Length(codePointLimit: Int): Int {
    // utf16Length counts UTF-16 chars. codePointCount counts the code points already passed to the
    // limit check.
    var utf16Length = 0
    var index = 0
    var codePointCount = 0
    val segmentSize = size

    while (index < segmentSize) {
        // toInt() sign-extends, so 0x00..0x7F stay non-negative and bytes 0x80..0xFF become
        // negative. The branches below test this sign and the shifted lead bits.
        val current = get(index).toInt()

        if (current >= 0) {
            // Compared before incrementing, so this is true once limit code points have already
            // been measured, and the current one is excluded.
            if (codePointCount++ == codePointLimit) {
                // Reached the intended code point count boundary in the bytes
                return utf16Length
            }
            if (current.isInvalidUtf8Code()) {
                // The current code point is a C0 or C1 control code point or the Unicode
                // replacement character.
                return -1
            }
            // 7-bit character: takes one UTF-16 char.
            utf16Length += if (current < 65536) 1 else 2

            // Runs of ASCII are consumed here without going back through the lead-byte dispatch.
            // The loop stops at the first byte with the high bit set.
            index++
            // Consume the following 7-bit characters directly.
            while (index < segmentSize) {
                val b = get(index).toInt()
                if (b >= 0) {
                    if (codePointCount++ == codePointLimit) {
                        // Reached the intended code point count boundary in the bytes
                        return utf16Length
                    }
                    if (b.isInvalidUtf8Code()) {
                        // The current code point is a C0 or C1 control code point or the Unicode
                        // replacement character.
                        return -1
                    }
                    // 7-bit character: takes one UTF-16 char.
                    utf16Length += if (b < 65536) 1 else 2
                    index++
                } else {
                    break
                }
            }
        } else if (current shr 5 == -2) {
            // current >> 5 == -2 means the first 3 bits equals to 110
            // 2-bytes character (11-bits):
            //  * The first byte starts with 110 as the first 3 bits.
            //  * The second byte starts with 10 as the first 2 bits.
            val index2 = index + 1

            // Not enough data in the segment.
            if (segmentSize <= index2) {
                // A sequence cut off at the end of the array is malformed unless the limit was
                // already reached.
                return if (codePointCount == codePointLimit) utf16Length else -1
            }

            val byte2 = get(index2).toInt()
            // Every continuation byte must be 10xxxxxx. A mismatch is malformed input, unless the
            // limit was already reached.
            if (byte2 and 0xC0 != 0x80) {
                return if (codePointCount == codePointLimit) utf16Length else -1
            }

            // Bytes are sign-extended, so XOR with the constant cancels both the high bits and the
            // 110/10 markers. Example C3 A9: 0xFFFFFFA9 xor 0xFFFFF0C0 xor 0x0F80 = 0xE9.
            val codePoint = byte2 xor 0x0F80 xor (current shl 6)
            // Values below 128 fit in one byte, so a two-byte form of them is overlong.
            if (codePoint < 128) {
                // Overlong encoding.
                return if (codePointCount == codePointLimit) utf16Length else -1
            }

            // The whole 2-bytes character counts as a single code point.
            if (codePointCount++ == codePointLimit) {
                // Reached the intended code point count boundary in the bytes.
                return utf16Length
            }

            // Control or replacement character.
            if (codePoint.isInvalidUtf8Code()) {
                // No limit check is needed here: the increment above has already passed it for
                // this code point.
                return -1
            }

            // A two-byte form is at most 0x7FF, so this always adds 1.
            utf16Length += if (codePoint < 65536) 1 else 2
            // Skips the lead byte and its single continuation byte.
            index += 2
        } else if (current shr 4 == -2) {
            // current >> 4 == -2 means first 4 bits are 1110
            // 3-bytes character (16-bits):
            //  * The first byte starts with 1110 as the first 4 bits.
            //  * The second byte starts with 10 as the first 2 bits.
            //  * The third byte starts with 10 as the first 2 bits.
            val index3 = index + 2

            // Not enough data in the segment.
            if (segmentSize <= index3) {
                // All three bytes, index through index + 2, must lie inside the array.
                return if (codePointCount == codePointLimit) utf16Length else -1
            }

            // Second byte
            val byte2 = get(index + 1).toInt()
            if (byte2 and 0xC0 != 0x80) {
                // Expected the second byte to start with 0b10.
                return if (codePointCount == codePointLimit) utf16Length else -1
            }

            // Third byte
            val byte3 = get(index3).toInt()
            if (byte3 and 0xC0 != 0x80) {
                // Expected the third byte to start with 0b10.
                return if (codePointCount == codePointLimit) utf16Length else -1
            }

            // Example E2 82 AC: 0xFFFFFFAC xor (0xFFFE1F80 xor 0xFFFFE080) xor 0xFFFE2000 =
            // 0x20AC.
            val codePoint = byte3 xor (-0x01E080 xor (byte2 shl 6)) xor (current shl 12)
            // Values below 0x800 fit in two bytes, so a three-byte form of them is overlong.
            if (codePoint < 2048) {
                // Overlong encoding.
                return if (codePointCount == codePointLimit) utf16Length else -1
            }

            // 0xD800..0xDFFF are surrogate halves and are rejected as encoded code points.
            if (codePoint in 55296..57343) {
                // UTF-16 surrogate range
                return if (codePointCount == codePointLimit) utf16Length else -1
            }

            // The whole 3-bytes character counts as a single code point.
            if (codePointCount++ == codePointLimit) {
                // Reached the intended code point count boundary in the bytes.
                return utf16Length
            }

            // C0 or C1 control character or the Unicode replacement character.
            if (codePoint.isInvalidUtf8Code()) {
                return -1
            }

            // Below 65_536 the character takes one UTF-16 char, otherwise two.
            utf16Length += if (codePoint < 65536) 1 else 2
            // Moves to the byte after the third byte of this sequence.
            index += 3
        } else if (current shr 3 == -2) {
            // current >> 3 == -2 means first 5 bits are 11110
            // 4-bytes character (21-bits):
            //  * The first byte starts with 11110 as the first 5 bits.
            //  * The second byte starts with 10 as the first 2 bits.
            //  * The third byte starts with 10 as the first 2 bits.
            //  * The fourth byte starts with 10 as the first 2 bits.

            // Not enough data in the segment.
            if (segmentSize <= index + 3) {
                // All four bytes, index through index + 3, must lie inside the array.
                return if (codePointCount == codePointLimit) utf16Length else -1
            }

            // Second byte
            val byte2 = get(index + 1).toInt()
            if (byte2 and 0xC0 != 0x80) {
                // Expected the second byte to start with 0b10.
                return if (codePointCount == codePointLimit) utf16Length else -1
            }

            // Third byte
            val byte3 = get(index + 2).toInt()
            if (byte3 and 0xC0 != 0x80) {
                // Expected the third byte to start with 0b10.
                return if (codePointCount == codePointLimit) utf16Length else -1
            }

            // Fourth byte
            val byte4 = get(index + 3).toInt()
            if (byte4 and 0xC0 != 0x80) {
                // Expected the fourth byte to start with 0b10.
                return if (codePointCount == codePointLimit) utf16Length else -1
            }

            // 0x381F80 cancels the sign and marker bits of all four bytes. Example F0 9F 98 80
            // gives 0x1F600.
            val codePoint =
                (
                    byte4 xor
                        (
                            0x381F80 xor (byte3 shl 6) xor
                                (byte2 shl 12)
                            ) xor
                        (current shl 18)
                    )
            // Four bytes can hold up to 0x1FFFFF, but code points stop at 0x10FFFF.
            if (codePoint > 1114111) {
                // > U+10FFFF is not supported by UTF-16.
                return if (codePointCount == codePointLimit) utf16Length else -1
            }

            if (codePoint in 55296..57343) {
                // UTF-16 surrogate range
                return if (codePointCount == codePointLimit) utf16Length else -1
            }

            // A 4-byte form must encode at least U+10000.
            if (codePoint < 65536) {
                // Reject overlong encoding. Otherwise, this code point could have been encoded using
                // fewer bytes.
                return if (codePointCount == codePointLimit) utf16Length else -1
            }

            // The whole 4-bytes character counts as a single code point.
            if (codePointCount++ == codePointLimit) {
                // Reached the intended code point count boundary in the bytes.
                return utf16Length
            }

            if (codePoint.isInvalidUtf8Code()) {
                // C0 or C1 character
                return -1
            }

            // Increase by 2 since it's a 4-bytes character in UTF-16.
            utf16Length += if (codePoint < 65536) 1 else 2

            // Moves past the whole four-byte sequence.
            index += 4
        } else {
            // Continuation bytes (10xxxxxx) and 0xF8..0xFF cannot start a sequence.
            return if (codePointCount == codePointLimit) utf16Length else -1
        }
    }
    // Reached only when the array holds at most codePointLimit code points.
    return utf16Length
}

internal fun ByteString.writeTo(
    buffer: Buffer,
    offset: Int,
    byteCount: Int
) {
    // offset and byteCount select a range of the ByteString's bytes. okio throws when that range
    // falls outside the array.
    buffer.write(toByteArray(), offset, byteCount)
}

/**
 * 'B' and 'b' both give 11; any other character throws.
 */
private fun Char.hexDigitValue(): Int {
    // Example: 'f' gives 'f' - 'a' + 10 = 15.
    return when (this) {
        in '0'..'9' -> this - '0' // Int 0-9
        in 'a'..'f' -> this - 'a' + 10 // Int 10-15
        in 'A'..'F' -> this - 'A' + 10 // Int 10-15
        else -> throw IllegalArgumentException("Unexpected hex digit: $this")
    }
}
