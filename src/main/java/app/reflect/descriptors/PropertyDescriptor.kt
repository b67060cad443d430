package app.reflect.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor

/**
 * A property as the accessor factory sees it: its receivers (null when absent) and whether it is
 * static.
 */
interface PropertyDescriptor {
    /**
     * Null when the property has no dispatch receiver.
     */
    val dispatchReceiverParameter: ReceiverParameterDescriptor?
    val extensionReceiverParameter: ReceiverParameterDescriptor?
    val isStatic: Boolean
}
