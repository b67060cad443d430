/*
 * Holds one KotlinBuiltIns set, made through the private constructor, which builds its built-ins
 * module on its own lock-based storage manager at construction and keeps every platform-dependent
 * declaration through the All filter.
 */
package builtins.fallback

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilter
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

internal class FallbackBuiltIns private constructor() : KotlinBuiltIns(LockBasedStorageManager("FallbackBuiltIns")) {
    init {
        this.createBuiltInsModule(true)
    }

    protected override fun getPlatformDependentDeclarationFilter(): PlatformDependentDeclarationFilter.All {
        return PlatformDependentDeclarationFilter.All.INSTANCE
    }

    companion object {
        val instance: KotlinBuiltIns = FallbackBuiltIns()
    }
}
