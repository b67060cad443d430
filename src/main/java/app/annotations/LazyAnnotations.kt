/*
 * Exposes an annotation list as an AnnotationSet, with the emptiness check and iteration both
 * working on a list that the storage builds from the supplied function.
 */
package app.annotations

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import metadata.AnnotationSet
import storage.LazyStorage
import storage.getValue

// Annotation list computed by the storage on first access.
open class LazyAnnotations(
        storageManager: LazyStorage,
        compute: () -> List<AnnotationDescriptor>
) : AnnotationSet {
    private val annotations by storageManager.lazyValue(compute)

    override val isEmpty get() = annotations.isEmpty()
    override fun iterator() = annotations.iterator()
}
