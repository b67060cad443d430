package storage

import kotlin.reflect.KProperty

/**
 * Makes values that are computed on first access, once, and then kept.
 */
class LazyStorage {
    /**
     * Kotlin's lazy is synchronized by default. If compute throws, nothing is kept and the next
     * read runs it again.
     */
    fun <T> lazyValue(compute: () -> T): Lazy<T> = lazy(compute)
}

/**
 * Lets a lazy value back a delegated property: reading the property reads the value.
 */
operator fun <T> Lazy<T>.getValue(thisRef: Any?, property: KProperty<*>): T = value
