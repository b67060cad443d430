/*
 * Wraps a class descriptor as a typed context whose type is that class's default type, with
 * identity given by the descriptor alone.
 */
package descriptor.context

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.SimpleType

open class ClassTypeReference(
    private val classDescriptor: ClassDescriptor,
    root: ClassTypeReference?
) : TypedContext, ClassDescriptorProvider {

    private val rootInstance = root ?: this

    override val type: SimpleType
        get() = classDescriptor.defaultType

    /**
     * Only the descriptor counts, so references with different roots are equal if they wrap the
     * same class, and hashCode agrees with this.
     */
    override fun equals(other: Any?): Boolean =
        classDescriptor == (other as? ClassTypeReference)?.classDescriptor

    override fun hashCode(): Int = classDescriptor.hashCode()
    final override fun getClassDescriptor(): ClassDescriptor = classDescriptor

    override fun toString(): String {
        return "Class{$type}"
    }
}
