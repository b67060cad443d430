package structure

import kotlin.reflect.jvm.internal.impl.name.FqName

/**
 * A declaration that carries annotations.
 */
interface AnnotationOwner {
    val annotations: Collection<AnnotationElement>

    /**
     * A null result means no annotation with that fully qualified name was found.
     */
    fun findAnnotation(fqName: FqName): AnnotationElement?

    /**
     * True when the declaration has the implicit annotation even though none of its elements
     * writes it.
     */
    fun hasImplicitAnnotation(): Boolean
}
