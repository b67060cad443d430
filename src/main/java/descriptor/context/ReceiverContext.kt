package descriptor.context

import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * Holds the receiver type and the context it was derived from; previous is null for an original
 * context.
 */
abstract class ReceiverContext(
    private val receiverType: KotlinType,
    protected val previous: TypedContext?
) : TypedContext {
    /**
     * Always the receiver type given at construction, whatever previous holds.
     */
    override val type: KotlinType
        get() = receiverType
}
