package app.reflect.visitors

import app.reflect.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

/**
 * Builds an R for each kind of descriptor, given extra data D.
 */
abstract class AccessorVisitor<R, D> {
    /**
     * Functions and properties each have their own method; there is no shared fallback.
     */
    abstract fun createFunctionAccessor(descriptor: FunctionDescriptor, data: D): R

    abstract fun createPropertyAccessor(descriptor: PropertyDescriptor, data: D): R
}
