/*
 * Keeps one RuntimeModuleData per class loader, keyed by a WeakClassLoaderKey. Each value is held
 * through a WeakReference, so an entry whose data was collected is removed and rebuilt on the next
 * lookup.
 */
@file:JvmName("ModuleDataCache")

package app.reflect

import app.reflect.classloading.ClassLoaderUtils
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.RuntimeModuleData

private val cache: ConcurrentMap<WeakClassLoaderKey, WeakReference<RuntimeModuleData>> =
    ConcurrentHashMap()

internal fun Class<*>.getModuleDataFor(): RuntimeModuleData {
    val classLoader = ClassLoaderUtils.getClassLoader(this)
    val key = WeakClassLoaderKey(classLoader)
    cache[key]?.let {
        it.get()?.let { moduleData -> return moduleData }
        cache.remove(key, it)
    }

    val newModuleData = with(RuntimeModuleData.Companion) { create(classLoader) }
    try {
        while (true) {
            // Loops because another thread may have inserted a reference whose data has already
            // been collected. That stale entry is removed and the insert retried. A live entry
            // from another thread wins over newModuleData.
            val previousRef = cache.putIfAbsent(key, WeakReference(newModuleData))
            if (previousRef == null) return newModuleData
            previousRef.get()?.let { return it }
            cache.remove(key, previousRef)
        }
    } finally {
        key.clearLoader(null)
    }
}
