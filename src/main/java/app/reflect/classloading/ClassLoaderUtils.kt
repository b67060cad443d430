package app.reflect.classloading

/**
 * Callers always get a non-null loader from here.
 */
object ClassLoaderUtils {
    /**
     * Classes of the bootstrap loader report a null loader; the system loader stands in for it.
     */
    fun getClassLoader(klass: Class<*>): ClassLoader = klass.classLoader ?: ClassLoader.getSystemClassLoader()
}
