/*
 * Each accessor pairs its container with one descriptor and adds no behaviour of its own. The
 * property kinds are named by static or instance and by receiver count, which matches
 * PropertyDescriptor's isStatic flag and its two nullable receiver parameters.
 */
package app.reflect

import app.reflect.callables.ReflectedCallable
import app.reflect.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

/**
 * The callable that PropertyAccessorFactory builds for one descriptor of container.
 */
internal abstract class Accessor<out R>(val container: DeclarationContainer) : ReflectedCallable<R>

/**
 * The result type is Any?, so this accessor does not carry a function's return type.
 */
internal class FunctionAccessor(container: DeclarationContainer, val descriptor: FunctionDescriptor) :
    Accessor<Any?>(container)

/**
 * Receiver count zero. Like the other five property kinds, it differs from them only in its class.
 */
internal class StaticPropertyNoReceiver<V>(container: DeclarationContainer, val descriptor: PropertyDescriptor) :
    Accessor<V>(container)

internal class StaticPropertyOneReceiver<V>(container: DeclarationContainer, val descriptor: PropertyDescriptor) :
    Accessor<V>(container)

internal class StaticPropertyTwoReceivers<V>(container: DeclarationContainer, val descriptor: PropertyDescriptor) :
    Accessor<V>(container)

internal class InstancePropertyNoReceiver<V>(container: DeclarationContainer, val descriptor: PropertyDescriptor) :
    Accessor<V>(container)

internal class InstancePropertyOneReceiver<V>(container: DeclarationContainer, val descriptor: PropertyDescriptor) :
    Accessor<V>(container)

internal class InstancePropertyTwoReceivers<V>(container: DeclarationContainer, val descriptor: PropertyDescriptor) :
    Accessor<V>(container)
