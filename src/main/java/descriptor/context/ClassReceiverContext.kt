/*
 * A receiver context tied to a class descriptor, which it keeps only to show in its text form.
 */
package descriptor.context

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class ClassReceiverContext(
    private val classDescriptor: ClassDescriptor,
    receiverType: KotlinType,
    previous: TypedContext?
) : ReceiverContext(receiverType, previous) {

    override fun toString(): String = "${type}: Ctx { $classDescriptor }"
}
