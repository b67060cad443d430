package mapping

import descriptors.annotations.LazyContext
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName
import structure.AnnotationElement
import structure.AnnotationOwner

/**
 * Thin helpers that leave resolution to the LazyContext; nothing is cached here.
 */
object AnnotationMapper {
    /**
     * Resolves one element in context; null when it resolves to no descriptor.
     */
    fun mapAnnotation(annotation: AnnotationElement, context: LazyContext, inherited: Boolean): AnnotationDescriptor? =
        context.resolveAnnotation(annotation, inherited)

    /**
     * The owner's element named fqName, resolved; null when the owner has none.
     */
    fun findMappedAnnotation(fqName: FqName, annotationOwner: AnnotationOwner, context: LazyContext): AnnotationDescriptor? =
        annotationOwner.findAnnotation(fqName)?.let { mapAnnotation(it, context, false) }
}
