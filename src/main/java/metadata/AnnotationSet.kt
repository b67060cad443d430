package metadata

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor

/**
 * Annotations that can be iterated and asked whether there are any.
 */
interface AnnotationSet : Iterable<AnnotationDescriptor> {
    /**
     * Must agree with iteration: true exactly when the iterator yields nothing.
     */
    val isEmpty: Boolean
}
