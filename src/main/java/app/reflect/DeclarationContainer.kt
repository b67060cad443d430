package app.reflect

import app.reflect.callables.ReflectedCallable
import app.reflect.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name

/**
 * Declarations of one container (a class or a package), looked up by name, or by index for local
 * properties.
 */
internal abstract class DeclarationContainer {
    abstract val constructorDescriptors: Collection<ConstructorDescriptor>

    /**
     * All overloads with that name, possibly none.
     */
    abstract fun getFunctionDescriptors(name: Name): Collection<FunctionDescriptor>

    /**
     * Null when no local property has that index.
     */
    abstract fun getLocalPropertyDescriptor(index: Int): PropertyDescriptor?

    abstract fun getPropertyDescriptors(name: Name): Collection<PropertyDescriptor>

    abstract val members: Collection<ReflectedCallable<*>>

    /**
     * The Java class behind this container.
     */
    abstract val jClass: Class<*>
}
