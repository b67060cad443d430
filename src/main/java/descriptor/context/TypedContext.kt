package descriptor.context

import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * A context that has a receiver type.
 */
interface TypedContext {
    /**
     * Every typed context has a receiver type; this is not nullable.
     */
    val type: KotlinType
}
