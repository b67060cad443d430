package annotations

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName

/**
 * The annotations of one declaration, iterable and searchable by qualified name.
 */
interface AnnotationGroup : Iterable<AnnotationDescriptor> {
    /**
     * Returns null when no annotation in this group has the given qualified name.
     */
    fun findAnnotation(fqName: FqName): AnnotationDescriptor?

    fun isEmpty(): Boolean
}
