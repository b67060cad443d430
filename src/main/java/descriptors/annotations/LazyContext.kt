package descriptors.annotations

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import structure.AnnotationElement

/**
 * What lazily built annotation lists need from the resolver: its storage, and the resolution of
 * one annotation element.
 */
interface LazyContext {
    fun components(): Components

    /**
     * Null when the element resolves to no descriptor; AnnotationMapper passes inherited as false
     * for a lookup by name.
     */
    fun resolveAnnotation(annotation: AnnotationElement, inherited: Boolean): AnnotationDescriptor?

    interface Components {
        fun storageManager(): StorageManager
    }

    interface StorageManager {
        /**
         * Returns a function that computes each element's descriptor once and then reuses it,
         * null results included.
         */
        fun createNullableMemoizedFunction(
            compute: (AnnotationElement) -> AnnotationDescriptor?
        ): (AnnotationElement) -> AnnotationDescriptor?
    }
}
