/*
 * Builds an Android Bundle from key-value pairs by choosing the typed put call that matches each
 * value's runtime type. The when branches are checked top to bottom, so their order decides which
 * put is used when a value fits several branches. Unsupported types throw
 * IllegalArgumentException.
 */
package app.bundle

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable

object BundleBuilder {
    fun toBundle(vararg arguments: Pair<String, *>): Bundle {
        // The pair count is only a capacity hint, and a later pair with a duplicate key overwrites
        // the earlier one.
        val extras = Bundle(arguments.size)
        arguments.forEach { (key, value) ->
            when (value) {
                // A null value of any intended type is stored through putString, so the key is
                // still present, with a null value.
                null -> extras.putString(key, null)
                is Boolean -> extras.putBoolean(key, value)
                is Byte -> extras.putByte(key, value)
                is Char -> extras.putChar(key, value)
                is Double -> extras.putDouble(key, value)
                is Float -> extras.putFloat(key, value)
                is Int -> extras.putInt(key, value)
                is Long -> extras.putLong(key, value)
                is Short -> extras.putShort(key, value)
                is Bundle -> extras.putBundle(key, value)
                is CharSequence -> extras.putCharSequence(key, value)
                is Parcelable -> extras.putParcelable(key, value)
                is BooleanArray -> extras.putBooleanArray(key, value)
                is ByteArray -> extras.putByteArray(key, value)
                is CharArray -> extras.putCharArray(key, value)
                is DoubleArray -> extras.putDoubleArray(key, value)
                is FloatArray -> extras.putFloatArray(key, value)
                is IntArray -> extras.putIntArray(key, value)
                is LongArray -> extras.putLongArray(key, value)
                is ShortArray -> extras.putShortArray(key, value)
                is Array<*> -> {
                    // Object arrays are dispatched on their declared element type, not on their
                    // contents. For example, an Array<Any> holding only strings has Object as its
                    // element type, matches no branch below and throws. The !! holds because value
                    // is known to be an array here.
                    val componentType = value.javaClass.componentType!!
                    when {
                        Parcelable::class.java.isAssignableFrom(componentType) -> {
                            @Suppress("UNCHECKED_CAST")
                            extras.putParcelableArray(key, value as Array<out Parcelable?>)
                        }
                        // String is checked before CharSequence, so a String array is stored as a
                        // String array rather than as a CharSequence array.
                        String::class.java.isAssignableFrom(componentType) -> {
                            @Suppress("UNCHECKED_CAST")
                            extras.putStringArray(key, value as Array<out String?>)
                        }
                        CharSequence::class.java.isAssignableFrom(componentType) -> {
                            @Suppress("UNCHECKED_CAST")
                            extras.putCharSequenceArray(key, value as Array<out CharSequence?>)
                        }
                        // Any other Serializable element type, such as an Integer array from
                        // Array<Int>, is stored as one serializable value: the array itself.
                        Serializable::class.java.isAssignableFrom(componentType) -> {
                            @Suppress("UNCHECKED_CAST")
                            extras.putSerializable(key, value as Serializable)
                        }
                        else -> {
                            throw IllegalArgumentException("Illegal value array type ${componentType.canonicalName} for key \"$key\"")
                        }
                    }
                }
                is Serializable -> extras.putSerializable(key, value)
                is IBinder -> extras.putBinder(key, value)
                is Size -> extras.putSize(key, value)
                is SizeF -> extras.putSizeF(key, value)
                else -> {
                    // This is reached only when no earlier branch matched, and the message names
                    // both the runtime class and the key.
                    throw IllegalArgumentException("Illegal value type ${value.javaClass.canonicalName} for key \"$key\"")
                }
            }
        }
        return extras
    }
}
