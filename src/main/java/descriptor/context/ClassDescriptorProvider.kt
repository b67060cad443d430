/*
 * A typed context that can also return its class descriptor.
 */
package descriptor.context

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

interface ClassDescriptorProvider : TypedContext {
    fun getClassDescriptor(): ClassDescriptor
}
