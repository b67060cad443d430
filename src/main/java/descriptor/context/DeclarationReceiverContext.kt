/*
 * A receiver context that records the declaration descriptor it came from and shows that
 * descriptor in its text form.
 */
package descriptor.context

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class DeclarationReceiverContext(
    val declarationDescriptor: DeclarationDescriptor,
    receiverType: KotlinType,
    previous: TypedContext?
) : ReceiverContext(
    receiverType,
    previous
) {

    override fun toString(): String = "Cxt { $declarationDescriptor }"
}
