package app.reflect

import java.lang.ref.WeakReference

/**
 * Map key that holds its class loader weakly, so a cached entry does not keep the loader alive.
 * Two keys are equal when they refer to the same loader. Until clearLoader(null), the loader is
 * also held strongly, so it cannot be collected while the key is being put in the map.
 */
internal class WeakClassLoaderKey(classLoader: ClassLoader) {
    private val ref = WeakReference(classLoader)
    /**
     * Taken once, so the hash stays fixed after the loader is collected.
     */
    private val identityHashCode = System.identityHashCode(classLoader)
    private var strongLoader: ClassLoader? = classLoader

    fun clearLoader(classLoader: ClassLoader?) {
        // Null drops the strong hold, leaving only the weak reference.
        strongLoader = classLoader
    }

    override fun equals(other: Any?): Boolean =
        other is WeakClassLoaderKey && ref.get() === other.ref.get()

    override fun hashCode(): Int = identityHashCode
}
