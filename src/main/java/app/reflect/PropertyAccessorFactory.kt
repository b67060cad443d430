/*
 * Builds accessors for descriptors visited through AccessorVisitor. Functions get a
 * FunctionAccessor. Properties get one of six property accessor classes, chosen by whether the
 * property is static and how many receivers it has.
 */
package app.reflect

import app.reflect.descriptors.PropertyDescriptor
import app.reflect.visitors.AccessorVisitor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

internal open class PropertyAccessorFactory(private val container: DeclarationContainer) :
    AccessorVisitor<Accessor<*>, Unit>() {
    override fun createFunctionAccessor(descriptor: FunctionDescriptor, data: Unit): Accessor<*> =
        FunctionAccessor(container, descriptor)

    override fun createPropertyAccessor(descriptor: PropertyDescriptor, data: Unit): Accessor<*> {
        // Counts the dispatch and extension receivers, giving 0, 1 or 2. For example, an extension
        // property declared inside a class has both and counts 2.
        val receivers =
            (if (descriptor.dispatchReceiverParameter != null) 1 else 0) +
                    (if (descriptor.extensionReceiverParameter != null) 1 else 0)
        val isStatic = descriptor.isStatic
        // For example, a non-static property with one receiver maps to
        // InstancePropertyOneReceiver.
        return when {
            isStatic && receivers == 0 -> StaticPropertyNoReceiver<Any?>(container, descriptor)
            isStatic && receivers == 1 -> StaticPropertyOneReceiver<Any?>(container, descriptor)
            isStatic && receivers == 2 -> StaticPropertyTwoReceivers<Any?>(container, descriptor)
            !isStatic && receivers == 0 -> InstancePropertyNoReceiver<Any?>(container, descriptor)
            !isStatic && receivers == 1 -> InstancePropertyOneReceiver<Any?>(container, descriptor)
            !isStatic && receivers == 2 -> InstancePropertyTwoReceivers<Any?>(container, descriptor)
            else -> throw UnsupportedReflectionError("Unsupported property: $descriptor")
        }
    }
}
