package descriptors.annotations

import annotations.AnnotationGroup
import structure.AnnotationOwner

/**
 * Always builds with inherited left at false.
 */
fun LazyContext.createLazyAnnotations(annotationsOwner: AnnotationOwner): AnnotationGroup =
    LazyAnnotations(this, annotationsOwner)
