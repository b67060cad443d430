/*
 * Acts as a declaration container that offers no declarations. Constructor, function and property
 * lookups, the member list and the class all throw UnsupportedReflectionError. The only exception
 * is local property lookup, which returns null.
 */
package app.reflect

import app.reflect.callables.ReflectedCallable
import app.reflect.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name

internal object KotlinReflectionRoot : DeclarationContainer() {
    /**
     * Its Nothing return type lets each getter and function body end with this call and still
     * match its declared type.
     */
    private fun unsupported(): Nothing {
        throw UnsupportedReflectionError(
            "Introspecting local functions, lambdas, anonymous functions, local " +
                    "variables and typealiases is not yet fully supported in Kotlin reflection"
        )
    }

    override val constructorDescriptors: Collection<ConstructorDescriptor>
        get() = unsupported()

    override fun getFunctionDescriptors(name: Name): Collection<FunctionDescriptor> {
        unsupported()
    }

    /**
     * Answers with null instead of throwing, so callers asking for a local property get no
     * descriptor rather than an error.
     */
    override fun getLocalPropertyDescriptor(index: Int): PropertyDescriptor? =
        null

    override fun getPropertyDescriptors(name: Name): Collection<PropertyDescriptor> {
        unsupported()
    }

    override val members: Collection<ReflectedCallable<*>>
        get() = unsupported()

    override val jClass: Class<*>
        get() = unsupported()
}
