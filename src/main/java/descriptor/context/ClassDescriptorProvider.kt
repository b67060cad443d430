package descriptor.context

import descriptor.ClassDescriptor

/**
 * Context that can hand out the class descriptor it stands for.
 */
interface ClassDescriptorProvider : TypedContext {
    fun getClassDescriptor(): ClassDescriptor
}
