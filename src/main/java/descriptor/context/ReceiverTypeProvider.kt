/*
 * A typed context that can also return its receiver type.
 */
package descriptor.context

import kotlin.reflect.jvm.internal.impl.types.KotlinType

interface ReceiverTypeProvider : TypedContext {
    fun getReceiverType(): KotlinType
}
