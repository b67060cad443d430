/*
 * Turns an AnnotationOwner's raw annotations into AnnotationDescriptors on demand and exposes them
 * as an AnnotationGroup. Each raw annotation goes through AnnotationMapper.mapAnnotation via one
 * memoized function, so lookup and iteration share the same mapped results. A name lookup prefers
 * the owner's own annotation and falls back to a mapped one. Iteration adds the mapped deprecated
 * annotation after the owner's own ones.
 */
package descriptors.annotations

import annotations.AnnotationGroup
import collection.CollectionUtils
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName
import mapping.AnnotationMapper
import sequence.SequenceUtils
import structure.AnnotationOwner

class LazyAnnotations(
    private val context: LazyContext,
    private val annotationOwner: AnnotationOwner,
    private val inherited: Boolean = false
) : AnnotationGroup {

    /**
     * Keyed by raw annotation, so mapping each one happens once per instance. The nullable form
     * lets an annotation that maps to nothing yield null; the inherited flag is passed to every
     * mapping.
     */
    private val annotationCache =
        context.components().storageManager().createNullableMemoizedFunction { annotation ->
            AnnotationMapper.mapAnnotation(
                annotation,
                context,
                inherited
            )
        }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        val annotation = annotationOwner.findAnnotation(fqName)
        if (annotation != null) {
            // An own annotation that maps to null does not end the search; control falls through
            // to the mapped lookup below.
            val result = annotationCache.invoke(annotation)
            if (result != null) return result
        }
        return AnnotationMapper.findMappedAnnotation(fqName, annotationOwner, context)
    }

    /**
     * Looks only at raw annotations and the implicit flag, so it is true only when there is
     * nothing at all to map.
     */
    override fun isEmpty(): Boolean {
        return annotationOwner.annotations.isEmpty() && !annotationOwner.hasImplicitAnnotation()
    }

    // resolved own annotations plus the mapped implicit one, skipping any that resolve to null
    override fun iterator(): Iterator<AnnotationDescriptor> =
        SequenceUtils.filterNotNull(
            SequenceUtils.plus(
                SequenceUtils.map(
                    CollectionUtils.asSequence(annotationOwner.annotations),
                    annotationCache
                ),
                AnnotationMapper.findMappedAnnotation(
                    StandardNames.FqNames.deprecated,
                    annotationOwner,
                    context
                )
            )
        ).iterator()
}

/**
 * Uses the default inherited = false.
 */
fun LazyContext.createLazyAnnotations(annotationsOwner: AnnotationOwner): AnnotationGroup =
    LazyAnnotations(this, annotationsOwner)
